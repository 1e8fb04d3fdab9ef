// Stand-in for Minecraft 1.20.1: an entity with health, equipment, effects, item use and knockback.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class LivingEntity extends Entity {
    private final float maxHealth;
    private float health;
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private ItemStack useItem = ItemStack.f_41583_;

    protected LivingEntity(Level level, float width, float height, float eyeHeight, float maxHealth) {
        super(level, width, height, eyeHeight);
        this.maxHealth = maxHealth;
        this.health = maxHealth;
    }

    public float m_21223_() { return health; }

    public void m_21153_(float health) { this.health = Math.max(0, Math.min(health, maxHealth)); }

    @Override
    public boolean m_6084_() { return super.m_6084_() && health > 0; }

    /**
     * Only subtracts health; Minecraft also applies armour, shields and the hurt cooldown.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (!m_6084_() || amount <= 0) return false;
        m_21153_(health - amount);
        return true;
    }

    public RandomSource m_217043_() { return f_19796_; }

    public ItemStack m_6844_(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.f_41583_); }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }

    public ItemStack m_21205_() { return m_6844_(EquipmentSlot.MAINHAND); }

    public ItemStack m_21120_(InteractionHand hand) {
        return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    /**
     * Only records the stack; Minecraft also starts a use countdown.
     */
    public void m_6672_(InteractionHand hand) { useItem = m_21120_(hand); }

    public void m_5810_() { useItem = ItemStack.f_41583_; }

    /**
     * True at once; Minecraft counts a shield only after five ticks of use.
     */
    public boolean m_21254_() { return !useItem.m_41619_() && useItem.m_41720_() instanceof ShieldItem; }

    public boolean m_7292_(MobEffectInstance effect) { return m_147207_(effect, null); }

    public boolean m_147207_(MobEffectInstance effect, Entity source) {
        // Replaces any same-kind effect; Minecraft merges with it and may refuse.
        effects.put(effect.m_19544_(), effect);
        return true;
    }

    public boolean m_21023_(MobEffect effect) { return effects.containsKey(effect); }

    public MobEffectInstance m_21124_(MobEffect effect) { return effects.get(effect); }

    /** Pushes the entity away from the direction (x, z), halving its current motion, as a hit does. */
    public void m_147240_(double strength, double x, double z) {
        // Unlike Minecraft, knockback resistance is not applied.
        if (strength <= 0) return;
        f_19864_ = true;
        Vec3 old = m_20184_();
        Vec3 push = new Vec3(x, 0, z).m_82541_().m_82490_(strength);
        m_20334_(old.f_82479_ / 2 - push.f_82479_,
                m_20096_() ? Math.min(0.4, old.f_82480_ / 2 + strength) : old.f_82480_,
                old.f_82481_ / 2 - push.f_82481_);
    }

    @Override
    public void tick() {
        for (MobEffectInstance effect : effects.values().toArray(new MobEffectInstance[0])) {
            if (!effect.m_19552_(this)) effects.remove(effect.m_19544_());
        }
    }
}
