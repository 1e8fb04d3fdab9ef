// Stand-in for Minecraft 1.20.1: whether an effect helps or harms.
package net.minecraft.world.effect;

public enum MobEffectCategory {
    HARMFUL
}
