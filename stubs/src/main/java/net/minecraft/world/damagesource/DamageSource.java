// Stand-in for Minecraft 1.20.1: the cause of a damage.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public class DamageSource {
    /**
     * Keeps neither the type nor the attacker; the game's source reports both.
     */
    public DamageSource(String type, Entity attacker) {
    }
}
