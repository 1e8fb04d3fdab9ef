// Stand-in for Minecraft 1.20.1: a plain arrow.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.level.Level;

public class Arrow extends AbstractArrow {
    public Arrow(Level level, double x, double y, double z) {
        super(level, x, y, z);
    }
}
