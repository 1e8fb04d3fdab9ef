/*
 * Runs the local player's kick on the client. At the end of each client tick it counts down the
 * animation and cooldown, reads the kick key, and turns a press and release into a normal, drop or
 * slide kick, or into a charge kick when the key was held long enough; the chosen kick is sent to
 * the server as C2SKickPacket. Every countdown keeps its value from the previous tick so that the
 * progress getters can blend the two with partialTick. Per-entity maps, filled through
 * startAnimationForPlayer, track kick animations by entity id apart from the local fields.
 */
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
 * Handles client-side kick state, charge input, animations, and cooldown.
 */
@Mod.EventBusSubscriber(modid = "melee_attack", value = Dist.CLIENT)
public class KickClientHandler {

    /**
     * At 20 ticks a second, the charge kick animation runs for 1.5 seconds and a normal kick for
     * 0.5 seconds.
     */
    public static final int NORMAL_ANIM_TICKS = 10;
    public static final int DROPKICK_ANIM_TICKS = 14;
    public static final int SLIDE_KICK_ANIM_TICKS = 12;
    public static final int CHARGE_KICK_ANIM_TICKS = 30;

    /**
     * The prev value holds the count from before this tick's decrement, so isKicking stays true
     * for one tick after the count reaches zero.
     */
    private static int animTicksRemaining = 0;
    private static int prevAnimTicksRemaining = 0;
    private static int currentTotalAnimTicks = NORMAL_ANIM_TICKS;
    private static KickType currentKickType = KickType.NORMAL;

    private static int cooldownTicksRemaining = 0;
    private static int prevCooldownTicksRemaining = 0;
    /**
     * This is only a starting value; every kick overwrites it, and getCooldownProgress divides by
     * it.
     */
    private static int totalCooldownTicks = 25;

    /**
     * wasKeyDown is the key state from the last tick, so a press reads as down now and up before,
     * and a release reads the other way round.
     */
    private static boolean isCharging = false;
    private static int chargeTicksHeld = 0;
    private static boolean wasKeyDown = false;

    /**
     * Only PLAYER_ANIM_TICKS has entries removed; the prev, total and type maps keep their last
     * values for each id.
     */
    private static final Map<Integer, Integer> PLAYER_ANIM_TICKS = new ConcurrentHashMap<>();
    private static final Map<Integer, Integer> PLAYER_PREV_ANIM_TICKS = new ConcurrentHashMap<>();
    private static final Map<Integer, Integer> PLAYER_TOTAL_ANIM_TICKS = new ConcurrentHashMap<>();
    private static final Map<Integer, KickType> PLAYER_KICK_TYPES = new ConcurrentHashMap<>();


    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Accepting only the END phase makes each counter drop once per client tick.
        if (event.phase != TickEvent.Phase.END) return;

        // Update local player animation and cooldown
        prevAnimTicksRemaining = animTicksRemaining;
        if (animTicksRemaining > 0) animTicksRemaining--;

        prevCooldownTicksRemaining = cooldownTicksRemaining;
        if (cooldownTicksRemaining > 0) cooldownTicksRemaining--;

        // Update per-player animations
        for (Map.Entry<Integer, Integer> entry : PLAYER_ANIM_TICKS.entrySet()) {
            int id = entry.getKey();
            int current = entry.getValue();
            PLAYER_PREV_ANIM_TICKS.put(id, current);
            if (current > 0) PLAYER_ANIM_TICKS.put(id, current - 1);
        }
        PLAYER_ANIM_TICKS.entrySet().removeIf(entry ->
            entry.getValue() <= 0 && PLAYER_PREV_ANIM_TICKS.getOrDefault(entry.getKey(), 0) <= 0);

        // Handle charge key input
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ != null && mc.f_91080_ == null) {
            handleChargeInput(mc.f_91074_);
        } else {
            // A menu or pause screen drops the charge, so closing it fires no kick
            isCharging = false;
            // wasKeyDown is left unchanged, so releasing a key that was held while a screen was
            // open finds isCharging false and fires nothing.
            chargeTicksHeld = 0;
        }
    }

    private static void handleChargeInput(LocalPlayer player) {
        boolean keyDown = ModKeyBindings.KICK_KEY.m_90857_();

        // Charging starts only on the tick the key goes down. A press during cooldown is ignored
        // even if the key is still held after the cooldown ends, so the player must press again.
        if (keyDown && !wasKeyDown && canKick(player)) {
            isCharging = true;
            chargeTicksHeld = 0;
        }

        if (keyDown && isCharging) {
            chargeTicksHeld++;
            // Equality with a counter that only rises makes this cue play once per charge.
            if (chargeTicksHeld == 40 && Config.enableChargeKickSound) {
                player.m_5496_(ModSounds.KICK_CHARGE.get(), 0.8f, 1.0f);
            }
            // Breath-in plays 14 ticks before full charge, but never before tick 42
            int breathInTick = Math.max(42, Config.chargeKickChargeTicks - 14);
            // With a charge threshold of 60 the breath-in plays at tick 46; with 50, max(42, 36)
            // moves it to 42.
            if (chargeTicksHeld == breathInTick && Config.enableChargeKickSound) {
                player.m_5496_(ModSounds.KICK_CHARGE_BREATH_IN.get(), 1.0f, 1.0f);
            }
        }

        // canKick is checked again at release. Example: with a threshold of 60, a 30-tick hold
        // fires triggerKick and a 60-tick hold fires triggerChargeKick.
        if (!keyDown && wasKeyDown && isCharging) {
            if (canKick(player)) {
                if (chargeTicksHeld >= Config.chargeKickChargeTicks) {
                    triggerChargeKick(player);
                } else {
                    triggerKick(player);
                }
            }
            isCharging = false;
            chargeTicksHeld = 0;
        }

        // Drain queued clicks so they don't pile up
        while (ModKeyBindings.KICK_KEY.m_90859_()) {}
        wasKeyDown = keyDown;
    }

    public static boolean canKick(LocalPlayer player) {
        return player.m_6084_() && !player.m_5833_() && cooldownTicksRemaining <= 0;
    }

    /**
     * The checks run in order, so DROPKICK wins when m_20142_ is true and m_20096_ is false, even
     * if the slide conditions also hold.
     */
    public static KickType detectKickType(LocalPlayer player) {
        if (player.m_20142_() && !player.m_20096_()) return KickType.DROPKICK;
        if (player.m_6047_() || player.m_6144_()) return KickType.SLIDE_KICK;
        return KickType.NORMAL;
    }

    /**
     * Setting prev equal to the total makes interpolation start at zero progress. A cooldown of 0
     * is raised to 1; with a cooldown of 20 and an extra of 10, a dropkick waits 30 ticks.
     */
    public static void triggerKick(LocalPlayer player) {
        KickType kickType = detectKickType(player);
        currentKickType = kickType;
        currentTotalAnimTicks = getAnimTicksForType(kickType);
        animTicksRemaining = currentTotalAnimTicks;
        prevAnimTicksRemaining = currentTotalAnimTicks;

        int baseCooldown = Math.max(1, Config.kickCooldownTicks);
        int cooldown = (kickType == KickType.DROPKICK) ?
                baseCooldown + Config.dropkickExtraCooldown : baseCooldown;
        totalCooldownTicks = cooldown;
        cooldownTicksRemaining = totalCooldownTicks;
        prevCooldownTicksRemaining = totalCooldownTicks;

        startAnimationForPlayer(player.m_19879_(), kickType);
        if (Config.enableMissSound) {
            player.m_5496_(ModSounds.KICK_MISS.get(), 1.0f, 0.95f + player.m_217043_().m_188501_() * 0.1f);
        }

        // Send kick type to server
        ModNetwork.sendToServer(new C2SKickPacket(kickType));
    }

    /**
     * Mirrors triggerKick but always uses CHARGE_KICK and adds no dropkick extra.
     */
    public static void triggerChargeKick(LocalPlayer player) {
        currentKickType = KickType.CHARGE_KICK;
        currentTotalAnimTicks = CHARGE_KICK_ANIM_TICKS;
        animTicksRemaining = currentTotalAnimTicks;
        prevAnimTicksRemaining = currentTotalAnimTicks;
        totalCooldownTicks = Math.max(1, Config.kickCooldownTicks);
        cooldownTicksRemaining = totalCooldownTicks;
        prevCooldownTicksRemaining = totalCooldownTicks;

        startAnimationForPlayer(player.m_19879_(), KickType.CHARGE_KICK);
        if (Config.enableChargeKickSound) {
            player.m_5496_(ModSounds.KICK_CHARGE_BREATH_OUT.get(), 1.0f, 1.0f);
        }

        // Send charge kick to server with the player's fall distance
        ModNetwork.sendToServer(new C2SKickPacket(KickType.CHARGE_KICK, player.f_19789_));
    }

    private static int getAnimTicksForType(KickType kickType) {
        return switch (kickType) {
            case DROPKICK -> DROPKICK_ANIM_TICKS;
            case SLIDE_KICK -> SLIDE_KICK_ANIM_TICKS;
            case CHARGE_KICK -> CHARGE_KICK_ANIM_TICKS;
            default -> NORMAL_ANIM_TICKS;
        };
    }

    /**
     * All four entries are overwritten, so a new kick restarts the animation even partway through
     * an earlier one.
     */
    public static void startAnimationForPlayer(int entityId, KickType kickType) {
        int totalTicks = getAnimTicksForType(kickType);
        PLAYER_ANIM_TICKS.put(entityId, totalTicks);
        PLAYER_PREV_ANIM_TICKS.put(entityId, totalTicks);
        PLAYER_TOTAL_ANIM_TICKS.put(entityId, totalTicks);
        PLAYER_KICK_TYPES.put(entityId, kickType);
    }

    public static boolean isPlayerKicking(int entityId) {
        return PLAYER_ANIM_TICKS.getOrDefault(entityId, 0) > 0 ||
               PLAYER_PREV_ANIM_TICKS.getOrDefault(entityId, 0) > 0;
    }

    public static KickType getPlayerKickType(int entityId) {
        return PLAYER_KICK_TYPES.getOrDefault(entityId, KickType.NORMAL);
    }

    /**
     * The total falls back to NORMAL_ANIM_TICKS for unknown ids. When prev and current both equal
     * the total, progress is 0, and it rises toward 1 as the count falls.
     */
    public static float getPlayerKickProgress(int entityId, float partialTick) {
        if (!isPlayerKicking(entityId)) return 0.0f;
        float prev = PLAYER_PREV_ANIM_TICKS.getOrDefault(entityId, 0);
        float cur = PLAYER_ANIM_TICKS.getOrDefault(entityId, 0);
        float total = PLAYER_TOTAL_ANIM_TICKS.getOrDefault(entityId, NORMAL_ANIM_TICKS);
        float anim = Mth.m_14179_(partialTick, prev, cur);
        float progress = 1.0f - (anim / total);
        return Mth.m_14036_(progress, 0.0f, 1.0f);
    }

    public static boolean isKicking() {
        return animTicksRemaining > 0 || prevAnimTicksRemaining > 0;
    }

    public static KickType getCurrentKickType() {
        return currentKickType;
    }

    /**
     * currentTotalAnimTicks always comes from the positive constants, so this division never
     * divides by zero.
     */
    public static float getKickProgress(float partialTick) {
        if (!isKicking()) return 0.0f;
        float anim = Mth.m_14179_(partialTick, prevAnimTicksRemaining, animTicksRemaining);
        float progress = 1.0f - (anim / currentTotalAnimTicks);
        return Mth.m_14036_(progress, 0.0f, 1.0f);
    }

    public static boolean isCooldownActive() {
        return cooldownTicksRemaining > 0 || prevCooldownTicksRemaining > 0;
    }

    /**
     * Returns 1, meaning ready, when no cooldown is running; the check on totalCooldownTicks
     * guards the division.
     */
    public static float getCooldownProgress(float partialTick) {
        if (!isCooldownActive() || totalCooldownTicks <= 0) return 1.0f;
        float cd = Mth.m_14179_(partialTick, prevCooldownTicksRemaining, cooldownTicksRemaining);
        float progress = 1.0f - (cd / totalCooldownTicks);
        return Mth.m_14036_(progress, 0.0f, 1.0f);
    }

    public static boolean isCharging() {
        return isCharging;
    }

    /**
     * Example: 30 ticks held against a threshold of 60 gives 0.5; a threshold of zero or below
     * returns 0 instead of dividing.
     */
    public static float getChargeProgress() {
        if (!isCharging || Config.chargeKickChargeTicks <= 0) return 0.0f;
        return Mth.m_14036_((float) chargeTicksHeld / Config.chargeKickChargeTicks, 0.0f, 1.0f);
    }

    /**
     * This uses the same threshold test as the release branch in handleChargeInput, so true here
     * means releasing now fires a charge kick.
     */
    public static boolean isFullyCharged() {
        return isCharging && chargeTicksHeld >= Config.chargeKickChargeTicks;
    }
}
