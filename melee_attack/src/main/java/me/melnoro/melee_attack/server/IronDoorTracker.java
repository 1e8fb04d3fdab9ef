/*
 * Counts kicks on a door and decides when enough have landed, each close enough to the last, to
 * breach it, while showing crack stages on both halves and on any double-door partner. State is a
 * static concurrent map keyed by the lower door position, so kicks on either half add to one
 * count. recordHitAndCheckBreach is the entry point: it either stores the new count and draws
 * damage, or drops the entry and clears the cracks once the threshold is met.
 */
package me.melnoro.melee_attack.server;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import me.melnoro.melee_attack.Config;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;

public class IronDoorTracker {
    /**
     * Largest gap in game ticks between two kicks for the count to carry on.
     */
    private static final long HIT_TIMEOUT_TICKS = 120L;
    
    private record HitRecord(int hits, long lastHitGameTime) {}
    private static final Map<BlockPos, HitRecord> HIT_TRACKER = new ConcurrentHashMap<>();

    public static BlockPos getLowerDoorPos(BlockPos pos, BlockState state) {
        if (state.m_60734_() instanceof DoorBlock && state.m_61143_(DoorBlock.f_52730_) == DoubleBlockHalf.UPPER) {
            return pos.m_7495_();
        }
        return pos;
    }

    public static boolean recordHitAndCheckBreach(ServerPlayer player, ServerLevel level, BlockPos pos, BlockState state) {
        // Config values of zero or less are treated as 1, which breaches on the first kick without
        // touching the map. Example with 3 required: the first kick stores 1, a second within 120
        // ticks stores 2, and a third within 120 ticks of the second reaches 3, removes the entry
        // and returns true. A gap over 120 ticks restarts the count at 1.
        int requiredHits = Math.max(1, Config.ironDoorHitsRequired);
        if (requiredHits <= 1) return true;

        BlockPos lowerPos = getLowerDoorPos(pos, state);
        long gameTime = level.m_46467_();

        // Hits older than the timeout start the count over
        HitRecord record = HIT_TRACKER.get(lowerPos);
        int currentHits = 1;
        if (record != null) {
            if (gameTime - record.lastHitGameTime() <= HIT_TIMEOUT_TICKS) {
                currentHits = record.hits() + 1;
            }
        }

        if (currentHits >= requiredHits) {
            HIT_TRACKER.remove(lowerPos);
            clearBlockProgress(player, level, lowerPos, state);
            return true;
        } else {
            HIT_TRACKER.put(lowerPos, new HitRecord(currentHits, gameTime));
            showBlockDamage(player, level, lowerPos, state, currentHits, requiredHits);
            return false;
        }
    }

    private static void showBlockDamage(ServerPlayer player, ServerLevel level, BlockPos lowerPos, BlockState state, int hits, int maxHits) {
        // The stage is the share of required hits scaled to 9 and clamped to 1..9. For example, 2
        // of 5 hits gives 3.6, truncated to 3, and 1 of 20 gives 0, raised to 1.
        int stage = Math.min(9, Math.max(1, (int) (((float) hits / maxHits) * 9.0F)));
        // Offset so the id doesn't clash with the player's own block breaking
        int breakerId = player.m_19879_() + 1000;

        level.m_6801_(breakerId, lowerPos, stage);
        level.m_6801_(breakerId, lowerPos.m_7494_(), stage);

        if (Config.enableDoubleDoorKicking) {
            Optional<BlockPos> doubleDoor = DoorBreachHelper.findMatchingDoubleDoor(level, lowerPos, level.m_8055_(lowerPos));
            doubleDoor.ifPresent(otherPos -> {
                BlockPos otherLower = getLowerDoorPos(otherPos, level.m_8055_(otherPos));
                // The partner uses the next id, so its stages are kept apart from this door's.
                level.m_6801_(breakerId + 1, otherLower, stage);
                level.m_6801_(breakerId + 1, otherLower.m_7494_(), stage);
            });
        }
    }

    public static void clearBlockProgress(ServerPlayer player, ServerLevel level, BlockPos lowerPos, BlockState state) {
        int breakerId = player.m_19879_() + 1000;
        // Stage -1 is sent under the same ids that showBlockDamage uses, replacing the stages
        // drawn there.
        level.m_6801_(breakerId, lowerPos, -1);
        level.m_6801_(breakerId, lowerPos.m_7494_(), -1);

        if (Config.enableDoubleDoorKicking) {
            Optional<BlockPos> doubleDoor = DoorBreachHelper.findMatchingDoubleDoor(level, lowerPos, level.m_8055_(lowerPos));
            doubleDoor.ifPresent(otherPos -> {
                BlockPos otherLower = getLowerDoorPos(otherPos, level.m_8055_(otherPos));
                level.m_6801_(breakerId + 1, otherLower, -1);
                level.m_6801_(breakerId + 1, otherLower.m_7494_(), -1);
            });
        }
    }
}
