// Stand-in for Minecraft 1.20.1: blocks by position, entities, game time, and a record of sounds,
// particles, game events and crack stages so a run can show them.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Level {
    public record PlayedSound(SoundEvent sound, double x, double y, double z, float volume, float pitch) {}

    public record Particles(ParticleOptions type, double x, double y, double z, int count) {}

    public record LoggedGameEvent(GameEvent event, BlockPos pos) {}

    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final DamageSources damageSources = new DamageSources();
    protected long gameTime;

    public final List<PlayedSound> sounds = new ArrayList<>();
    public final List<Particles> particles = new ArrayList<>();
    public final List<LoggedGameEvent> gameEvents = new ArrayList<>();
    /** Crack stage shown at each position (0-9), as sent by destroyBlockProgress. */
    public final Map<BlockPos, Integer> crackStages = new HashMap<>();

    protected Level(boolean clientSide) {
    }

    public long m_46467_() { return gameTime; }

    public MinecraftServer m_7654_() { return null; }

    public DamageSources m_269111_() { return damageSources; }

    public RegistryAccess m_9598_() { return RegistryAccess.f_243945_; }

    public BlockState m_8055_(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.f_50016_.m_49966_());
    }

    /** Sets a block; neighbours update their shape (a door's other half follows it). */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        // Flags are ignored and only shape updates run; in Minecraft the flags choose neighbour
        // updates, client sync and shape updates.
        if (m_8055_(pos).equals(state)) return false;
        if (state.m_60795_()) blocks.remove(pos);
        else blocks.put(pos, state);
        for (Direction dir : Direction.values()) {
            BlockPos other = pos.m_121945_(dir);
            BlockState neighbour = m_8055_(other);
            BlockState updated = neighbour.m_60734_().m_7417_(neighbour, dir.m_122424_(), state, this, other, pos);
            if (!updated.equals(neighbour)) m_7731_(other, updated, flags);
        }
        return true;
    }

    /**
     * Logs no break effects or game event and drops the block's item, not its loot; Minecraft does
     * both.
     */
    public boolean m_46953_(BlockPos pos, boolean drop, Entity breaker) {
        BlockState state = m_8055_(pos);
        if (state.m_60795_()) return false;
        m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
        if (drop) {
            Entity item = new net.minecraft.world.entity.item.ItemEntity(this,
                    pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, new ItemStack(state.m_60734_()));
            m_7967_(item);
        }
        return true;
    }

    /**
     * Adds even an entity already present; Minecraft refuses a duplicate UUID.
     */
    public boolean m_7967_(Entity entity) {
        entities.add(entity);
        return true;
    }

    public void removeEntity(Entity entity) { entities.remove(entity); }

    public List<Entity> entities() { return entities; }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity e : entities) {
            if (type.isInstance(e) && e.m_20191_().m_82381_(box) && filter.test(type.cast(e))) found.add(type.cast(e));
        }
        return found;
    }

    /** Steps along the segment and stops in the first block the mode stops at, on the face it entered. */
    public BlockHitResult m_45547_(ClipContext ctx) {
        Vec3 from = ctx.m_45702_();
        Vec3 to = ctx.m_45693_();
        Vec3 delta = to.m_82546_(from);
        // Samples every 0.01 blocks and treats each block as a full cube; Minecraft visits every
        // crossed block and tests its collision or outline shape.
        int steps = Math.max(1, (int) Math.ceil(delta.m_82553_() / 0.01));
        BlockPos previous = BlockPos.m_274561_(from.f_82479_, from.f_82480_, from.f_82481_);
        for (int i = 0; i <= steps; i++) {
            Vec3 point = from.m_82549_(delta.m_82490_((double) i / steps));
            BlockPos pos = BlockPos.m_274561_(point.f_82479_, point.f_82480_, point.f_82481_);
            Block block = m_8055_(pos).m_60734_();
            boolean stops = !block.isAir() && (ctx.mode() != ClipContext.Block.COLLIDER || block.hasCollision());
            if (stops) return new BlockHitResult(point, faceEntered(previous, pos), pos, false);
            previous = pos;
        }
        // A miss always reports UP; Minecraft reports the face nearest the reverse of the ray.
        return new BlockHitResult(to, Direction.UP, BlockPos.m_274561_(to.f_82479_, to.f_82480_, to.f_82481_), true);
    }

    private static Direction faceEntered(BlockPos from, BlockPos to) {
        if (from.m_123341_() != to.m_123341_()) return from.m_123341_() < to.m_123341_() ? Direction.WEST : Direction.EAST;
        if (from.m_123343_() != to.m_123343_()) return from.m_123343_() < to.m_123343_() ? Direction.NORTH : Direction.SOUTH;
        return from.m_123342_() < to.m_123342_() ? Direction.DOWN : Direction.UP;
    }

    /**
     * Records the sound even for the excluded player, whom Minecraft does not send it to.
     */
    public void m_6263_(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(new PlayedSound(sound, x, y, z, volume, pitch));
    }

    public void m_5594_(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        m_6263_(except, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, sound, source, volume, pitch);
    }

    public void m_142346_(Entity source, GameEvent event, BlockPos pos) {
        gameEvents.add(new LoggedGameEvent(event, pos));
    }

    public void m_6801_(int breakerId, BlockPos pos, int progress) {
        if (progress >= 0 && progress < 10) crackStages.put(pos, progress);
        else crackStages.remove(pos);
    }

    /** One game tick: time advances and every entity ticks. */
    public void tick() {
        gameTime++;
        for (Entity e : entities.toArray(new Entity[0])) e.tick();
    }
}
