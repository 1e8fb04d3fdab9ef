// Stand-in for Minecraft 1.20.1: a thrown projectile.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.level.Level;

public abstract class ThrowableProjectile extends Projectile {
    protected ThrowableProjectile(Level level, double x, double y, double z) {
        super(level, 0.25f, 0.25f);
        m_6034_(x, y, z);
    }
}
