/*
 * Draws first-person kick legs on the client. On each main-hand render event during a kick, it
 * reads the kick progress and type from KickClientHandler, shifts the event's pose, and hands off
 * to one animator per kick type. Each animator picks a phase from progress, computes a position
 * and three rotations, applies them between a matching pair of pose stack calls, and calls
 * renderLegWithArmor. That method draws the player's skin on one shared cached model, then any
 * leggings and boots. Armor textures are built by getArmorResourcePath, passed through Forge's
 * armor texture hook, and leather dye is applied as a colour tint.
 */
package me.melnoro.melee_attack.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import me.melnoro.melee_attack.KickType;
import me.melnoro.melee_attack.client.KickClientHandler;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.DyeableLeatherItem;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.ForgeHooksClient;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "melee_attack", value = Dist.CLIENT)
public class KickLegRenderer {

    /**
     * Created lazily by getModel on first use and then reused for every leg of every kick,
     * including both legs of a dropkick.
     */
    private static KickLegModel legModel;

    private static KickLegModel getModel() {
        if (legModel == null) {
            legModel = new KickLegModel();
        }
        return legModel;
    }

    @SubscribeEvent
    public static void onRenderHand(RenderHandEvent event) {
        // Only the main-hand event draws anything, so the legs are drawn once per pair of hand
        // events rather than twice.
        if (event.getHand() != InteractionHand.MAIN_HAND) return;
        if (!KickClientHandler.isKicking()) return;

        Minecraft mc = Minecraft.m_91087_();
        // Returns when f_91074_ is null or either check on f_91066_ fails; f_91074_ is the value
        // later passed on as the AbstractClientPlayer.
        if (mc.f_91074_ == null || mc.f_91066_.m_92176_().m_90613_() || !mc.f_91066_.m_92176_().m_90612_()) return;

        float progress = KickClientHandler.getKickProgress(event.getPartialTick());
        // At progress 0 or 1 nothing is drawn and the pose is not shifted, so every animator below
        // can assume 0 < progress < 1.
        if (progress <= 0 || progress >= 1) return;

        KickType type = KickClientHandler.getCurrentKickType();
        // Half-sine bump: 0 at both ends, 1 at progress 0.5 and about 0.71 at 0.25; it scales both
        // offsets so the shift grows and then shrinks over the kick.
        float t = (float) Math.sin(progress * Math.PI);

        // Lower the hand out of the way of the kicking leg
        float lowerAmount = switch (type) {
            case DROPKICK -> 0.45f;
            case SLIDE_KICK -> 0.1f;
            case CHARGE_KICK -> 0.5f;
            default -> 0.3f;
        };
        // For a dropkick at progress 0.5, t is 1 and the offsets are -0.45 and -0.1. This is
        // applied to the event's stack before any leg transforms, so the leg renders below inherit
        // it.
        event.getPoseStack().m_252880_(0.0f, -lowerAmount * t, -0.1f * t);

        // Render the kick leg based on kick type
        switch (type) {
            case DROPKICK -> renderDropkickLeg(mc.f_91074_, event.getPoseStack(), event.getMultiBufferSource(), event.getPackedLight(), progress);
            case SLIDE_KICK -> renderSlideKickLeg(mc.f_91074_, event.getPoseStack(), event.getMultiBufferSource(), event.getPackedLight(), progress);
            case CHARGE_KICK -> renderChargeKickLeg(mc.f_91074_, event.getPoseStack(), event.getMultiBufferSource(), event.getPackedLight(), progress);
            default -> renderNormalKickLeg(mc.f_91074_, event.getPoseStack(), event.getMultiBufferSource(), event.getPackedLight(), progress);
        }
    }

    /**
     * Normal kick: forward swing with knee bend.
     * Phase 1 (0-0.35): Backswing - knee comes up toward the impact pose
     * Phase 2 (0.35-0.48): Impact - leg straightens, brief hold
     * Phase 3 (0.48-1.0): Recovery - leg goes back down
     */
    private static void renderNormalKickLeg(AbstractClientPlayer player, PoseStack poseStack, MultiBufferSource buffer, int light, float progress) {
        // The model's own transforms come only from the pose stack, so the shared instance can be
        // reused across calls.
        KickLegModel model = getModel();
        poseStack.m_85836_();

        float posX, posY, posZ, rotX, rotY, rotZ;

        // Each phase turns progress into a local t from 0 to 1 by subtracting its start and
        // dividing by its length; progress 0.42 in phase 2 gives t = 0.07 / 0.13 ≈ 0.54.
        if (progress < 0.35f) {
            // Phase 1: Backswing - knee rises toward impact pose
            float t = progress / 0.35f;
            // Cubic ease-out, fast at first and slow on arrival; t = 0.5 gives 0.875. The second
            // values here equal the fixed values phase 2 holds, so the pose does not jump at
            // progress 0.35.
            float ease = 1f - (1f - t) * (1f - t) * (1f - t);
            posX = Mth.m_14179_(ease, 0.28f, 0.08f);
            posY = Mth.m_14179_(ease, -0.45f, -0.28f);
            posZ = Mth.m_14179_(ease, -0.15f, -0.45f);
            rotX = Mth.m_14179_(ease, -145f, -82f);
            rotY = Mth.m_14179_(ease, 18f, 5f);
            rotZ = Mth.m_14179_(ease, -12f, -4f);
        } else if (progress < 0.48f) {
            // Phase 2: Impact - leg punches straight with slight hold
            float t = (progress - 0.35f) / 0.13f;
            // Peaks at 0.04 mid-phase, taking posZ to -0.51 and rotX to -83.6, then returns to 0
            // so phase 3 starts from the plain impact pose.
            float vibe = (float) Math.sin(t * Math.PI) * 0.04f;
            posX = 0.08f;
            posY = -0.28f + vibe * 0.3f;
            posZ = -0.45f - vibe * 1.5f;
            rotX = -82f - vibe * 40f;
            rotY = 5f;
            rotZ = -4f;
        } else {
            // Phase 3: Recovery - leg comes back down
            float t = (progress - 0.48f) / 0.52f;
            // Quadratic ease-in, slow at first; t = 0.5 gives 0.25. The end posY of -0.5 differs
            // from phase 1's start of -0.45, so the last frame and the first frame are not
            // identical.
            float ease = t * t;
            posX = Mth.m_14179_(ease, 0.08f, 0.28f);
            posY = Mth.m_14179_(ease, -0.28f, -0.5f);
            posZ = Mth.m_14179_(ease, -0.45f, -0.15f);
            rotX = Mth.m_14179_(ease, -82f, -145f);
            rotY = Mth.m_14179_(ease, 5f, 18f);
            rotZ = Mth.m_14179_(ease, -4f, -12f);
        }

        // The order is position, then rotX, rotY, rotZ, then three equal scale factors; reordering
        // these changes the path the leg follows, not just its final pose.
        poseStack.m_252880_(posX, posY, posZ);
        poseStack.m_252781_(Axis.f_252529_.m_252977_(rotX));
        poseStack.m_252781_(Axis.f_252436_.m_252977_(rotY));
        poseStack.m_252781_(Axis.f_252403_.m_252977_(rotZ));
        poseStack.m_85841_(1.08f, 1.08f, 1.08f);

        renderLegWithArmor(player, poseStack, buffer, light, model);
        // Pairs with the call at the top of the method, so these transforms do not carry into
        // whatever renders after the leg.
        poseStack.m_85849_();
    }

    /**
     * Charge kick: wide sweeping strike.
     * Phase 1 (0-0.20): Wind up - leg raised
     * Phase 2 (0.20-0.44): Wind release - leg sweeps down to horizontal
     * Phase 3 (0.44-0.56): Impact hold - brief stop with shake
     * Phase 4 (0.56-0.74): Follow-through - leg carries on around
     * Phase 5 (0.74-1.0): Recovery - leg returns down
     */
    private static void renderChargeKickLeg(AbstractClientPlayer player, PoseStack poseStack, MultiBufferSource buffer, int light, float progress) {
        KickLegModel model = getModel();
        poseStack.m_85836_();

        float posX, posY, posZ, rotX, rotY, rotZ;

        if (progress < 0.20f) {
            // Phase 1: Wind up - leg raises
            float t = progress / 0.20f;
            float ease = t * t;
            posX = Mth.m_14179_(ease, 0.45f, 0.38f);
            posY = Mth.m_14179_(ease, -0.6f, -0.42f);
            posZ = Mth.m_14179_(ease, -0.1f, -0.2f);
            rotX = Mth.m_14179_(ease, -150f, -130f);
            rotY = Mth.m_14179_(ease, 35f, 28f);
            rotZ = Mth.m_14179_(ease, -15f, -20f);
        } else if (progress < 0.44f) {
            // Phase 2: Wind release - leg sweeps down to horizontal
            float t = (progress - 0.20f) / 0.24f;
            // Quartic ease-out; t = 0.5 already gives 0.9375, so most of the sweep happens early
            // in the phase.
            float ease = 1f - (1f - t) * (1f - t) * (1f - t) * (1f - t);
            posX = Mth.m_14179_(ease, 0.38f, 0f);
            posY = Mth.m_14179_(ease, -0.42f, -0.26f);
            posZ = Mth.m_14179_(ease, -0.2f, -0.5f);
            rotX = Mth.m_14179_(ease, -130f, -78f);
            rotY = Mth.m_14179_(ease, 28f, -5f);
            rotZ = Mth.m_14179_(ease, -20f, 8f);
        } else if (progress < 0.56f) {
            // Phase 3: Impact hold - brief stop at maximum extension
            float t = (progress - 0.44f) / 0.12f;
            // sin(3πt) gives one and a half oscillations over the phase, so vibe changes sign;
            // Math.abs keeps the posZ shift one-sided, never above -0.5.
            float vibe = (float) Math.sin(t * Math.PI * 3) * 0.04f;
            posX = 0f + vibe * 2f;
            posY = -0.26f + vibe * 0.5f;
            posZ = -0.5f - Math.abs(vibe) * 1.5f;
            rotX = -78f - vibe * 30f;
            rotY = -5f + vibe * 15f;
            rotZ = 8f;
        } else if (progress < 0.74f) {
            // Phase 4: Follow-through - momentum carries leg around
            float t = (progress - 0.56f) / 0.18f;
            // Quadratic ease-out; t = 0.5 gives 0.75. Starts from phase 3's base pose, since vibe
            // is 0 at both ends of that phase.
            float ease = 1f - (1f - t) * (1f - t);
            posX = Mth.m_14179_(ease, 0f, -0.35f);
            posY = Mth.m_14179_(ease, -0.26f, -0.38f);
            posZ = Mth.m_14179_(ease, -0.5f, -0.3f);
            rotX = Mth.m_14179_(ease, -78f, -105f);
            rotY = Mth.m_14179_(ease, -5f, -35f);
            rotZ = Mth.m_14179_(ease, 8f, 18f);
        } else {
            // Phase 5: Recovery - leg returns down
            float t = (progress - 0.74f) / 0.26f;
            // Cubic ease-in; t = 0.5 gives only 0.125, so the leg lingers before dropping. It ends
            // at posX -0.2 and rotY -15, not phase 1's 0.45 and 35.
            float ease = t * t * t;
            posX = Mth.m_14179_(ease, -0.35f, -0.2f);
            posY = Mth.m_14179_(ease, -0.38f, -0.65f);
            posZ = Mth.m_14179_(ease, -0.3f, -0.1f);
            rotX = Mth.m_14179_(ease, -105f, -150f);
            rotY = Mth.m_14179_(ease, -35f, -15f);
            rotZ = Mth.m_14179_(ease, 18f, 5f);
        }

        poseStack.m_252880_(posX, posY, posZ);
        poseStack.m_252781_(Axis.f_252529_.m_252977_(rotX));
        poseStack.m_252781_(Axis.f_252436_.m_252977_(rotY));
        poseStack.m_252781_(Axis.f_252403_.m_252977_(rotZ));
        // Drawn larger than the other kicks (1.08, 1.05, 0.95).
        poseStack.m_85841_(1.15f, 1.15f, 1.15f);

        renderLegWithArmor(player, poseStack, buffer, light, model);
        poseStack.m_85849_();
    }

    /**
     * Dropkick: both legs thrust forward.
     * Phase 1 (0-0.30): Loading - legs pull up toward the thrust pose
     * Phase 2 (0.30-0.50): Full extension - legs thrust forward
     * Phase 3 (0.50-1.0): Recovery - legs return from extended position
     */
    private static void renderDropkickLeg(AbstractClientPlayer player, PoseStack poseStack, MultiBufferSource buffer, int light, float progress) {
        // The same model is drawn twice, once per leg, each between its own pair of pose stack
        // calls.
        KickLegModel model = getModel();
        // Right leg
        poseStack.m_85836_();
        // Uses the same phase split and easing as the normal kick, with boundaries at 0.3 and 0.5.
        float posX, posY, posZ, rotX, rotY, rotZ;
        if (progress < 0.3f) {
            float t = progress / 0.3f;
            float ease = 1f - (1f - t) * (1f - t) * (1f - t);
            posX = Mth.m_14179_(ease, 0.2f, 0.08f);
            posY = Mth.m_14179_(ease, -0.45f, -0.25f);
            posZ = Mth.m_14179_(ease, -0.15f, -0.45f);
            rotX = Mth.m_14179_(ease, -140f, -85f);
            rotY = Mth.m_14179_(ease, -10f, -4f);
            rotZ = Mth.m_14179_(ease, -5f, -2f);
        } else if (progress < 0.5f) {
            float t = (progress - 0.3f) / 0.2f;
            // Peaks at 0.05 mid-phase: posZ -0.54 and rotX -87.
            float vibe = (float) Math.sin(t * Math.PI) * 0.05f;
            posX = 0.08f;
            posY = -0.25f + vibe * 0.3f;
            posZ = -0.45f - vibe * 1.8f;
            rotX = -85f - vibe * 40f;
            rotY = -4f;
            rotZ = -2f;
        } else {
            float t = (progress - 0.5f) / 0.5f;
            float ease = t * t;
            posX = Mth.m_14179_(ease, 0.08f, 0.2f);
            posY = Mth.m_14179_(ease, -0.25f, -0.5f);
            posZ = Mth.m_14179_(ease, -0.45f, -0.15f);
            rotX = Mth.m_14179_(ease, -85f, -140f);
            rotY = Mth.m_14179_(ease, -4f, -10f);
            rotZ = Mth.m_14179_(ease, -2f, -5f);
        }
        poseStack.m_252880_(posX, posY, posZ);
        poseStack.m_252781_(Axis.f_252529_.m_252977_(rotX));
        poseStack.m_252781_(Axis.f_252436_.m_252977_(rotY));
        poseStack.m_252781_(Axis.f_252403_.m_252977_(rotZ));
        poseStack.m_85841_(1.05f, 1.05f, 1.05f);
        renderLegWithArmor(player, poseStack, buffer, light, model);
        poseStack.m_85849_();

        // Left leg - mirrored (also thrusts forward)
        poseStack.m_85836_();
        // Roughly mirrors the right leg: posX, rotY and rotZ have opposite signs, and some numbers
        // differ slightly, e.g. rotX stops at -80 instead of -85 and vibe peaks at 0.04 instead of
        // 0.05.
        float otherPosX, otherPosY, otherPosZ, otherRotX, otherRotY, otherRotZ;
        if (progress < 0.3f) {
            float t = progress / 0.3f;
            float ease = 1f - (1f - t) * (1f - t) * (1f - t);
            otherPosX = Mth.m_14179_(ease, -0.15f, -0.08f);
            otherPosY = Mth.m_14179_(ease, -0.48f, -0.28f);
            otherPosZ = Mth.m_14179_(ease, -0.15f, -0.42f);
            otherRotX = Mth.m_14179_(ease, -140f, -80f);
            otherRotY = Mth.m_14179_(ease, 10f, 4f);
            otherRotZ = Mth.m_14179_(ease, 5f, 2f);
        } else if (progress < 0.5f) {
            float t = (progress - 0.3f) / 0.2f;
            float vibe = (float) Math.sin(t * Math.PI) * 0.04f;
            otherPosX = -0.08f;
            otherPosY = -0.28f + vibe * 0.3f;
            otherPosZ = -0.42f - vibe * 1.5f;
            otherRotX = -80f - vibe * 35f;
            otherRotY = 4f;
            otherRotZ = 2f;
        } else {
            float t = (progress - 0.5f) / 0.5f;
            float ease = t * t;
            otherPosX = Mth.m_14179_(ease, -0.08f, -0.15f);
            otherPosY = Mth.m_14179_(ease, -0.28f, -0.52f);
            otherPosZ = Mth.m_14179_(ease, -0.42f, -0.15f);
            otherRotX = Mth.m_14179_(ease, -80f, -140f);
            otherRotY = Mth.m_14179_(ease, 4f, 10f);
            otherRotZ = Mth.m_14179_(ease, 2f, 5f);
        }
        poseStack.m_252880_(otherPosX, otherPosY, otherPosZ);
        poseStack.m_252781_(Axis.f_252529_.m_252977_(otherRotX));
        poseStack.m_252781_(Axis.f_252436_.m_252977_(otherRotY));
        poseStack.m_252781_(Axis.f_252403_.m_252977_(otherRotZ));
        poseStack.m_85841_(1.05f, 1.05f, 1.05f);
        renderLegWithArmor(player, poseStack, buffer, light, model);
        poseStack.m_85849_();
    }

    /**
     * Slide kick: sweeping low arc with lateral motion.
     * Phase 1 (0-0.30): Wind up - leg swings into the sweep pose
     * Phase 2 (0.30-0.50): Sweep - leg moves sideways in a slight arc
     * Phase 3 (0.50-1.0): Recovery - leg swings back around
     */
    private static void renderSlideKickLeg(AbstractClientPlayer player, PoseStack poseStack, MultiBufferSource buffer, int light, float progress) {
        KickLegModel model = getModel();
        poseStack.m_85836_();

        float posX, posY, posZ, rotX, rotY, rotZ;
        if (progress < 0.3f) {
            // Phase 1: Wind up
            float t = progress / 0.3f;
            // Cubic ease-out as in the normal kick; it ends exactly on phase 2's fixed pose (posX
            // 0.05, rotX -65, rotZ 22).
            float ease = 1f - (1f - t) * (1f - t) * (1f - t);
            posX = Mth.m_14179_(ease, 0.35f, 0.05f);
            posY = Mth.m_14179_(ease, -0.55f, -0.38f);
            posZ = Mth.m_14179_(ease, -0.15f, -0.35f);
            rotX = Mth.m_14179_(ease, -145f, -65f);
            rotY = Mth.m_14179_(ease, -28f, 5f);
            rotZ = Mth.m_14179_(ease, 10f, 22f);
        } else if (progress < 0.5f) {
            // Phase 2: Sweep - leg moves sideways
            float t = (progress - 0.3f) / 0.2f;
            // Peaks at 0.03 mid-phase: posX 0.05 - 0.075 = -0.025 and rotY 5 + 1.05 = 6.05.
            float sweep = (float) Math.sin(t * Math.PI) * 0.03f;
            posX = 0.05f - sweep * 2.5f;
            posY = -0.38f;
            posZ = -0.35f - sweep * 1f;
            rotX = -65f;
            rotY = 5f + sweep * 35f;
            rotZ = 22f;
        } else {
            // Phase 3: Recovery - swing back around
            float t = (progress - 0.5f) / 0.5f;
            float ease = t * t;
            // Ends at posX -0.28 and rotY 30, not phase 1's start of 0.35 and -28, so the leg
            // finishes on the opposite side.
            posX = Mth.m_14179_(ease, 0.05f, -0.28f);
            posY = Mth.m_14179_(ease, -0.38f, -0.58f);
            posZ = Mth.m_14179_(ease, -0.35f, -0.15f);
            rotX = Mth.m_14179_(ease, -65f, -145f);
            rotY = Mth.m_14179_(ease, 5f, 30f);
            rotZ = Mth.m_14179_(ease, 22f, 10f);
        }

        poseStack.m_252880_(posX, posY, posZ);
        poseStack.m_252781_(Axis.f_252529_.m_252977_(rotX));
        poseStack.m_252781_(Axis.f_252436_.m_252977_(rotY));
        poseStack.m_252781_(Axis.f_252403_.m_252977_(rotZ));
        // Scaled below 1, unlike the other kick types.
        poseStack.m_85841_(0.95f, 0.95f, 0.95f);
        renderLegWithArmor(player, poseStack, buffer, light, model);
        poseStack.m_85849_();
    }

    /**
     * Draws skin first, then leggings, then boots, all with the current pose; the caller must
     * already have applied the leg transforms.
     */
    private static void renderLegWithArmor(AbstractClientPlayer player, PoseStack poseStack, MultiBufferSource buffer, int light, KickLegModel model) {
        // Render skin
        ResourceLocation skinTexture = player.m_108560_();
        VertexConsumer skinConsumer = buffer.m_6299_(RenderType.m_110458_(skinTexture));
        // Skin is drawn untinted at full alpha, using the texture from m_108560_.
        model.renderSkin(poseStack, skinConsumer, light, OverlayTexture.f_118083_, 1.0f, 1.0f, 1.0f, 1.0f);

        // Render armor leggings if equipped
        ItemStack legs = player.m_6844_(EquipmentSlot.LEGS);
        // Empty stacks and items that are not ArmorItem are skipped. Leggings pass layer 2 and
        // boots layer 1, which selects the _layer_N texture name.
        if (!legs.m_41619_() && legs.m_41720_() instanceof ArmorItem leggingsItem) {
            renderArmorPiece(player, poseStack, buffer, light, model, legs, leggingsItem, EquipmentSlot.LEGS, 2);
        }

        // Render armor boots if equipped
        ItemStack feet = player.m_6844_(EquipmentSlot.FEET);
        if (!feet.m_41619_() && feet.m_41720_() instanceof ArmorItem bootsItem) {
            renderArmorPiece(player, poseStack, buffer, light, model, feet, bootsItem, EquipmentSlot.FEET, 1);
        }
    }

    /**
     * Draws one armor piece in one or two passes: a base texture tinted for dyeable items, then an
     * untinted overlay for dyeable items only.
     */
    private static void renderArmorPiece(AbstractClientPlayer player, PoseStack poseStack, MultiBufferSource buffer, int light, KickLegModel model, ItemStack stack, ArmorItem armorItem, EquipmentSlot slot, int layer) {
        // Get armor texture path using Forge's getArmorTexture with slot parameter
        String texturePath = getArmorResourcePath(armorItem, layer, null);
        String finalTexture = ForgeHooksClient.getArmorTexture(player, stack, texturePath, slot, null);

        ResourceLocation armorLoc = new ResourceLocation(finalTexture);
        boolean isDyeable = armorItem instanceof DyeableLeatherItem;

        float red = 1.0f;
        float green = 1.0f;
        float blue = 1.0f;

        if (isDyeable) {
            int color = ((DyeableLeatherItem) armorItem).m_41121_(stack);
            // Unpacks 0xRRGGBB: for 0xA06540, red is 160/255 ≈ 0.63, green 101/255 ≈ 0.40 and blue
            // 64/255 ≈ 0.25. Non-dyeable armor keeps 1.0 for all three.
            red = (color >> 16 & 255) / 255.0f;
            green = (color >> 8 & 255) / 255.0f;
            blue = (color & 255) / 255.0f;
        }

        VertexConsumer armorConsumer = buffer.m_6299_(RenderType.m_110431_(armorLoc));

        // FEET draws the boot geometry; any other slot, here only LEGS, draws the leggings
        // geometry.
        if (slot == EquipmentSlot.FEET) {
            model.renderBoot(poseStack, armorConsumer, light, OverlayTexture.f_118083_, red, green, blue, 1.0f);
        } else {
            model.renderLegging(poseStack, armorConsumer, light, OverlayTexture.f_118083_, red, green, blue, 1.0f);
        }

        // Overlay for dyeable armor
        if (isDyeable) {
            String overlayPath = getArmorResourcePath(armorItem, layer, "overlay");
            String finalOverlay = ForgeHooksClient.getArmorTexture(player, stack, overlayPath, slot, "overlay");

            ResourceLocation overlayLoc = new ResourceLocation(finalOverlay);
            VertexConsumer overlayConsumer = buffer.m_6299_(RenderType.m_110431_(overlayLoc));
            if (slot == EquipmentSlot.FEET) {
                model.renderBoot(poseStack, overlayConsumer, light, OverlayTexture.f_118083_, 1.0f, 1.0f, 1.0f, 1.0f);
            } else {
                model.renderLegging(poseStack, overlayConsumer, light, OverlayTexture.f_118083_, 1.0f, 1.0f, 1.0f, 1.0f);
            }
        }
    }

    /**
     * Builds the default texture path for a material name, layer and optional suffix.
     */
    private static String getArmorResourcePath(ArmorItem armorItem, int layer, String type) {
        String material = armorItem.m_40401_().m_6082_();
        String domain = "minecraft";

        // A namespaced name such as examplemod:steel splits at its first colon into domain
        // examplemod and material steel; without a colon the domain stays minecraft.
        int colon = material.indexOf(':');
        if (colon != -1) {
            domain = material.substring(0, colon);
            material = material.substring(colon + 1);
        }

        // Material iron, layer 2 and a null type give
        // minecraft:textures/models/armor/iron_layer_2.png; leather, layer 1 and "overlay" give
        // minecraft:textures/models/armor/leather_layer_1_overlay.png.
        return String.format("%s:textures/models/armor/%s_layer_%d%s.png",
                domain, material, layer, type == null ? "" : "_" + type);
    }
}
