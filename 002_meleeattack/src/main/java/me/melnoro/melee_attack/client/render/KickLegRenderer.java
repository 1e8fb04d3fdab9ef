/*
 * Draws a kicking leg, with any leggings and boots, into the first-person hand view while
 * KickClientHandler reports a kick in progress. onRenderHand checks that a kick is running, reads
 * its progress and type, shifts the hand pose by a sine arc, and sends the work to one of three
 * per-type renderers. Each renderer splits progress into a wind-up phase, a short vibration or
 * sweep hold, and a recovery phase, then draws through renderLegWithArmor. All renderers share a
 * single lazily created KickLegModel.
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

/**
 * Renders the player's leg (with leggings and boots) in the first-person hand view during kicks.
 * Each kick type has its own animation.
 */
@Mod.EventBusSubscriber(modid = "melee_attack", value = Dist.CLIENT)
public class KickLegRenderer {

    /**
     * Null until the first kick frame; then the same instance is reused for every frame and for
     * both legs of a dropkick.
     */
    private static KickLegModel legModel;

    /**
     * Builds the model on first call, so no leg geometry exists until a kick is first drawn.
     */
    private static KickLegModel getModel() {
        if (legModel == null) {
            legModel = new KickLegModel();
        }
        return legModel;
    }

    @SubscribeEvent
    public static void onRenderHand(RenderHandEvent event) {
        // The hand event fires separately for each hand, so filtering to the main hand keeps the
        // leg from being drawn twice in one frame.
        if (event.getHand() != InteractionHand.MAIN_HAND) return;
        if (!KickClientHandler.isKicking()) return;
        
        Minecraft mc = Minecraft.m_91087_();
        // Returns early when there is no local player, or when the first check on the m_92176_
        // value is true or the second is false.
        if (mc.f_91074_ == null || mc.f_91066_.m_92176_().m_90613_() || !mc.f_91066_.m_92176_().m_90612_()) {
            return;
        }

        float progress = KickClientHandler.getKickProgress(event.getPartialTick());
        // Only values strictly between 0 and 1 reach the phase math below, so each phase's t stays
        // in [0, 1).
        if (progress <= 0f || progress >= 1f) return;

        KickType type = KickClientHandler.getCurrentKickType();
        
        // 1. Calculate how far to lower the hand
        float arcSin = (float) Math.sin(progress * Math.PI);
        // arcSin is 0 at both ends of the kick and 1 at progress 0.5. For a normal kick at 0.5,
        // the hand pose shifts by -0.30 on y and -0.1 on z, and by nothing at the start and end. A
        // dropkick lowers furthest and a slide kick least.
        float lowerAmount = switch (type) {
            case DROPKICK -> 0.45f;
            case SLIDE_KICK -> 0.10f;
            default -> 0.30f;
        };

        // Lower the hand and pull it back
        event.getPoseStack().m_252880_(0F, -lowerAmount * arcSin, -0.1f * arcSin);

        // 2. Render leg overlay based on Kick Type
        switch (type) {
            // Each renderer receives the pose already shifted above, so the leg pose stacks on top
            // of the hand lowering.
            case DROPKICK -> renderDropkickLeg(mc.f_91074_, event.getPoseStack(), event.getMultiBufferSource(), event.getPackedLight(), progress);
            case SLIDE_KICK -> renderSlideKickLeg(mc.f_91074_, event.getPoseStack(), event.getMultiBufferSource(), event.getPackedLight(), progress);
            default -> renderNormalKickLeg(mc.f_91074_, event.getPoseStack(), event.getMultiBufferSource(), event.getPackedLight(), progress);
        }
    }

    /**
     * Uses three phases at 0.35 and 0.48 of progress. The values that end one phase are the values
     * that start the next, so the leg does not jump at a boundary.
     */
    private static void renderNormalKickLeg(AbstractClientPlayer player, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, float progress) {
        KickLegModel model = getModel();
        poseStack.m_85836_();

        float posX, posY, posZ;
        float rotX, rotY, rotZ;

        if (progress < 0.35f) {
            float t = progress / 0.35f;
            // Cubic ease-out of t rises fast and then flattens. At progress 0.175, t is 0.5 and
            // ease is 1 - 0.125 = 0.875.
            float ease = 1f - (1f - t) * (1f - t) * (1f - t);
            posX = Mth.m_14179_(ease, 0.28f, 0.08f);
            posY = Mth.m_14179_(ease, -0.45f, -0.28f);
            posZ = Mth.m_14179_(ease, -0.15f, -0.45f);
            rotX = Mth.m_14179_(ease, -145f, -82f);
            rotY = Mth.m_14179_(ease, 18f, 5f);
            rotZ = Mth.m_14179_(ease, -12f, -4f);
        } else if (progress < 0.48f) {
            // The hold lasts 0.13 of progress, from 0.35 to 0.48. Dividing by that span maps it to
            // t in [0, 1).
            float t = (progress - 0.35f) / 0.13f;
            // sin(t·π) is zero at both ends of the hold, so the pose here starts and ends at the
            // wind-up end values. At progress 0.415, vibe is 0.04, which gives posY -0.268, posZ
            // -0.51 and rotX -83.6.
            float vibe = (float) Math.sin(t * Math.PI) * 0.04f;
            posX = 0.08f;
            posY = -0.28f + vibe * 0.3f;
            posZ = -0.45f - vibe * 1.5f;
            rotX = -82f - vibe * 40f;
            rotY = 5f;
            rotZ = -4f;
        } else {
            // The remaining 0.52 of progress is mapped to t in [0, 1). Squaring t makes the
            // recovery start slowly and speed up toward the end.
            float t = (progress - 0.48f) / 0.52f;
            float ease = t * t;
            posX = Mth.m_14179_(ease, 0.08f, 0.28f);
            posY = Mth.m_14179_(ease, -0.28f, -0.50f);
            posZ = Mth.m_14179_(ease, -0.45f, -0.15f);
            rotX = Mth.m_14179_(ease, -82f, -145f);
            rotY = Mth.m_14179_(ease, 5f, 18f);
            rotZ = Mth.m_14179_(ease, -4f, -12f);
        }

        // Translation comes before the X, Y and Z rotations, so the leg turns around its own
        // placed origin. Reordering these calls changes where it appears.
        poseStack.m_252880_(posX, posY, posZ);
        poseStack.m_252781_(Axis.f_252529_.m_252977_(rotX));
        poseStack.m_252781_(Axis.f_252436_.m_252977_(rotY));
        poseStack.m_252781_(Axis.f_252403_.m_252977_(rotZ));
        // Enlarges the leg slightly. The dropkick uses 1.05 and the slide kick shrinks it to 0.95.
        poseStack.m_85841_(1.08f, 1.08f, 1.08f);

        renderLegWithArmor(player, poseStack, bufferSource, packedLight, model);
        poseStack.m_85849_();
    }

    /**
     * Draws two legs with the same model and phase boundaries at 0.30 and 0.50. Each leg has its
     * own push/pop pair, so the first leg's transform does not carry into the second.
     */
    private static void renderDropkickLeg(AbstractClientPlayer player, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, float progress) {
        KickLegModel model = getModel();

        // MAIN KNEE LEG (cocked then swung)
        poseStack.m_85836_();
        float posX, posY, posZ;
        float rotX, rotY, rotZ;

        // The main leg sits at positive X. The second leg below mirrors it at negative X with
        // opposite signs on rotY and rotZ.
        if (progress < 0.30f) {
            float t = progress / 0.30f;
            float ease = 1f - (1f - t) * (1f - t) * (1f - t);
            posX = Mth.m_14179_(ease, 0.20f, 0.08f);
            posY = Mth.m_14179_(ease, -0.45f, -0.25f);
            posZ = Mth.m_14179_(ease, -0.15f, -0.45f);
            rotX = Mth.m_14179_(ease, -140f, -85f);
            rotY = Mth.m_14179_(ease, -10f, -4f);
            rotZ = Mth.m_14179_(ease, -5f, -2f);
        } else if (progress < 0.50f) {
            float t = (progress - 0.30f) / 0.20f;
            float vibe = (float) Math.sin(t * Math.PI) * 0.05f;
            posX = 0.08f;
            posY = -0.25f + vibe * 0.3f;
            posZ = -0.45f - vibe * 1.8f;
            rotX = -85f - vibe * 40f;
            rotY = -4f;
            rotZ = -2f;
        } else {
            float t = (progress - 0.50f) / 0.50f;
            float ease = t * t; // Slow hang/recover
            posX = Mth.m_14179_(ease, 0.08f, 0.20f);
            posY = Mth.m_14179_(ease, -0.25f, -0.50f);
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
        renderLegWithArmor(player, poseStack, bufferSource, packedLight, model);
        poseStack.m_85849_();

        // SECOND LEG (bends then hangs)
        poseStack.m_85836_();
        float otherPosX, otherPosY, otherPosZ;
        float otherRotX, otherRotY, otherRotZ;

        if (progress < 0.30f) {
            float t = progress / 0.30f;
            float ease = 1f - (1f - t) * (1f - t) * (1f - t);
            otherPosX = Mth.m_14179_(ease, -0.15f, -0.08f);
            otherPosY = Mth.m_14179_(ease, -0.48f, -0.28f);
            otherPosZ = Mth.m_14179_(ease, -0.15f, -0.42f);
            otherRotX = Mth.m_14179_(ease, -140f, -80f);
            otherRotY = Mth.m_14179_(ease, 10f, 4f);
            otherRotZ = Mth.m_14179_(ease, 5f, 2f);
        } else if (progress < 0.50f) {
            float t = (progress - 0.30f) / 0.20f;
            // The second leg vibrates with a smaller amplitude (0.04) and rotation factor (35)
            // than the main leg (0.05 and 40), so the two legs do not move in lockstep.
            float vibe = (float) Math.sin(t * Math.PI) * 0.04f;
            otherPosX = -0.08f;
            otherPosY = -0.28f + vibe * 0.3f;
            otherPosZ = -0.42f - vibe * 1.5f;
            otherRotX = -80f - vibe * 35f;
            otherRotY = 4f;
            otherRotZ = 2f;
        } else {
            float t = (progress - 0.50f) / 0.50f;
            float ease = t * t; // Slow hang/recover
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
        renderLegWithArmor(player, poseStack, bufferSource, packedLight, model);
        poseStack.m_85849_();
    }

    /**
     * Draws a single leg with boundaries at 0.30 and 0.50. Unlike the other kicks, its recovery
     * ends on the opposite side (posX -0.28, rotY 30) instead of returning to its start pose.
     */
    private static void renderSlideKickLeg(AbstractClientPlayer player, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, float progress) {
        KickLegModel model = getModel();
        poseStack.m_85836_();

        float posX, posY, posZ;
        float rotX, rotY, rotZ;

        if (progress < 0.30f) {
            float t = progress / 0.30f;
            float ease = 1f - (1f - t) * (1f - t) * (1f - t);
            posX = Mth.m_14179_(ease, 0.35f, 0.05f);
            posY = Mth.m_14179_(ease, -0.55f, -0.38f);
            posZ = Mth.m_14179_(ease, -0.15f, -0.35f);
            rotX = Mth.m_14179_(ease, -145f, -65f);
            rotY = Mth.m_14179_(ease, -28f, 5f); // Inward leading sweep
            rotZ = Mth.m_14179_(ease, 10f, 22f); // Sweeping out sideways
        } else if (progress < 0.50f) {
            float t = (progress - 0.30f) / 0.20f;
            // At the middle of the hold, sweep peaks at 0.03, which gives posX -0.025, posZ -0.38
            // and rotY 6.05. At both ends of the hold it is back to the wind-up end values.
            float sweep = (float) Math.sin(t * Math.PI) * 0.03f; // Horizontal leading sweep
            posX = 0.05f - sweep * 2.5f;
            posY = -0.38f;
            posZ = -0.35f - sweep * 1.0f;
            rotX = -65f;
            rotY = 5f + sweep * 35f;
            rotZ = 22f;
        } else {
            float t = (progress - 0.50f) / 0.50f;
            float ease = t * t; // Slow hang/recover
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
        poseStack.m_85841_(0.95f, 0.95f, 0.95f);

        renderLegWithArmor(player, poseStack, bufferSource, packedLight, model);
        poseStack.m_85849_();
    }

    /**
     * Draws the skin, then leggings, then boots onto the same pose, so the armor layers cover the
     * skin geometry. A slot is skipped unless its stack passes the check and holds an ArmorItem.
     */
    private static void renderLegWithArmor(AbstractClientPlayer player, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, KickLegModel model) {
        ResourceLocation skinTexture = player.m_108560_();
        VertexConsumer skinConsumer = bufferSource.m_6299_(RenderType.m_110458_(skinTexture));
        model.renderSkin(poseStack, skinConsumer, packedLight, OverlayTexture.f_118083_, 1f, 1f, 1f, 1f);

        ItemStack legsStack = player.m_6844_(EquipmentSlot.LEGS);
        if (!legsStack.m_41619_() && legsStack.m_41720_() instanceof ArmorItem leggingsItem) {
            // Leggings use texture layer 2 and boots use layer 1. This number becomes part of the
            // texture path built in getArmorResourcePath.
            renderArmorPiece(player, poseStack, bufferSource, packedLight, model, legsStack, leggingsItem, EquipmentSlot.LEGS, 2);
        }

        ItemStack feetStack = player.m_6844_(EquipmentSlot.FEET);
        if (!feetStack.m_41619_() && feetStack.m_41720_() instanceof ArmorItem bootsItem) {
            renderArmorPiece(player, poseStack, bufferSource, packedLight, model, feetStack, bootsItem, EquipmentSlot.FEET, 1);
        }
    }

    /**
     * Builds the default texture path and passes it through the Forge armor texture hook, which
     * can replace it per item. It then draws boot or legging geometry depending on the slot.
     */
    private static void renderArmorPiece(AbstractClientPlayer player, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight,
                                          KickLegModel model, ItemStack stack, ArmorItem armorItem, EquipmentSlot slot, int layer) {
        String texturePath = getArmorResourcePath(armorItem, layer, null);
        String finalTexture = ForgeHooksClient.getArmorTexture(player, stack, texturePath, slot, null);
        ResourceLocation armorLoc = new ResourceLocation(finalTexture);

        boolean isDyeable = armorItem instanceof DyeableLeatherItem;
        float red = 1f;
        float green = 1f;
        float blue = 1f;

        if (isDyeable) {
            // The dye colour is packed as 0xRRGGBB. For 0xA06540 the tints are about 0.627, 0.396
            // and 0.251. Non-dyeable armor keeps a white tint of 1, 1, 1.
            int color = ((DyeableLeatherItem) armorItem).m_41121_(stack);
            red = ((color >> 16) & 0xFF) / 255.0f;
            green = ((color >> 8) & 0xFF) / 255.0f;
            blue = (color & 0xFF) / 255.0f;
        }

        VertexConsumer armorConsumer = bufferSource.m_6299_(RenderType.m_110431_(armorLoc));

        if (slot == EquipmentSlot.FEET) {
            model.renderBoot(poseStack, armorConsumer, packedLight, OverlayTexture.f_118083_, red, green, blue, 1f);
        } else {
            model.renderLegging(poseStack, armorConsumer, packedLight, OverlayTexture.f_118083_, red, green, blue, 1f);
        }

        // Dyeable armor gets a second, untinted pass with the "overlay" texture. It uses the same
        // pose, so the undyed details sit on top of the tinted base.
        if (isDyeable) {
            String overlayPath = getArmorResourcePath(armorItem, layer, "overlay");
            String finalOverlay = ForgeHooksClient.getArmorTexture(player, stack, overlayPath, slot, "overlay");
            ResourceLocation overlayLoc = new ResourceLocation(finalOverlay);
            VertexConsumer overlayConsumer = bufferSource.m_6299_(RenderType.m_110431_(overlayLoc));
            if (slot == EquipmentSlot.FEET) {
                model.renderBoot(poseStack, overlayConsumer, packedLight, OverlayTexture.f_118083_, 1f, 1f, 1f, 1f);
            } else {
                model.renderLegging(poseStack, overlayConsumer, packedLight, OverlayTexture.f_118083_, 1f, 1f, 1f, 1f);
            }
        }
    }

    /**
     * Builds the default armor texture path from the material name. The name's prefix becomes the
     * namespace, and it defaults to "minecraft" when the name has no colon.
     */
    private static String getArmorResourcePath(ArmorItem armorItem, int layer, String type) {
        String material = armorItem.m_40401_().m_6082_();
        String domain = "minecraft";
        // Only the first colon splits the name. For "mymod:steel" the domain becomes "mymod" and
        // the material becomes "steel".
        int colon = material.indexOf(':');
        if (colon != -1) {
            domain = material.substring(0, colon);
            material = material.substring(colon + 1);
        }
        // For material "iron", layer 1 and no type, this returns
        // "minecraft:textures/models/armor/iron_layer_1.png". With type "overlay" it returns
        // "..._layer_1_overlay.png".
        return String.format("%s:textures/models/armor/%s_layer_%d%s.png",
                domain, material, layer, type == null ? "" : "_" + type);
    }
}
