// Stand-in for Minecraft 1.20.1: a creeper that can be ignited.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class Creeper extends Mob {
    private boolean ignited;

    public Creeper(Level level) {
        super(level, 0.6f, 1.7f, 1.445f, 20.0f);
    }

    public void m_32312_() { ignited = true; }

    public boolean m_32311_() { return ignited; }
}
