// Stand-in for Minecraft 1.20.1: a powered projectile (fireballs) that accelerates by its power each tick.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public abstract class AbstractHurtingProjectile extends Projectile {
    public double f_36813_;
    public double f_36814_;
    public double f_36815_;

    protected AbstractHurtingProjectile(Level level, LivingEntity owner, double xPower, double yPower, double zPower) {
        super(level, 1.0f, 1.0f);
        m_5602_(owner);
        // Set below the owner's eyes and unrotated; Minecraft uses the owner's position and
        // rotation.
        if (owner != null) m_6034_(owner.m_20185_(), owner.m_146892_().f_82480_ - 0.5, owner.m_20189_());
        double len = Math.sqrt(xPower * xPower + yPower * yPower + zPower * zPower);
        if (len > 0) {
            f_36813_ = xPower / len * 0.1;
            f_36814_ = yPower / len * 0.1;
            f_36815_ = zPower / len * 0.1;
        }
    }
}
