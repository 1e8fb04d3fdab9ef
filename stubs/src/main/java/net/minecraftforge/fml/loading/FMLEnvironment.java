// Stand-in for Forge 47: the side this game runs as (the stand-in host is a client with an integrated server).
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {
    /**
     * Fixed to CLIENT here; Forge sets it from the side the game was launched as.
     */
    public static final Dist dist = Dist.CLIENT;
}
