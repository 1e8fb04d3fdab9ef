// Stand-in for Minecraft 1.20.1: the player model, whose outer layers (sleeves, pants, jacket) follow the limbs.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.world.entity.LivingEntity;

/**
 * Copies each limb's pose onto its outer layer after the humanoid animation setup; unlike the
 * game's player model, the mesh has no hat, ears or cloak.
 */
public class PlayerModel<T extends LivingEntity> extends HumanoidModel<T> {
    private final ModelPart f_103374_;
    private final ModelPart f_103375_;
    private final ModelPart f_103376_;
    private final ModelPart f_103377_;
    private final ModelPart f_103378_;

    /** The arm width (3 for slim, 4 otherwise) is already in the mesh; the flag only names it. */
    public PlayerModel(ModelPart root, boolean slim) {
        super(root);
        this.f_103374_ = root.m_171324_("left_sleeve");
        this.f_103375_ = root.m_171324_("right_sleeve");
        this.f_103376_ = root.m_171324_("left_pants");
        this.f_103377_ = root.m_171324_("right_pants");
        this.f_103378_ = root.m_171324_("jacket");
    }

    /**
     * The 64x64 player mesh. The deformation inflates the skin layer; the outer layers (sleeves, pants,
     * jacket) are inflated by 0.25.
     */
    public static MeshDefinition m_170825_(CubeDeformation deformation, boolean slim) {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();
        // The game extends the given deformation by 0.25 for the outer layers; here they take a
        // fixed 0.25, whatever deformation is passed.
        CubeDeformation outer = new CubeDeformation(0.25f);
        float armWidth = slim ? 3f : 4f;
        float armY = slim ? 2.5f : 2f;

        root.m_171599_("head", CubeListBuilder.m_171558_().m_171514_(0, 0)
                .m_171488_(-4f, -8f, -4f, 8f, 8f, 8f, deformation), PartPose.m_171419_(0f, 0f, 0f));
        root.m_171599_("body", CubeListBuilder.m_171558_().m_171514_(16, 16)
                .m_171488_(-4f, 0f, -2f, 8f, 12f, 4f, deformation), PartPose.m_171419_(0f, 0f, 0f));
        root.m_171599_("jacket", CubeListBuilder.m_171558_().m_171514_(16, 32)
                .m_171488_(-4f, 0f, -2f, 8f, 12f, 4f, outer), PartPose.m_171419_(0f, 0f, 0f));

        root.m_171599_("right_arm", CubeListBuilder.m_171558_().m_171514_(40, 16)
                .m_171488_(1f - armWidth, -2f, -2f, armWidth, 12f, 4f, deformation), PartPose.m_171419_(-5f, armY, 0f));
        root.m_171599_("right_sleeve", CubeListBuilder.m_171558_().m_171514_(40, 32)
                .m_171488_(1f - armWidth, -2f, -2f, armWidth, 12f, 4f, outer), PartPose.m_171419_(-5f, armY, 0f));
        root.m_171599_("left_arm", CubeListBuilder.m_171558_().m_171514_(32, 48)
                .m_171488_(-1f, -2f, -2f, armWidth, 12f, 4f, deformation), PartPose.m_171419_(5f, armY, 0f));
        root.m_171599_("left_sleeve", CubeListBuilder.m_171558_().m_171514_(48, 48)
                .m_171488_(-1f, -2f, -2f, armWidth, 12f, 4f, outer), PartPose.m_171419_(5f, armY, 0f));

        root.m_171599_("right_leg", CubeListBuilder.m_171558_().m_171514_(0, 16)
                .m_171488_(-2f, 0f, -2f, 4f, 12f, 4f, deformation), PartPose.m_171419_(-1.9f, 12f, 0f));
        root.m_171599_("right_pants", CubeListBuilder.m_171558_().m_171514_(0, 32)
                .m_171488_(-2f, 0f, -2f, 4f, 12f, 4f, outer), PartPose.m_171419_(-1.9f, 12f, 0f));
        root.m_171599_("left_leg", CubeListBuilder.m_171558_().m_171514_(16, 48)
                .m_171488_(-2f, 0f, -2f, 4f, 12f, 4f, deformation), PartPose.m_171419_(1.9f, 12f, 0f));
        root.m_171599_("left_pants", CubeListBuilder.m_171558_().m_171514_(0, 48)
                .m_171488_(-2f, 0f, -2f, 4f, 12f, 4f, outer), PartPose.m_171419_(1.9f, 12f, 0f));
        return mesh;
    }

    @Override
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks,
                        float netHeadYaw, float headPitch) {
        super.m_6973_(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
        // The game also moves the cloak here when the player crouches; this model only copies the
        // five outer layers.
        f_103376_.m_104315_(f_102814_);
        f_103377_.m_104315_(f_102813_);
        f_103374_.m_104315_(f_102812_);
        f_103375_.m_104315_(f_102811_);
        f_103378_.m_104315_(f_102810_);
    }
}
