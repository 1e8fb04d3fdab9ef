package me.melnoro.melee_attack.client;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.melnoro.melee_attack.Config;
import me.melnoro.melee_attack.KickType;
import me.melnoro.melee_attack.network.ModNetwork;
import me.melnoro.melee_attack.network.packet.C2SKickPacket;
import me.melnoro.melee_attack.sound.ModSounds;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Client-side handler for kick input and animation.
 * Handles key press detection, kick type detection, cooldown tracking,
 * and animation state.
 */
@Mod.EventBusSubscriber(modid = "melee_attack", value = Dist.CLIENT)
public class KickClientHandler {

    /** Animation duration in ticks for normal kick (10 ticks = 0.5 seconds) */
    public static final int NORMAL_ANIM_TICKS = 10;

    /** Animation duration for dropkick (14 ticks) */
    public static final int DROPKICK_ANIM_TICKS = 14;

    /** Animation duration for slide kick (12 ticks) */
    public static final int SLIDE_KICK_ANIM_TICKS = 12;

    // Local player animation state
    private static int animTicksRemaining = 0;
    /**
     * The previous-tick value allows smooth frames between ticks, and isKicking stays true for one
     * extra tick after the count hits 0, so the final frame at progress 1.0 still gets drawn.
     */
    private static int prevAnimTicksRemaining = 0;
    private static int currentTotalAnimTicks = NORMAL_ANIM_TICKS;
    private static KickType currentKickType = KickType.NORMAL;

    private static int cooldownTicksRemaining = 0;
    private static int prevCooldownTicksRemaining = 0;
    /**
     * This value is only read before the first kick; triggerKick overwrites it on every kick.
     */
    private static int totalCooldownTicks = 25;

    // Per-player animation state (by entity ID)
    private static final Map<Integer, Integer> PLAYER_ANIM_TICKS = new ConcurrentHashMap<>();
    private static final Map<Integer, Integer> PLAYER_PREV_ANIM_TICKS = new ConcurrentHashMap<>();
    private static final Map<Integer, Integer> PLAYER_TOTAL_ANIM_TICKS = new ConcurrentHashMap<>();
    private static final Map<Integer, KickType> PLAYER_KICK_TYPES = new ConcurrentHashMap<>();

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // ClientTickEvent fires in both START and END phases; without this check every timer below
        // would drop two ticks per game tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        // Update local player animation timers
        prevAnimTicksRemaining = animTicksRemaining;
        if (animTicksRemaining > 0) {
            animTicksRemaining--;
        }

        prevCooldownTicksRemaining = cooldownTicksRemaining;
        if (cooldownTicksRemaining > 0) {
            cooldownTicksRemaining--;
        }

        // Update per-player animation timers
        for (Map.Entry<Integer, Integer> entry : PLAYER_ANIM_TICKS.entrySet()) {
            int entityId = entry.getKey();
            int ticks = entry.getValue();
            // The old value is stored before the decrement so progress can blend from the old
            // count to the new one.
            PLAYER_PREV_ANIM_TICKS.put(entityId, ticks);

            if (ticks > 0) {
                PLAYER_ANIM_TICKS.put(entityId, ticks - 1);
            }
        }
        // Clean up completed animations
        PLAYER_ANIM_TICKS.entrySet().removeIf(
            e -> e.getValue() <= 0 && PLAYER_PREV_ANIM_TICKS.getOrDefault(e.getKey(), 0) <= 0
        );

        // Check for kick input
        Minecraft mc = Minecraft.m_91087_();
        // Presses made while this check fails are not drained, so they stay queued and are handled
        // once it passes.
        if (mc.f_91074_ != null && mc.f_91080_ == null) {
            // Consume every queued key press
            while (ModKeyBindings.KICK_KEY.m_90859_()) {
                // After one kick, canKick fails for the rest of this loop while the new cooldown
                // is positive, so extra presses in the same tick are discarded.
                if (canKick(mc.f_91074_)) {
                    triggerKick(mc.f_91074_);
                }
            }
        }
    }

    /**
     * Check if the local player can kick.
     */
    public static boolean canKick(LocalPlayer player) {
        // Only the current cooldown is checked, not the previous one, so a kick is allowed on the
        // tick the cooldown reaches 0 even though isCooldownActive is still true.
        return player.m_6084_() && !player.m_5833_() && cooldownTicksRemaining <= 0;
    }

    /**
     * Detect what type of kick should be performed based on player movement state.
     * Priority:
     * 1. Sprinting + Airborne = Dropkick
     * 2. Crouching or holding sneak = Slide Kick
     * 3. Default = Normal Kick
     */
    public static KickType detectKickType(LocalPlayer player) {
        // Dropkick: must be airborne while sprinting
        if (player.m_20142_() && !player.m_20096_()) {
            // Dropkick is checked first, so meeting both conditions gives a dropkick rather than a
            // slide kick.
            return KickType.DROPKICK;
        }

        // Slide kick: crouching or holding sneak
        if (player.m_6047_() || player.m_6144_()) {
            return KickType.SLIDE_KICK;
        }

        // Default: normal kick
        return KickType.NORMAL;
    }

    /**
     * Trigger a kick for the local player.
     * Detects kick type, starts local animation, plays sound immediately,
     * and sends packet to server.
     */
    public static void triggerKick(LocalPlayer player) {
        // Detect kick type before starting animation
        KickType kickType = detectKickType(player);
        // The type is fixed at press time; the same value drives the local animation and the
        // packet.
        currentKickType = kickType;

        // Start local animation immediately with appropriate timing
        currentTotalAnimTicks = getAnimTicksForType(kickType);
        animTicksRemaining = currentTotalAnimTicks;
        // Without this, the previous count would be stale (usually 0) and the first frame would
        // show progress near 1.0 instead of 0.
        prevAnimTicksRemaining = currentTotalAnimTicks;

        // Set cooldown (longer for dropkick)
        int baseCooldown = Math.max(1, Config.kickCooldownTicks);
        int extraCooldown = (kickType == KickType.DROPKICK) ? Config.dropkickExtraCooldown : 0;
        totalCooldownTicks = baseCooldown + extraCooldown;
        cooldownTicksRemaining = totalCooldownTicks;
        prevCooldownTicksRemaining = totalCooldownTicks;

        // Start animation for local player
        startAnimationForPlayer(player.m_19879_(), kickType);

        // Play kick sound immediately
        if (Config.enableMissSound) {
            player.m_5496_(ModSounds.KICK_MISS.get(), 1.0f, 0.95f + player.m_217043_().m_188501_() * 0.1f);
        }

        // Send packet to server (with kick type)
        ModNetwork.sendToServer(new C2SKickPacket(kickType));
    }

    /**
     * Get animation tick duration for a kick type.
     */
    private static int getAnimTicksForType(KickType type) {
        // kickType must not be null, because a switch on null throws NullPointerException.
        switch (type) {
            case DROPKICK:
                return DROPKICK_ANIM_TICKS;
            case SLIDE_KICK:
                return SLIDE_KICK_ANIM_TICKS;
            case NORMAL:
            default:
                return NORMAL_ANIM_TICKS;
        }
    }

    /**
     * Start the kick animation for a specific player.
     * @param entityId The entity ID of the player performing the kick
     * @param kickType The type of kick performed
     */
    public static void startAnimationForPlayer(int entityId, KickType kickType) {
        int totalTicks = getAnimTicksForType(kickType);
        // Calling this during a running animation restarts it from progress 0 and replaces the
        // stored kick type.
        PLAYER_ANIM_TICKS.put(entityId, totalTicks);
        PLAYER_PREV_ANIM_TICKS.put(entityId, totalTicks);
        PLAYER_TOTAL_ANIM_TICKS.put(entityId, totalTicks);
        PLAYER_KICK_TYPES.put(entityId, kickType);
    }

    /**
     * Check if a specific player is currently kicking.
     */
    public static boolean isPlayerKicking(int entityId) {
        return PLAYER_ANIM_TICKS.getOrDefault(entityId, 0) > 0 ||
               PLAYER_PREV_ANIM_TICKS.getOrDefault(entityId, 0) > 0;
    }

    /**
     * Get the kick type for a player by entity ID.
     * @return The kick type, or NORMAL if not found
     */
    public static KickType getPlayerKickType(int entityId) {
        // The kick type is never removed here, so this returns the last type even after the
        // animation ends.
        return PLAYER_KICK_TYPES.getOrDefault(entityId, KickType.NORMAL);
    }

    /**
     * Get the kick animation progress for a specific player.
     * @param entityId The entity ID of the player
     * @param partialTick The partial tick for interpolation
     * @return 0.0 to 1.0 progress, or 0 if not kicking
     */
    public static float getPlayerKickProgress(int entityId, float partialTick) {
        if (!isPlayerKicking(entityId)) {
            return 0.0f;
        }

        float prevTicks = PLAYER_PREV_ANIM_TICKS.getOrDefault(entityId, 0);
        float currentTicks = PLAYER_ANIM_TICKS.getOrDefault(entityId, 0);
        // The NORMAL_ANIM_TICKS default keeps the divisor positive when no total is stored.
        float totalTicks = PLAYER_TOTAL_ANIM_TICKS.getOrDefault(entityId, NORMAL_ANIM_TICKS);

        // Interpolate between previous and current ticks
        float interpolatedTicks = Mth.m_14179_(partialTick, prevTicks, currentTicks);

        // Animation progress: 0.0 at start, 1.0 at end
        float progress = 1.0f - (interpolatedTicks / totalTicks);
        // Example: total 10, previous 6, current 5 at partialTick 0.5 gives 5.5 ticks and progress
        // 0.45.
        return Mth.m_14036_(progress, 0.0f, 1.0f);
    }

    /**
     * Check if the local player is currently kicking.
     */
    public static boolean isKicking() {
        return animTicksRemaining > 0 || prevAnimTicksRemaining > 0;
    }

    /**
     * Get the current kick type for the local player.
     */
    public static KickType getCurrentKickType() {
        return currentKickType;
    }

    /**
     * Get the kick animation progress for the local player.
     * Uses previous and current ticks for smooth interpolation.
     * @param partialTick The partial tick for interpolation
     * @return 0.0 to 1.0 progress, or 0 if not kicking
     */
    public static float getKickProgress(float partialTick) {
        if (!isKicking()) {
            return 0.0f;
        }

        float interpolatedTicks = Mth.m_14179_(partialTick, prevAnimTicksRemaining, animTicksRemaining);

        // Animation progress: 0.0 at start, 1.0 at end
        float progress = 1.0f - (interpolatedTicks / currentTotalAnimTicks);
        return Mth.m_14036_(progress, 0.0f, 1.0f);
    }

    /**
     * Check if the local player's kick is still on cooldown.
     */
    public static boolean isCooldownActive() {
        return cooldownTicksRemaining > 0 || prevCooldownTicksRemaining > 0;
    }

    /**
     * Get cooldown progress for local player.
     * @param partialTick The partial tick for interpolation
     * @return 0.0 (just used) to 1.0 (ready)
     */
    public static float getCooldownProgress(float partialTick) {
        // The second check avoids dividing by zero if the config extra brings the total to 0 or
        // below.
        if (!isCooldownActive() || totalCooldownTicks <= 0) {
            return 1.0f;
        }

        float interpolatedTicks = Mth.m_14179_(partialTick, prevCooldownTicksRemaining, cooldownTicksRemaining);

        // Cooldown progress: 0.0 at start, 1.0 at end
        float progress = 1.0f - (interpolatedTicks / totalCooldownTicks);
        return Mth.m_14036_(progress, 0.0f, 1.0f);
    }
}
