// Stand-in for Minecraft 1.20.1: a ghast's fireball.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class LargeFireball extends AbstractHurtingProjectile {
    /**
     * explosionPower is dropped; Minecraft's fireball keeps it for its explosion.
     */
    public LargeFireball(Level level, LivingEntity owner, double xPower, double yPower, double zPower, int explosionPower) {
        super(level, owner, xPower, yPower, zPower);
    }
}
