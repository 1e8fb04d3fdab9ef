/*
 * Builds the player's right leg twice from fixed geometry and keeps the baked parts. The skin
 * version is a bare leg plus a slightly larger pants shell on a 64x64 texture. The armour version
 * is a leggings shell and a boots shell on a 64x32 texture. The caller binds the texture that
 * matches the render method it calls: renderSkin, renderLegging or renderBoot. It also sets up the
 * pose stack beforehand, and each method draws only its own cubes into the given consumer.
 */
package me.melnoro.melee_attack.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

/**
 * The player's right leg drawn in first person during a kick.
 * Skin: the leg and its pants layer on the 64x64 skin texture.
 * Armor: the same leg as leggings or boots on the 64x32 armor texture.
 */
public class KickLegModel {
    /**
     * Each part is one 4x12x4 box from (-2, 0, -2), so it runs 12 units along +y from the part's
     * origin and the caller's pose sets where the leg starts.
     */
    private final ModelPart leg;
    private final ModelPart pants;
    private final ModelPart legging;
    private final ModelPart boot;

    public KickLegModel() {
        MeshDefinition skinMesh = new MeshDefinition();
        PartDefinition skinRoot = skinMesh.m_171576_();
        // Texture offsets (0,16) and (0,32) select the leg and pants areas of the 64x64 skin. The
        // pants box is the same box grown by 0.25 so it wraps the leg.
        skinRoot.m_171599_("leg", CubeListBuilder.m_171558_().m_171514_(0, 16)
                .m_171481_(-2.0f, 0.0f, -2.0f, 4.0f, 12.0f, 4.0f), PartPose.m_171419_(0.0f, 0.0f, 0.0f));
        skinRoot.m_171599_("pants", CubeListBuilder.m_171558_().m_171514_(0, 32)
                .m_171488_(-2.0f, 0.0f, -2.0f, 4.0f, 12.0f, 4.0f, new CubeDeformation(0.25f)), PartPose.m_171419_(0.0f, 0.0f, 0.0f));
        ModelPart skin = LayerDefinition.m_171565_(skinMesh, 64, 64).m_171564_();
        leg = skin.m_171324_("leg");
        pants = skin.m_171324_("pants");

        MeshDefinition armorMesh = new MeshDefinition();
        PartDefinition armorRoot = armorMesh.m_171576_();
        // Both armour parts use UV (0,16) of the 64x32 texture and differ only in growth, 0.5 for
        // leggings and 1.0 for boots, so boots drawn over leggings sit outside them.
        armorRoot.m_171599_("legging", CubeListBuilder.m_171558_().m_171514_(0, 16)
                .m_171488_(-2.0f, 0.0f, -2.0f, 4.0f, 12.0f, 4.0f, new CubeDeformation(0.5f)), PartPose.m_171419_(0.0f, 0.0f, 0.0f));
        armorRoot.m_171599_("boot", CubeListBuilder.m_171558_().m_171514_(0, 16)
                .m_171488_(-2.0f, 0.0f, -2.0f, 4.0f, 12.0f, 4.0f, new CubeDeformation(1.0f)), PartPose.m_171419_(0.0f, 0.0f, 0.0f));
        ModelPart armor = LayerDefinition.m_171565_(armorMesh, 64, 32).m_171564_();
        legging = armor.m_171324_("legging");
        boot = armor.m_171324_("boot");
    }

    /**
     * Both cubes go into one consumer: 2 cubes x 6 faces x 4 vertices = 48, the skin count the
     * first-person test expects.
     */
    public void renderSkin(PoseStack poseStack, VertexConsumer consumer, int light, int overlay, float r, float g, float b, float a) {
        leg.m_104306_(poseStack, consumer, light, overlay, r, g, b, a);
        pants.m_104306_(poseStack, consumer, light, overlay, r, g, b, a);
    }

    /**
     * One cube, 24 vertices. The caller supplies any tint through r, g, b, such as a dye colour.
     */
    public void renderBoot(PoseStack poseStack, VertexConsumer consumer, int light, int overlay, float r, float g, float b, float a) {
        boot.m_104306_(poseStack, consumer, light, overlay, r, g, b, a);
    }

    public void renderLegging(PoseStack poseStack, VertexConsumer consumer, int light, int overlay, float r, float g, float b, float a) {
        legging.m_104306_(poseStack, consumer, light, overlay, r, g, b, a);
    }
}
