// Stand-in for Minecraft 1.20.1: an entity with id, position, rotation, motion, size and movement flags.
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();

    private int id = ENTITY_COUNTER.incrementAndGet();
    private UUID uuid = UUID.randomUUID();
    private Level level;
    private double x, y, z;
    private float yRot, xRot;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private final float width, height, eyeHeight;
    private boolean sprinting, shiftKeyDown, removed;
    public boolean f_19861_;
    public float f_19789_;
    public boolean f_19864_;
    /**
     * Seeded from the id, unlike Minecraft, whose entity random is created unseeded.
     */
    public final RandomSource f_19796_ = RandomSource.m_216335_(id * 31L);

    protected Entity(Level level, float width, float height, float eyeHeight) {
        this.level = level;
        this.width = width;
        this.height = height;
        this.eyeHeight = eyeHeight;
    }

    public int m_19879_() { return id; }

    public void m_20234_(int id) { this.id = id; }

    public UUID m_20148_() { return uuid; }

    public void m_20084_(UUID uuid) { this.uuid = uuid; }

    public Level m_9236_() { return level; }

    /**
     * Empty here; Minecraft's Entity.tick runs baseTick (fire, fluids, portals).
     */
    public void tick() {
    }

    public double m_20185_() { return x; }

    public double m_20186_() { return y; }

    public double m_20189_() { return z; }

    public Vec3 m_20182_() { return new Vec3(x, y, z); }

    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public float m_146908_() { return yRot; }

    public float m_146909_() { return xRot; }

    public void m_146922_(float yRot) { this.yRot = yRot; }

    public void m_146926_(float xRot) { this.xRot = xRot; }

    public Vec3 m_20184_() { return deltaMovement; }

    public void m_20256_(Vec3 motion) { this.deltaMovement = motion; }

    public void m_20334_(double x, double y, double z) { m_20256_(new Vec3(x, y, z)); }

    public float m_20206_() { return height; }

    public AABB m_20191_() {
        double w = width / 2.0;
        return new AABB(x - w, y, z - w, x + w, y + height, z + w);
    }

    public Vec3 m_146892_() { return new Vec3(x, y + eyeHeight, z); }

    /** The look direction from the rotations: yaw 0 looks south (+z), pitch 90 looks down. */
    public Vec3 m_20252_(float partialTick) {
        // Ignores partialTick; Minecraft blends old and current rotations by it.
        double pitch = xRot * (Math.PI / 180.0);
        double yaw = -yRot * (Math.PI / 180.0);
        double cosPitch = Math.cos(pitch);
        return new Vec3(Math.sin(yaw) * cosPitch, -Math.sin(pitch), Math.cos(yaw) * cosPitch);
    }

    public boolean m_20096_() { return f_19861_; }

    public void m_6853_(boolean onGround) { this.f_19861_ = onGround; }

    public boolean m_20142_() { return sprinting; }

    public void m_6858_(boolean sprinting) { this.sprinting = sprinting; }

    public boolean m_6144_() { return shiftKeyDown; }

    public void m_20260_(boolean down) { this.shiftKeyDown = down; }

    /**
     * Reads the shift flag; Minecraft's isCrouching checks for the crouching pose.
     */
    public boolean m_6047_() { return shiftKeyDown; }

    public boolean m_6084_() { return !removed; }

    public boolean m_5833_() { return false; }

    public void m_146870_() {
        removed = true;
        level.removeEntity(this);
    }

    /**
     * Always false; Minecraft compares teams.
     */
    public boolean m_7307_(Entity other) { return false; }

    public DamageSources m_269291_() { return level.m_269111_(); }

    public boolean m_6469_(DamageSource source, float amount) { return false; }

    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
    }

    public ItemEntity m_19983_(ItemStack stack) {
        if (stack.m_41619_()) return null;
        ItemEntity item = new ItemEntity(level, x, y, z, stack);
        level.m_7967_(item);
        return item;
    }

    public void m_5496_(SoundEvent sound, float volume, float pitch) {
        // Always the master source, even for a silent entity; Minecraft skips silent entities and
        // uses the entity's own source.
        level.m_6263_(null, x, y, z, sound, SoundSource.MASTER, volume, pitch);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[id=" + id + ", pos=" + m_20182_() + "]";
    }
}
