// Stand-in for Minecraft 1.20.1: an arrow, with whether it can be picked up.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.level.Level;

public abstract class AbstractArrow extends Projectile {
    public Pickup f_36705_ = Pickup.ALLOWED;

    protected AbstractArrow(Level level, double x, double y, double z) {
        super(level, 0.5f, 0.5f);
        m_6034_(x, y, z);
    }

    public enum Pickup { DISALLOWED, ALLOWED }
}
