/*
 * A harmful mob effect: m_6584_ lets a tick through only when its duration argument is a multiple
 * of 20, and m_6742_ then damages the entity by one plus the amplifier.
 */
package me.melnoro.melee_attack.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;

public class BleedingEffect extends MobEffect {
    public BleedingEffect() {
        super(MobEffectCategory.HARMFUL, 0x8B0000);
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        // The damage grows linearly with the amplifier, so amplifier 0 deals 1.0 and amplifier 2
        // deals 3.0.
        entity.m_6469_(entity.m_269291_().m_269425_(), 1.0F + amplifier);
    }

    // Deals damage once per second
    @Override
    public boolean m_6584_(int duration, int amplifier) {
        // For example, a duration of 40 returns true and 39 returns false.
        return duration % 20 == 0;
    }
}
