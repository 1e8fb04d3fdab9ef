package me.melnoro.melee_attack.client;

import me.melnoro.melee_attack.Config;

import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Handles camera shake effects for kick impacts.
 * The shake fades out over its duration and adds subtle camera movement.
 */
@Mod.EventBusSubscriber(modid = "melee_attack", value = Dist.CLIENT)
public class CameraShakeHandler {

    /**
     * shakeIntensity is stored already scaled by the config factor.
     */
    private static float shakeIntensity = 0.0f;
    private static int shakeTicksRemaining = 0;
    private static int totalShakeTicks = 0;

    // Current shake offsets (calculated each tick)
    private static float shakePitchOffset = 0.0f;
    private static float shakeYawOffset = 0.0f;
    private static float shakeRollOffset = 0.0f;

    /**
     * Add camera shake effect.
     * @param intensity The shake intensity
     * @param durationTicks How many ticks the shake lasts
     */
    public static void addShake(float intensity, int durationTicks) {
        // Shakes requested while disabled are dropped, not saved for later.
        if (!Config.enableCameraShake || Config.cameraShakeIntensity <= 0) {
            return;
        }

        // Scale by config intensity
        float scaledIntensity = (float) (intensity * Config.cameraShakeIntensity);

        // Stack shakes: a stronger shake, or any shake when none is running, replaces the current one
        if (scaledIntensity > shakeIntensity || shakeTicksRemaining <= 0) {
            // An equal or weaker shake during a running one is ignored entirely and does not
            // extend it. A duration of 0 or less starts nothing.
            shakeIntensity = scaledIntensity;
            shakeTicksRemaining = durationTicks;
            totalShakeTicks = durationTicks;
        }
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        if (shakeTicksRemaining > 0) {
            shakeTicksRemaining--;

            // Calculate shake decay
            float progress = 1.0f - (float) shakeTicksRemaining / Math.max(1, totalShakeTicks);
            float decayMultiplier = 1.0f - progress; // Linear decay
            float currentIntensity = decayMultiplier * shakeIntensity;

            // Generate shake using sine waves at different frequencies
            float time = (Minecraft.m_91087_().f_91073_ != null
                ? Minecraft.m_91087_().f_91073_.m_46467_()
                : 0L) + progress * 5.0f;

            shakePitchOffset = (float) Math.sin(time * 2.8f) * currentIntensity * 1.5f;
            shakeYawOffset = (float) Math.cos(time * 3.2f) * currentIntensity * 1.2f;
            shakeRollOffset = (float) Math.sin(time * 2.1f) * currentIntensity * 0.8f;
        } else {
            // Reset offsets when shake ends
            shakeIntensity = 0.0f;
            shakePitchOffset = 0.0f;
            shakeYawOffset = 0.0f;
            shakeRollOffset = 0.0f;
        }
    }

    @SubscribeEvent
    public static void onCameraSetup(ViewportEvent.ComputeCameraAngles event) {
        // The config is checked again so that turning shake off stops a running shake at once.
        if (!Config.enableCameraShake || shakeIntensity <= 0 || shakeTicksRemaining <= 0) {
            return;
        }

        // Apply smooth interpolation using partial tick
        float partialTick = (float) event.getPartialTick();

        // Recalculate the remaining fraction for smooth interpolation
        float remainingFraction = (shakeTicksRemaining - partialTick) / Math.max(1, totalShakeTicks);
        remainingFraction = Mth.m_14036_(remainingFraction, 0.0f, 1.0f);
        float currentIntensity = remainingFraction * shakeIntensity;

        float time = (Minecraft.m_91087_().f_91073_ != null
            ? Minecraft.m_91087_().f_91073_.m_46467_()
            : 0L) + partialTick;

        // Different frequencies and weights keep the three axes from moving in lockstep.
        float pitch = (float) Math.sin(time * 2.8f) * currentIntensity * 1.5f;
        float yaw = (float) Math.cos(time * 3.2f) * currentIntensity * 1.2f;
        float roll = (float) Math.sin(time * 2.1f) * currentIntensity * 0.8f;

        // The offsets are added to the current angles rather than replacing them.
        event.setPitch(event.getPitch() + pitch);
        event.setYaw(event.getYaw() + yaw);
        event.setRoll(event.getRoll() + roll);
    }
}
