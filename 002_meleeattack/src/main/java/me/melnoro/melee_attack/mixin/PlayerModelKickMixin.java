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

/**
 * Runs at the tail of setupAnim, so the angles set here replace those computed earlier in the same
 * call for the current frame.
 */
@Mixin(value = PlayerModel.class, priority = 1500)
public abstract class PlayerModelKickMixin<T extends LivingEntity> {

    // Overlay parts, each copied from the matching base part after posing
    @Shadow @Final private ModelPart f_103377_; // right leg overlay
    @Shadow @Final private ModelPart f_103376_; // left leg overlay
    @Shadow @Final private ModelPart f_103378_; // body overlay
    @Shadow @Final private ModelPart f_103375_; // right arm overlay
    @Shadow @Final private ModelPart f_103374_; // left arm overlay

    @Inject(method = "setupAnim(Lnet/minecraft/world/entity/LivingEntity;FFFFF)V", at = @At("TAIL"))
    private void melee_attack$applyKickPose(T entity, float limbSwing, float limbSwingAmount,
            float ageInTicks, float netHeadYaw, float headPitch, CallbackInfo ci) {

        if (entity == null) return;

        int entityId = entity.m_19879_();
        if (!KickClientHandler.isPlayerKicking(entityId)) return;

        // The fractional part of ageInTicks serves as the partial tick, e.g. 123.4 gives 0.4.
        float partialTick = ageInTicks - (int) ageInTicks;
        float progress = KickClientHandler.getPlayerKickProgress(entityId, partialTick);
        // Outside the open range (0, 1) the kick is not playing, and returning leaves the vanilla
        // pose as it is.
        if (progress <= 0 || progress >= 1) return;

        KickType type = KickClientHandler.getPlayerKickType(entityId);
        @SuppressWarnings("unchecked")
        HumanoidModel<T> self = (HumanoidModel<T>) (Object) this;

        // The pose methods use these five parts without checks, so one null part skips the whole
        // kick pose.
        if (self.f_102813_ == null || self.f_102814_ == null || self.f_102810_ == null ||
            self.f_102811_ == null || self.f_102812_ == null) return;

        switch (type) {
            case DROPKICK -> applyDropkickPose(self, progress);
            case SLIDE_KICK -> applySlideKickPose(self, progress);
            // Any type other than DROPKICK and SLIDE_KICK falls back to the normal kick.
            default -> applyNormalKickPose(self, progress);
        }
    }

    /** Right leg lifts forward into the target, left leg goes back, arms swing forward. */
    private void applyNormalKickPose(HumanoidModel<?> self, float progress) {
        // sin(progress * PI) goes 0 → 1 → 0 as progress goes 0 → 0.5 → 1, so the pose starts and
        // ends at rest. At progress 0.25, swing is about 0.707 and the leg is at about -63.6
        // degrees.
        float swing = (float) Math.sin(progress * Math.PI);

        // --- Kicking leg (RIGHT): lifts forward, snaps into target ---
        self.f_102813_.f_104203_ = (float) Math.toRadians(-90.0 * swing); // lifts forward up to ~90deg
        self.f_102813_.f_104204_ = (float) Math.toRadians(-8.0 * swing);  // tiny toe-in
        self.f_102813_.f_104205_ = (float) Math.toRadians(4.0 * swing);   // very slight outward tilt
        // Copy only after every angle of the base part is set, or the overlay keeps stale values
        // for this frame.
        if (f_103377_ != null) f_103377_.m_104315_(self.f_102813_);

        self.f_102814_.f_104203_ = (float) Math.toRadians(18.0 * swing);
        if (f_103376_ != null) f_103376_.m_104315_(self.f_102814_);

        // --- Body: slight lean and twist ---
        self.f_102810_.f_104203_ = (float) Math.toRadians(14.0 * swing);
        self.f_102810_.f_104204_ = (float) Math.toRadians(-8.0 * swing);
        if (f_103378_ != null) f_103378_.m_104315_(self.f_102810_);

        // --- Arms: swing forward and out ---
        self.f_102811_.f_104203_ = (float) Math.toRadians(-40.0 * swing);
        self.f_102811_.f_104205_ = (float) Math.toRadians(22.0 * swing);
        if (f_103375_ != null) f_103375_.m_104315_(self.f_102811_);

        self.f_102812_.f_104203_ = (float) Math.toRadians(-50.0 * swing);
        self.f_102812_.f_104205_ = (float) Math.toRadians(-18.0 * swing);
        if (f_103374_ != null) f_103374_.m_104315_(self.f_102812_);
    }

    /** Both legs sweep forward, arms swing back and out. */
    private void applyDropkickPose(HumanoidModel<?> self, float progress) {
        float swing = (float) Math.sin(progress * Math.PI);

        self.f_102813_.f_104203_ = (float) Math.toRadians(-95.0 * swing); // leg nearly horizontal forward
        self.f_102813_.f_104204_ = (float) Math.toRadians(-5.0 * swing);
        self.f_102813_.f_104205_ = (float) Math.toRadians(3.0 * swing);
        if (f_103377_ != null) f_103377_.m_104315_(self.f_102813_);

        self.f_102814_.f_104203_ = (float) Math.toRadians(-80.0 * swing);
        self.f_102814_.f_104204_ = (float) Math.toRadians(5.0 * swing);
        self.f_102814_.f_104205_ = (float) Math.toRadians(-3.0 * swing);
        if (f_103376_ != null) f_103376_.m_104315_(self.f_102814_);

        // Body: tilts, no twist
        self.f_102810_.f_104203_ = (float) Math.toRadians(40.0 * swing);
        // Set to 0 instead of scaled, so any twist from the earlier pose is dropped for the whole
        // dropkick.
        self.f_102810_.f_104204_ = 0;
        if (f_103378_ != null) f_103378_.m_104315_(self.f_102810_);

        // Arms: swing back and out
        self.f_102811_.f_104203_ = (float) Math.toRadians(30.0 * swing);
        self.f_102811_.f_104205_ = (float) Math.toRadians(50.0 * swing);
        if (f_103375_ != null) f_103375_.m_104315_(self.f_102811_);

        self.f_102812_.f_104203_ = (float) Math.toRadians(30.0 * swing);
        self.f_102812_.f_104205_ = (float) Math.toRadians(-50.0 * swing);
        if (f_103374_ != null) f_103374_.m_104315_(self.f_102812_);
    }

    /** Kicking leg extends forward at a shallow angle, other leg goes back, body twists. */
    private void applySlideKickPose(HumanoidModel<?> self, float progress) {
        float swing = (float) Math.sin(progress * Math.PI);

        // --- Kicking leg: forward but kept shallow so the foot stays low ---
        self.f_102813_.f_104203_ = (float) Math.toRadians(-60.0 * swing); // slides forward, kept shallow
        self.f_102813_.f_104204_ = (float) Math.toRadians(-10.0 * swing);  // toe angles slightly in
        self.f_102813_.f_104205_ = (float) Math.toRadians(20.0 * swing);  // leg tilts outward
        if (f_103377_ != null) f_103377_.m_104315_(self.f_102813_);

        self.f_102814_.f_104203_ = (float) Math.toRadians(20.0 * swing);
        // Held at 0 for the whole slide kick, whatever the earlier pose set.
        self.f_102814_.f_104204_ = 0;
        self.f_102814_.f_104205_ = (float) Math.toRadians(-5.0 * swing);
        if (f_103376_ != null) f_103376_.m_104315_(self.f_102814_);

        // --- Body: tilts and twists ---
        self.f_102810_.f_104203_ = (float) Math.toRadians(25.0 * swing); 
        self.f_102810_.f_104204_ = (float) Math.toRadians(-15.0 * swing);
        if (f_103378_ != null) f_103378_.m_104315_(self.f_102810_);

        self.f_102811_.f_104203_ = (float) Math.toRadians(15.0 * swing); // slightly back to balance
        self.f_102811_.f_104205_ = (float) Math.toRadians(20.0 * swing); // slightly out
        if (f_103375_ != null) f_103375_.m_104315_(self.f_102811_);

        self.f_102812_.f_104203_ = (float) Math.toRadians(-30.0 * swing);
        self.f_102812_.f_104205_ = (float) Math.toRadians(-15.0 * swing);
        if (f_103374_ != null) f_103374_.m_104315_(self.f_102812_);
    }
}
