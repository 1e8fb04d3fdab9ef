// Stand-in for Minecraft 1.20.1: a mob.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public abstract class Mob extends LivingEntity {
    protected Mob(Level level, float width, float height, float eyeHeight, float maxHealth) {
        super(level, width, height, eyeHeight, maxHealth);
    }
}
