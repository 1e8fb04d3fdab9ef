/*
 * Hooks the end of the player model's animation setup so that, while KickClientHandler reports a
 * kick for the rendered entity, the limb rotations are replaced with a kick pose. The entry point
 * reads the kick progress and type from KickClientHandler and picks one of four pose methods. Each
 * pose method writes rotations onto the base body, leg and arm parts scaled by the progress, then
 * passes each base part to m_104315_ on the matching outer layer held in the shadow fields.
 * Rotations a pose does not write keep whatever the vanilla animation set.
 */
package me.melnoro.melee_attack.mixin;

import me.melnoro.melee_attack.KickType;
import me.melnoro.melee_attack.client.KickClientHandler;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = PlayerModel.class, priority = 1500)
public abstract class PlayerModelKickMixin<T extends LivingEntity> {
    /**
     * Each of these outer-layer parts is null-checked before use, so a pose still applies to the
     * base parts if one is missing.
     */
    @Shadow @Final private ModelPart f_103377_; // rightPants (outer right leg)
    @Shadow @Final private ModelPart f_103376_; // leftPants (outer left leg)
    @Shadow @Final private ModelPart f_103378_; // jacket (outer body)
    @Shadow @Final private ModelPart f_103375_; // rightSleeve (outer arm)
    @Shadow @Final private ModelPart f_103374_; // leftSleeve (outer arm)

    /**
     * Injecting at TAIL means the vanilla rotations are already set, so these writes override them
     * for this frame only.
     */
    @Inject(method = "setupAnim(Lnet/minecraft/world/entity/LivingEntity;FFFFF)V", at = @At("TAIL"))
    private void melee_attack$applyKickPose(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch, CallbackInfo ci) {
        // Without an active kick the method returns early and the vanilla pose is left untouched.
        if (entity == null) return;
        int entityId = entity.m_19879_();
        if (!KickClientHandler.isPlayerKicking(entityId)) return;

        // The fractional part of ageInTicks is used as the partial tick, e.g. 123.4 gives 0.4.
        float partialTick = ageInTicks - (int)ageInTicks;
        float progress = KickClientHandler.getPlayerKickProgress(entityId, partialTick);
        // Only progress strictly between 0 and 1 is posed; at or past either end the vanilla
        // animation shows.
        if (progress <= 0f || progress >= 1f) return;

        KickType type = KickClientHandler.getPlayerKickType(entityId);
        // The cast goes through Object because this mixin class is not declared as a subtype, but
        // at runtime it is the PlayerModel, which extends HumanoidModel.
        HumanoidModel<T> self = (HumanoidModel<T>)(Object)this;

        // All five base parts are dereferenced by every pose method, so any null skips posing
        // entirely.
        if (self.f_102813_ == null || self.f_102814_ == null || self.f_102810_ == null || self.f_102811_ == null || self.f_102812_ == null) return;

        switch (type) {
            case CHARGE_KICK -> applyChargeKickPose(self, progress);
            case DROPKICK -> applyDropkickPose(self, progress);
            case SLIDE_KICK -> applySlideKickPose(self, progress);
            // Any kick type not listed falls back to the normal kick pose.
            default -> applyNormalKickPose(self, progress);
        }
    }

    private void applyNormalKickPose(HumanoidModel<?> self, float progress) {
        // swing rises from 0 to 1 at mid-kick and back to 0, e.g. progress 0.25 gives about 0.707,
        // so the right leg X reaches about -63.6 degrees.
        float swing = (float) Math.sin(progress * Math.PI);
        // Right leg swings forward (kicking leg)
        self.f_102813_.f_104203_ = (float) Math.toRadians(-90.0 * swing);  // rightLeg X
        self.f_102813_.f_104204_ = (float) Math.toRadians(-8.0 * swing);   // rightLeg Y
        self.f_102813_.f_104205_ = (float) Math.toRadians(4.0 * swing);    // rightLeg Z
        if (f_103377_ != null) f_103377_.m_104315_(self.f_102813_);

        // Left leg plants
        self.f_102814_.f_104203_ = (float) Math.toRadians(18.0 * swing); // leftLeg X
        if (f_103376_ != null) f_103376_.m_104315_(self.f_102814_);

        // Body lean
        self.f_102810_.f_104203_ = (float) Math.toRadians(14.0 * swing);   // body X tilt
        self.f_102810_.f_104204_ = (float) Math.toRadians(-8.0 * swing);   // body Y twist
        if (f_103378_ != null) f_103378_.m_104315_(self.f_102810_);

        // Right arm swings forward and out
        self.f_102811_.f_104203_ = (float) Math.toRadians(-40.0 * swing); // rightArm X
        self.f_102811_.f_104205_ = (float) Math.toRadians(22.0 * swing);  // rightArm Z
        if (f_103375_ != null) f_103375_.m_104315_(self.f_102811_);

        // Left arm swings forward and out
        self.f_102812_.f_104203_ = (float) Math.toRadians(-50.0 * swing); // leftArm X
        self.f_102812_.f_104205_ = (float) Math.toRadians(-18.0 * swing); // leftArm Z
        if (f_103374_ != null) f_103374_.m_104315_(self.f_102812_);
    }

    /**
     * Splits progress into three weights so the pose can wind up, spin and settle back to neutral
     * without jumps between phases.
     */
    private void applyChargeKickPose(HumanoidModel<?> self, float progress) {
        // 3-phase: wind-up (0-0.25), spin (0.25-0.55), follow-through (0.55-1.0)
        float windUp, spin, followThrough;
        if (progress < 0.25f) {
            windUp = progress / 0.25f;
            spin = 0f;
            followThrough = 0f;
        } else if (progress < 0.55f) {
            windUp = 1f;
            float t = (progress - 0.25f) / 0.30f;
            // For example progress 0.4 gives t = 0.5 and spin = 1 - 0.125 = 0.875.
            spin = 1f - (1f - t) * (1f - t) * (1f - t); // cubic ease-out
            followThrough = 0f;
        } else {
            // In this phase windUp falls linearly from 1 to 0 while followThrough rises
            // quadratically from 0 to 1.
            windUp = 1f - (progress - 0.55f) / 0.45f;
            spin = 1f;
            float t = (progress - 0.55f) / 0.45f;
            followThrough = t * t; // quadratic ease-in
        }

        // Body: multi-phase horizontal spin with Y rotation
        // Phase 1 (wind-up): twist up to 30 degrees
        // Phase 2 (spin): rotate from 30 to -200 (230 degrees around)
        // Phase 3 (follow-through): return from -200 to 0
        float bodyYRot;
        if (progress < 0.25f) {
            bodyYRot = 30f * windUp; // wind-up twist
        } else {
            // The phases join without a jump: at 0.25 spin is 0 and this gives 30, at 0.55 it
            // gives -200, and at 1.0 followThrough is 1 and it returns to 0; progress 0.4 gives
            // -171.25.
            bodyYRot = 30f - 230f * spin + 200f * followThrough;
        }
        self.f_102810_.f_104204_ = (float) Math.toRadians(bodyYRot);

        // Forward lean that fades during the follow-through
        self.f_102810_.f_104203_ = (float) Math.toRadians(15.0 * windUp * (1f - followThrough));

        // Jacket follows the body
        if (f_103378_ != null) f_103378_.m_104315_(self.f_102810_);

        // Kicking leg
        if (progress < 0.25f) {
            float legSwing = windUp;
            self.f_102813_.f_104203_ = (float) Math.toRadians(30.0 * legSwing); // slight raise
            self.f_102813_.f_104204_ = (float) Math.toRadians(15.0 * legSwing); // outward angle
            self.f_102813_.f_104205_ = (float) Math.toRadians(-10.0 * legSwing);
        } else if (progress < 0.55f) {
            float legSwing = spin;
            // At the end of this phase legSwing is 1, giving X -110, Y -35 and Z 15, which are
            // exactly the starting values of the follow-through branch.
            self.f_102813_.f_104203_ = (float) Math.toRadians(30.0 - 140.0 * legSwing); // raise the leg upwards
            self.f_102813_.f_104204_ = (float) Math.toRadians(15.0 - 50.0 * legSwing); // swing under
            self.f_102813_.f_104205_ = (float) Math.toRadians(-10.0 + 25.0 * legSwing); // side swing
        } else {
            float legSwing = followThrough;
            // Each axis scales back to zero as followThrough reaches 1, ending in a neutral leg.
            self.f_102813_.f_104203_ = (float) Math.toRadians(-110.0 + 110.0 * legSwing);
            self.f_102813_.f_104204_ = (float) Math.toRadians(-35.0 + 35.0 * legSwing);
            self.f_102813_.f_104205_ = (float) Math.toRadians(15.0 - 15.0 * legSwing);
        }
        if (f_103377_ != null) f_103377_.m_104315_(self.f_102813_);

        // Support leg plants firmly — wide stance
        float plantBend = Math.max(windUp * (1f - followThrough), 0f);
        self.f_102814_.f_104203_ = (float) Math.toRadians(20.0 * plantBend);
        self.f_102814_.f_104204_ = (float) Math.toRadians(-5.0 * plantBend);
        self.f_102814_.f_104205_ = (float) Math.toRadians(-3.0 * plantBend);
        if (f_103376_ != null) f_103376_.m_104315_(self.f_102814_);

        // Arms swing wide for balance
        float armSwing = Math.max(windUp * (1f - followThrough), spin * (1f - followThrough));
        // The fixed -20 offset means the right arm X sits at -20 degrees even when armSwing is 0.
        self.f_102811_.f_104203_ = (float) Math.toRadians(-20.0 - 40.0 * armSwing); // right arm
        self.f_102811_.f_104204_ = (float) Math.toRadians(-20.0 * armSwing); // right arm outward
        self.f_102811_.f_104205_ = (float) Math.toRadians(35.0 * armSwing);  // right arm raise out
        if (f_103375_ != null) f_103375_.m_104315_(self.f_102811_);

        self.f_102812_.f_104203_ = (float) Math.toRadians(-30.0 * armSwing); // left arm
        self.f_102812_.f_104204_ = (float) Math.toRadians(25.0 * armSwing);  // left arm outward
        self.f_102812_.f_104205_ = (float) Math.toRadians(-40.0 * armSwing); // left arm out for balance
        if (f_103374_ != null) f_103374_.m_104315_(self.f_102812_);
    }

    /**
     * Both legs rise together on the same sine curve, peaking at progress 0.5 with the right leg
     * at -95 and the left at -80 degrees X.
     */
    private void applyDropkickPose(HumanoidModel<?> self, float progress) {
        float swing = (float) Math.sin(progress * Math.PI);

        // Right leg extended straight out in full drop-kick
        self.f_102813_.f_104203_ = (float) Math.toRadians(-95.0 * swing);
        self.f_102813_.f_104204_ = (float) Math.toRadians(-5.0 * swing);
        self.f_102813_.f_104205_ = (float) Math.toRadians(3.0 * swing);
        if (f_103377_ != null) f_103377_.m_104315_(self.f_102813_);

        // Left leg raised alongside
        self.f_102814_.f_104203_ = (float) Math.toRadians(-80.0 * swing);
        self.f_102814_.f_104204_ = (float) Math.toRadians(5.0 * swing);
        self.f_102814_.f_104205_ = (float) Math.toRadians(-3.0 * swing);
        if (f_103376_ != null) f_103376_.m_104315_(self.f_102814_);

        // Body tilt
        self.f_102810_.f_104203_ = (float) Math.toRadians(40.0 * swing);
        // Setting Y to 0 rather than scaling it replaces any vanilla body twist for the whole
        // kick.
        self.f_102810_.f_104204_ = 0f;
        if (f_103378_ != null) f_103378_.m_104315_(self.f_102810_);

        // Arms spread wide for balance in mid-air
        self.f_102811_.f_104203_ = (float) Math.toRadians(30.0 * swing);
        self.f_102811_.f_104205_ = (float) Math.toRadians(50.0 * swing);
        if (f_103375_ != null) f_103375_.m_104315_(self.f_102811_);

        self.f_102812_.f_104203_ = (float) Math.toRadians(30.0 * swing);
        self.f_102812_.f_104205_ = (float) Math.toRadians(-50.0 * swing);
        if (f_103374_ != null) f_103374_.m_104315_(self.f_102812_);
    }

    /**
     * Uses the same sine curve as the other single-swing poses, peaking at progress 0.5.
     */
    private void applySlideKickPose(HumanoidModel<?> self, float progress) {
        float swing = (float) Math.sin(progress * Math.PI);

        // Kicking leg out to the side during slide
        self.f_102813_.f_104203_ = (float) Math.toRadians(-60.0 * swing);
        self.f_102813_.f_104204_ = (float) Math.toRadians(-10.0 * swing);
        self.f_102813_.f_104205_ = (float) Math.toRadians(20.0 * swing);
        if (f_103377_ != null) f_103377_.m_104315_(self.f_102813_);

        self.f_102814_.f_104203_ = (float) Math.toRadians(20.0 * swing);
        // The left leg Y is forced to 0 for the whole slide instead of keeping the vanilla value.
        self.f_102814_.f_104204_ = 0f;
        self.f_102814_.f_104205_ = (float) Math.toRadians(-5.0 * swing);
        if (f_103376_ != null) f_103376_.m_104315_(self.f_102814_);

        // Body tilts and twists
        self.f_102810_.f_104203_ = (float) Math.toRadians(25.0 * swing);
        self.f_102810_.f_104204_ = (float) Math.toRadians(-15.0 * swing);
        if (f_103378_ != null) f_103378_.m_104315_(self.f_102810_);

        // Arms out for balance
        self.f_102811_.f_104203_ = (float) Math.toRadians(15.0 * swing);
        self.f_102811_.f_104205_ = (float) Math.toRadians(20.0 * swing);
        if (f_103375_ != null) f_103375_.m_104315_(self.f_102811_);

        self.f_102812_.f_104203_ = (float) Math.toRadians(-30.0 * swing);
        self.f_102812_.f_104205_ = (float) Math.toRadians(-15.0 * swing);
        if (f_103374_ != null) f_103374_.m_104315_(self.f_102812_);
    }
}
