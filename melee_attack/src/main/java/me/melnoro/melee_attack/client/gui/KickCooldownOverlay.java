package me.melnoro.melee_attack.client.gui;

import me.melnoro.melee_attack.Config;
import me.melnoro.melee_attack.client.KickClientHandler;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Renders the kick cooldown HUD overlay near the hotbar.
 * Shows a small vertical cooldown bar that fills up as the kick becomes ready.
 */
@Mod.EventBusSubscriber(modid = "melee_attack", value = Dist.CLIENT)
public class KickCooldownOverlay {

    /**
     * Drawn after the hotbar is drawn, so the bar sits on top of it; every other overlay pass
     * returns at once.
     */
    @SubscribeEvent
    public static void onRenderGuiOverlay(RenderGuiOverlayEvent.Post event) {
        // Only render on hotbar overlay
        if (!VanillaGuiOverlay.HOTBAR.type().equals(event.getOverlay())) {
            return;
        }

        if (!Config.showCooldownHud) {
            return;
        }

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91066_.f_92062_) {
            return;
        }

        // Only show when cooldown is active or the kick key is held for a charge kick
        boolean charging = KickClientHandler.isCharging();
        if (!KickClientHandler.isCooldownActive() && !charging) {
            return;
        }

        // Charge progress wins over cooldown progress, so the bar shows the charge while the key
        // is held even if a cooldown is also running.
        float progress = charging ? KickClientHandler.getChargeProgress()
                : KickClientHandler.getCooldownProgress(event.getPartialTick());
        // A finished cooldown hides the bar, but a full charge stays visible so its red fill can
        // show.
        if (progress >= 1.0f && !charging) {
            return;
        }

        GuiGraphics guiGraphics = event.getGuiGraphics();
        int screenWidth = mc.m_91268_().m_85445_();
        int screenHeight = mc.m_91268_().m_85446_();

        // Position: right side of hotbar
        int barX = screenWidth / 2 + 102;
        // Example: a 480 px wide, 270 px high GUI puts the bar at x = 240 + 102 = 342 and y = 250,
        // so its 16 px height ends 4 px above the bottom.
        int barY = screenHeight - 20;
        int barWidth = 5;
        int barHeight = 16;

        // Draw background
        guiGraphics.m_280509_(barX - 1, barY - 1, barX + barWidth + 1, barY + barHeight + 1, 0x88000000);
        guiGraphics.m_280509_(barX, barY, barX + barWidth, barY + barHeight, 0xAA222222);

        // Draw fill (from bottom)
        int fillHeight = Math.round(barHeight * progress);
        if (fillHeight > 0) {
            int fillY = barY + (barHeight - fillHeight);
            // Kick charging color
            int color = charging && KickClientHandler.isFullyCharged() ? 0xFFFF3030 : 0xFFFFAA00;
            guiGraphics.m_280509_(barX, fillY, barX + barWidth, barY + barHeight, color);
        }

        // Draw "K" label
        guiGraphics.m_280056_(mc.f_91062_, "K", barX + barWidth + 3, barY + 4, 0xFFE0E0E0, true);
    }
}
