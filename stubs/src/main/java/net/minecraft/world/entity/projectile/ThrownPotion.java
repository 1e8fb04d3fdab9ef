// Stand-in for Minecraft 1.20.1: a thrown splash potion.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.level.Level;

public class ThrownPotion extends ThrowableProjectile {
    public ThrownPotion(Level level, double x, double y, double z) {
        super(level, x, y, z);
    }
}
