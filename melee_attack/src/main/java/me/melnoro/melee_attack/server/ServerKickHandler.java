/*
 * Resolves a player's kick on the server, from the request down to its effect on the world.
 * handleKick checks the kick type and fall distance the client claims, enforces the per-player
 * cooldown and broadcasts S2CKickPacket. It then runs executeKickHit at once, or for a charge kick
 * through DELAYED_TASKS, which onServerTick drains. executeKickHit tries four things in order:
 * deflecting a projectile, pushing primed TNT, hitting a living target, and acting on the block
 * ahead. A successful deflection or TNT push ends the kick. Block effects branch by glass, cobweb,
 * door, trapdoor and fence gate, and Config flags gate each one.
 */
package me.melnoro.melee_attack.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import me.melnoro.melee_attack.Config;
import me.melnoro.melee_attack.KickType;
import me.melnoro.melee_attack.effect.ModEffects;
import me.melnoro.melee_attack.network.ModNetwork;
import me.melnoro.melee_attack.network.packet.S2CCameraShakePacket;
import me.melnoro.melee_attack.network.packet.S2CKickPacket;
import me.melnoro.melee_attack.sound.ModSounds;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.TickTask;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.AbstractHurtingProjectile;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ThrowableProjectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Holds only static members, and the only mutable state is DELAYED_TASKS, which handleKick fills
 * and onServerTick empties on the same server event bus.
 */
@Mod.EventBusSubscriber(modid = "melee_attack")
public class ServerKickHandler {

    /**
     * Ticks between a charge kick request and its executeKickHit call; it must stay above
     * CHARGE_KICK_WHOOSH_DELAY_TICKS so the whoosh plays before the hit.
     */
    public static final int CHARGE_KICK_HIT_DELAY_TICKS = 15;
    
    /**
     * Ticks from a charge kick request to its delayed miss sound, so with the defaults the whoosh
     * lands 8 ticks before the hit.
     */
    public static final int CHARGE_KICK_WHOOSH_DELAY_TICKS = 7;

    // The server's own task queue runs a task at its first spare moment, so delayed tasks wait here for their tick
    private static final List<TickTask> DELAYED_TASKS = new ArrayList<>();

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Ticks fire in two phases, so this filter makes each delayed task run once per tick,
        // after the tick's work.
        if (event.phase != TickEvent.Phase.END) return;
        // Collects due tasks into a separate list first, so a task that adds to DELAYED_TASKS
        // while running cannot disturb iteration. A task queued for tick 120 runs when m_129921_
        // reaches 120 or any later value.
        List<TickTask> due = DELAYED_TASKS.stream().filter(t -> t.m_136254_() <= event.getServer().m_129921_()).toList();
        // Removes before running, so a task that throws cannot stay queued and fire again next
        // tick, and tasks added during run() are not among those removed.
        DELAYED_TASKS.removeAll(due);
        due.forEach(TickTask::run);
    }

    /**
     * Entry point for kicks with no fall distance; the 0 means fall transfer relies only on the
     * server's own f_19789_.
     */
    public static void handleKick(ServerPlayer player, KickType kickType) {
        handleKick(player, kickType, 0f);
    }

    /**
     * Takes the client's requested type and fall distance, and trusts neither as given. The
     * cooldown is stamped before any effect, so a kick whose hit later finds nothing still uses it
     * up.
     */
    public static void handleKick(ServerPlayer player, KickType kickType, float clientFallDistance) {
        // Returns before validation or cooldown, so a rejected request leaves the last-kick time
        // untouched.
        if (!player.m_6084_() || player.m_5833_()) {
            return;
        }
        // A claim that fails its movement check is downgraded to NORMAL rather than rejected, so
        // the player still kicks.
        kickType = validateKickType(player, kickType);
        // Clamps the claim into [0, f_19789_]: a client value of 10 with a server value of 4
        // becomes 4, -2 becomes 0, and NaN or infinity becomes 0. The client can therefore lower
        // the fall distance but never raise it above what the server tracks.
        clientFallDistance = Float.isFinite(clientFallDistance)
                ? Math.max(0f, Math.min(clientFallDistance, player.f_19789_))
                : 0f;

        long gameTime = player.m_9236_().m_46467_();
        // Checked before setLastKick, so kicks refused during cooldown do not extend it.
        if (!KickCooldownTracker.canKick(player, gameTime, Config.kickCooldownTicks)) {
            return;
        }
        KickCooldownTracker.setLastKick(player, gameTime);

        // Sent before any delay, so watching clients start the animation at once, even for a
        // charge kick whose hit lands 15 ticks later.
        ModNetwork.sendToTrackingAndSelf(player, new S2CKickPacket(player.m_19879_(), kickType));

        ServerLevel level = player.m_284548_();
        
        // A charge kick plays its breath-out now and its miss whoosh 7 ticks later; other kicks
        // play the whoosh immediately.
        if (kickType == KickType.CHARGE_KICK) {
            if (Config.enableChargeKickSound) {
                level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                        ModSounds.KICK_CHARGE_BREATH_OUT.get(), SoundSource.PLAYERS, 1.0f, 1.0f);
            }
            if (Config.enableMissSound) {
                // Delayed whoosh timed with the wind-up of the charge kick
                DELAYED_TASKS.add(new TickTask(
                        level.m_7654_().m_129921_() + CHARGE_KICK_WHOOSH_DELAY_TICKS, () -> {
                    // The player may have changed state during the delay, so the check is
                    // repeated; the level is fetched again because the player may be in another
                    // one.
                    if (player.m_6084_() && !player.m_5833_()) {
                        player.m_284548_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                                ModSounds.KICK_MISS.get(), SoundSource.PLAYERS,
                                1.0f, 0.95f + player.m_217043_().m_188501_() * 0.15f);
                    }
                }));
            }
        } else {
            if (Config.enableMissSound) {
                level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                        ModSounds.KICK_MISS.get(), SoundSource.PLAYERS,
                        1.0f, 0.95f + player.m_217043_().m_188501_() * 0.15f);
            }
        }

        if (kickType == KickType.CHARGE_KICK) {
            // Captures the already-clamped value at request time; executeKickHit later compares it
            // against f_19789_ as it stands 15 ticks on.
            final float savedFallDistance = clientFallDistance;
            DELAYED_TASKS.add(new TickTask(
                    level.m_7654_().m_129921_() + CHARGE_KICK_HIT_DELAY_TICKS, () -> {
                executeKickHit(player, KickType.CHARGE_KICK, savedFallDistance);
            }));
        } else {
            executeKickHit(player, kickType, clientFallDistance);
        }
    }

    /**
     * Performs the actual hit, and for a charge kick it runs 15 ticks after the request. Its
     * stages are fixed in order: multipliers, dropkick launch, projectile deflection, TNT push,
     * entity hit, then block interaction. Only deflection and the TNT push return early; an entity
     * hit still goes on to the block step.
     */
    private static void executeKickHit(ServerPlayer player, KickType kickType, float clientFallDistance) {
        // Needed because this can run from a delayed task, after the player's state has changed
        // since handleKick checked it.
        if (!player.m_6084_() || player.m_5833_()) {
            return;
        }

        ServerLevel level = player.m_284548_();
        float damageMultiplier = 1.0f;
        float knockbackMultiplier = 1.0f;

        // NORMAL keeps both multipliers at 1.0, and SLIDE_KICK changes only knockback.
        switch (kickType) {
            case DROPKICK -> {
                damageMultiplier = (float) Config.dropkickDamageMultiplier;
                knockbackMultiplier = (float) Config.dropkickKnockbackMultiplier;
            }
            case SLIDE_KICK -> {
                knockbackMultiplier = (float) Config.slideKickKnockbackMultiplier;
            }
            case CHARGE_KICK -> {
                damageMultiplier = (float) Config.chargeKickDamageMultiplier;
                knockbackMultiplier = (float) Config.chargeKickKnockbackMultiplier;
                // The boot bonus is added after the multiplier, not multiplied in. A multiplier of
                // 2.0 and a bonus of 0.5 give 2.5, so kickDamage 4 deals 10.
                damageMultiplier += (float) BootSpikeHelper.getBootDamageBonus(player);
            }
            default -> {
            }
        }

        // The launch happens before the deflection check, so a dropkick that deflects a projectile
        // still throws the player.
        if (kickType == KickType.DROPKICK) {
            Vec3 lookVec = player.m_20252_(1.0f);
            double launch = Config.dropkickPlayerLaunch;
            // Only the first and third velocity components follow the look direction scaled by
            // dropkickPlayerLaunch. The middle one keeps its current value but is raised to at
            // least 0.1.
            player.m_20334_(
                    lookVec.f_82479_ * launch,
                    Math.max(player.m_20184_().f_82480_, 0.1),
                    lookVec.f_82481_ * launch
            );
            // Set after every direct velocity write in this class, here and in applyKickKnockback,
            // handleTntPush and the fall rebound.
            player.f_19864_ = true;
        }

        if (Config.enableProjectileKick) {
            // A deflection consumes the whole kick: no target damage and no block interaction
            // follow.
            boolean deflected = handleProjectileDeflection(player, level);
            if (deflected) {
                return;
            }
        }

        if (kickType == KickType.CHARGE_KICK && Config.chargeKickPushesTnt) {
            // A successful TNT push also ends the kick, so a charge kick never hits both TNT and a
            // creature.
            boolean pushedTnt = handleTntPush(player, level);
            if (pushedTnt) {
                return;
            }
        }

        LivingEntity target = findTarget(player);
        // A Player target counts only when m_7099_ allows it against this player; other living
        // targets always count. The later block step uses this flag.
        boolean hitEnemy = target != null && (!(target instanceof Player otherPlayer) || player.m_7099_(otherPlayer));
        if (hitEnemy) {
            float damage = (float) Config.kickDamage * damageMultiplier;
            DamageSource damageSource = player.m_269291_().m_269075_(player);

            // With kickDamage 0 or a zero multiplier no damage call is made, but knockback and
            // effects still apply.
            if (damage > 0) {
                target.m_6469_(damageSource, damage);
            }

            // The shield test runs after the damage call, so the damage itself meets the shield as
            // it stands.
            if (target.m_21254_() && Config.disableShields) {
                if (target instanceof Player targetPlayer) {
                    targetPlayer.m_36384_(true);
                } else {
                    target.m_5810_();
                }

                if (Config.enableShieldSound) {
                    level.m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(),
                            ModSounds.KICK_SHIELD.get(), SoundSource.PLAYERS,
                            1.0f, 0.95f + player.m_217043_().m_188501_() * 0.1f);
                }
            }

            // Knockback comes before the fall rebound, which later overwrites only the kicker's
            // velocity, not the target's.
            applyKickKnockback(player, target, knockbackMultiplier);

            // Landing on the target from a height transfers the excess fall into extra damage
            if (!player.m_20096_() && player.f_19789_ > 1.5f
                    && (kickType != KickType.CHARGE_KICK || Config.chargeKickFallDamageTransfer)) {
                // For a charge kick, f_19789_ may have changed during the 15-tick delay, so the
                // larger of it and the saved value is used.
                float fallDistance = Math.max(player.f_19789_, clientFallDistance);
                // The first 3 blocks of fall add nothing. With a fall of 5 the target takes 2
                // extra damage; with 2.5 the gate above passes but no damage is dealt, though the
                // rebound still happens.
                float fallDamage = fallDistance - 3.0f;
                if (fallDamage > 0) {
                    DamageSource fallSource = player.m_269291_().m_269075_(player);
                    target.m_6469_(fallSource, fallDamage);
                }

                // Direction from target to player, so the rebound pushes the kicker back off the
                // target.
                Vec3 awayFromTarget = player.m_20182_().m_82546_(target.m_20182_()).m_82541_();
                // Vertical bounce grows with the fall but is capped: a fall of 5 gives 0.4, while
                // a fall of 8 gives 0.64 and is capped to 0.55.
                double reboundUp = Math.min(0.55, fallDistance * 0.08);
                double reboundHoriz = 0.35;
                player.m_20334_(
                        awayFromTarget.f_82479_ * reboundHoriz,
                        reboundUp,
                        awayFromTarget.f_82481_ * reboundHoriz
                );
                player.f_19864_ = true;
                // Reset so the fall just converted into damage is not counted again.
                player.f_19789_ = 0;

                level.m_8767_(ParticleTypes.f_123796_,
                        target.m_20185_(), target.m_20186_(), target.m_20189_(),
                        12, 0.5, 0.1, 0.5, 0.04);
                level.m_8767_(ParticleTypes.f_123797_,
                        target.m_20185_(), target.m_20186_() + 0.3, target.m_20189_(),
                        8, 0.3, 0.2, 0.3, 0.1);

                ModNetwork.sendToPlayer(player, new S2CCameraShakePacket(1.3f, 8));
            }

            // Bleeding is applied and a spike use consumed only on an enemy hit, never on blocks
            // or deflections.
            if (BootSpikeHelper.hasSpikedBoots(player)) {
                target.m_7292_(new MobEffectInstance(
                        ModEffects.BLEEDING.get(),
                        Config.spikeBleedingDuration,
                        0,
                        false, true, true
                ));
                BootSpikeHelper.consumeSpikeUse(player);
            }

            // A duration of 0 or less turns this off; the level comes straight from Config as the
            // effect amplifier.
            if (kickType == KickType.SLIDE_KICK && Config.slideKickSlownessDuration > 0) {
                target.m_7292_(new MobEffectInstance(
                        MobEffects.f_19597_,
                        Config.slideKickSlownessDuration,
                        Config.slideKickSlownessLevel,
                        false, true, true
                ));
            }

            if (kickType == KickType.CHARGE_KICK) {
                // Runs after damage and knockback, so a disarm drops the item from the target's
                // position after it has been pushed.
                handleChargeKickEffects(player, target, level, damage, clientFallDistance);
            }

            // Strength of the kicker's screen shake by kick type: charge 1.5 for 10, dropkick 1.2
            // for 8, slide 0.6 for 5, and anything else 0.5 for 5.
            float shakeIntensity;
            int shakeDuration;
            if (kickType == KickType.CHARGE_KICK) {
                shakeIntensity = 1.5f;
                shakeDuration = 10;
            } else if (kickType == KickType.DROPKICK) {
                shakeIntensity = 1.2f;
                shakeDuration = 8;
            } else if (kickType == KickType.SLIDE_KICK) {
                shakeIntensity = 0.6f;
                shakeDuration = 5;
            } else {
                shakeIntensity = 0.5f;
                shakeDuration = 5;
            }
            ModNetwork.sendToPlayer(player, new S2CCameraShakePacket(shakeIntensity, shakeDuration));

            switch (kickType) {
                case DROPKICK -> {
                    if (Config.enableJumpKickSound) {
                        level.m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(),
                                ModSounds.KICK_JUMP.get(), SoundSource.PLAYERS, 1.2f,
                                0.9f + player.m_217043_().m_188501_() * 0.2f);
                    }
                    level.m_8767_(ParticleTypes.f_123797_, target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.5, target.m_20189_(),
                            18, 0.4, 0.4, 0.4, 0.2);
                    level.m_8767_(ParticleTypes.f_123813_, target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.5, target.m_20189_(),
                            1, 0, 0, 0, 0);
                }
                case SLIDE_KICK -> {
                    if (Config.enableNormalKickSound) {
                        level.m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(),
                                ModSounds.KICK_NORMAL.get(), SoundSource.PLAYERS, 1.0f,
                                1.2f + player.m_217043_().m_188501_() * 0.2f);
                    }
                    level.m_8767_(ParticleTypes.f_123766_, target.m_20185_(), target.m_20186_() + 0.3, target.m_20189_(),
                            2, 0.3, 0.0, 0.3, 0.0);
                    level.m_8767_(ParticleTypes.f_123796_, target.m_20185_(), target.m_20186_() + 0.1, target.m_20189_(),
                            6, 0.3, 0.05, 0.3, 0.02);
                }
                case CHARGE_KICK -> {
                    if (Config.enableChargeKickSound) {
                        level.m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(),
                                ModSounds.KICK_CHARGE_HIT.get(), SoundSource.PLAYERS, 1.4f,
                                0.85f + player.m_217043_().m_188501_() * 0.15f);
                    }
                    level.m_8767_(ParticleTypes.f_123766_, target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.5, target.m_20189_(),
                            1, 0, 0, 0, 0);
                    level.m_8767_(ParticleTypes.f_123797_, target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.5, target.m_20189_(),
                            12, 0.3, 0.3, 0.3, 0.15);
                    level.m_8767_(ParticleTypes.f_175830_, target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.5, target.m_20189_(),
                            8, 0.2, 0.2, 0.2, 0.1);
                }
                default -> {
                    if (Config.enableNormalKickSound) {
                        level.m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(),
                                ModSounds.KICK_NORMAL.get(), SoundSource.PLAYERS, 1.0f,
                                0.9f + player.m_217043_().m_188501_() * 0.2f);
                    }
                    level.m_8767_(ParticleTypes.f_123797_, target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.5, target.m_20189_(),
                            10, 0.25, 0.25, 0.25, 0.15);
                    level.m_8767_(ParticleTypes.f_123766_, target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.5, target.m_20189_(),
                            1, 0, 0, 0, 0);
                }
            }

            // Played for every enemy hit, whatever the kick type.
            level.m_8767_(ParticleTypes.f_123759_, target.m_20185_(), target.m_20186_() + 0.2, target.m_20189_(),
                    4, 0.1, 0.1, 0.1, 0.05);
        }

        // Runs whether or not an enemy was hit, so one kick can strike a mob and still break glass
        // or open a door within kickReach.
        Vec3 eyePos = player.m_146892_();
        Vec3 lookVec = player.m_20252_(1.0f);
        double reach = Config.kickReach;
        Vec3 reachVec = eyePos.m_82549_(lookVec.m_82490_(reach));

        // Cobwebs have no collision shape, so they are only found with an outline clip
        if (Config.kickBreaksCobwebs) {
            // If the outline ray hits a cobweb, the kick is handled as a cobweb kick and the
            // collider ray is skipped.
            BlockHitResult outlineHit = level.m_45547_(new ClipContext(
                    eyePos, reachVec, ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, player));
            if (outlineHit.m_6662_() == HitResult.Type.BLOCK) {
                BlockState hitState = level.m_8055_(outlineHit.m_82425_());
                if (hitState.m_60713_(Blocks.f_50033_)) {
                    handleBlockKick(player, level, outlineHit.m_82425_(), outlineHit.m_82434_(), kickType);
                    return;
                }
            }
        }

        BlockHitResult blockHit = level.m_45547_(new ClipContext(
                eyePos, reachVec, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));

        // Read even when the ray misses; woodenDoorBehind only matters when the hit type is BLOCK.
        BlockState blockBehind = level.m_8055_(blockHit.m_82425_());
        boolean woodenDoorBehind = blockBehind.m_60734_() instanceof DoorBlock
                && (blockBehind.m_204336_(BlockTags.f_13095_) || DoorBreachHelper.isConfiguredWoodenDoor(blockBehind.m_60734_()));
        // Skipped only when a charge kick has already hit an enemy, chargeKickKickThroughDoors is
        // off and the block is a wooden door. Hitting a mob standing in a doorway then leaves the
        // door alone.
        if (blockHit.m_6662_() == HitResult.Type.BLOCK
                && !(hitEnemy && kickType == KickType.CHARGE_KICK && !Config.chargeKickKickThroughDoors && woodenDoorBehind)) {
            handleBlockKick(player, level, blockHit.m_82425_(), blockHit.m_82434_(), kickType);
        }
    }

    /**
     * Extra effects of a charge kick that hit an enemy: a possible disarm, an optional creeper
     * trigger, and a reset of the kicker's fall distance.
     */
    private static void handleChargeKickEffects(ServerPlayer player, LivingEntity target, ServerLevel level, float damageDealt, float clientFallDistance) {
        // Base chance plus the boot bonus; a base of 0.1 with a bonus of 0.15 is compared against
        // 0.25. A sum of 1 or more makes the disarm certain only if m_188500_ stays below 1.
        double disarmChance = Config.chargeKickBaseDisarmChance + BootSpikeHelper.getBootDisarmBonus(player);
        if (player.m_217043_().m_188500_() < disarmChance) {
            ItemStack mainHand = target.m_21205_();
            // Targets with nothing in the main hand get no drop and no particles, though the roll
            // above still uses a random value.
            if (!mainHand.m_41619_()) {
                // The copy is dropped before the slot is cleared, so the dropped stack does not
                // depend on the stack being emptied.
                target.m_19983_(mainHand.m_41777_());
                target.m_8061_(EquipmentSlot.MAINHAND, ItemStack.f_41583_);
                level.m_8767_(ParticleTypes.f_123792_, target.m_20185_(), target.m_20186_() + target.m_20206_(), target.m_20189_(),
                        5, 0.3, 0.2, 0.3, 0.0);
            }
        }

        if (Config.chargeKickIgnitesCreepers && target instanceof Creeper creeper) {
            creeper.m_32312_();
            level.m_8767_(ParticleTypes.f_123744_, creeper.m_20185_(), creeper.m_20186_() + creeper.m_20206_() * 0.5, creeper.m_20189_(),
                    12, 0.3, 0.3, 0.3, 0.05);
        }

        // Repeats the reset done by the fall transfer, covering charge kicks that did not enter
        // that branch because f_19789_ was 1.5 or less.
        if (Config.chargeKickFallDamageTransfer && !player.m_20096_()) {
            player.f_19789_ = 0;
        }
    }

    /**
     * Finds the nearest live projectile in front of the player within projectileKickRange and
     * redirects it. The boot deflection tier picks the direction. Returns true only when one was
     * deflected, and handleKick then ends the kick.
     */
    private static boolean handleProjectileDeflection(ServerPlayer player, ServerLevel level) {
        Vec3 eyePos = player.m_146892_();
        Vec3 lookVec = player.m_20252_(1.0f);
        double range = Config.projectileKickRange;
        Vec3 targetPos = eyePos.m_82549_(lookVec.m_82490_(range));

        // The box is a coarse first pass; the loop below applies the exact range and facing tests.
        AABB searchBox = player.m_20191_().m_82369_(lookVec.m_82490_(range)).m_82400_(1.5);

        List<Entity> projectiles = level.m_6443_(
                Entity.class, searchBox,
                e -> e.m_6084_() && (e instanceof Projectile || e instanceof AbstractHurtingProjectile)
        );

        if (projectiles.isEmpty()) {
            return false;
        }

        Entity closest = null;
        double closestDist = Double.MAX_VALUE;
        // A candidate must be within range by m_82553_ distance, and the dot product of lookVec
        // with its direction must exceed 0.4, which rejects projectiles beside or behind the
        // kicker. The nearest remaining one wins.
        for (Entity proj : projectiles) {
            Vec3 toProj = proj.m_20182_().m_82546_(eyePos);
            double dist = toProj.m_82553_();
            if (dist <= range) {
                double dot = lookVec.m_82526_(toProj.m_82541_());
                if (dot > 0.4 && dist < closestDist) {
                    closestDist = dist;
                    closest = proj;
                }
            }
        }

        if (closest == null) {
            return false;
        }

        // Tier 2 or above aims back at the owner, tier 1 sends it straight along the look, and
        // below 1 scatters it.
        int deflectionTier = BootSpikeHelper.getBootDeflectionTier(player);
        boolean canHomeIn = deflectionTier >= 2;
        boolean reflectsPerfectly = deflectionTier >= 1;

        // Checked first, so an entity that is both an AbstractHurtingProjectile and a Projectile
        // takes this branch.
        if (closest instanceof AbstractHurtingProjectile fireball) {
            Vec3 deflectDir;
            if (canHomeIn) {
                Entity owner = fireball.m_19749_();
                if (owner != null) {
                    // Aims at the owner's middle height, using half of m_20206_ above its
                    // position.
                    deflectDir = owner.m_20182_().m_82520_(0, owner.m_20206_() * 0.5, 0)
                            .m_82546_(fireball.m_20182_()).m_82541_();
                } else {
                    deflectDir = lookVec;
                }
            } else if (reflectsPerfectly) {
                deflectDir = lookVec;
            } else {
                deflectDir = lookVec.m_82520_(
                        player.m_217043_().m_188583_() * 0.5,
                        0.2,
                        player.m_217043_().m_188583_() * 0.5
                ).m_82541_();
            }
            // Keeps the fireball's current speed and changes only its heading; the f_36813_ to
            // f_36815_ fields get the same heading at 0.1 scale.
            fireball.m_20256_(deflectDir.m_82490_(fireball.m_20184_().m_82553_()));
            fireball.f_36813_ = deflectDir.f_82479_ * 0.1;
            fireball.f_36814_ = deflectDir.f_82480_ * 0.1;
            fireball.f_36815_ = deflectDir.f_82481_ * 0.1;
            // The fireball is reassigned to the kicker on every tier, whereas other projectiles
            // are reassigned only when homing.
            fireball.m_5602_(player);
        } else if (closest instanceof Projectile projectile) {
            double speed = projectile.m_20184_().m_82553_();
            Vec3 deflectDir;
            if (canHomeIn) {
                Entity owner = projectile.m_19749_();
                if (owner != null) {
                    deflectDir = owner.m_20182_().m_82520_(0, owner.m_20206_() * 0.5, 0)
                            .m_82546_(projectile.m_20182_()).m_82541_();
                } else {
                    deflectDir = lookVec;
                }
                projectile.m_5602_(player);
            } else if (reflectsPerfectly) {
                deflectDir = lookVec;
            } else {
                deflectDir = lookVec.m_82520_(
                        player.m_217043_().m_188583_() * 0.8,
                        0.3,
                        player.m_217043_().m_188583_() * 0.8
                ).m_82541_();
                // An untiered kick also slows the projectile to 60%: a speed of 2.0 becomes 1.2.
                speed *= 0.6;
            }
            // Speed is floored at 0.5, so a slow projectile at 0.3 (or 0.18 after the slowdown)
            // leaves at 0.5.
            projectile.m_20256_(deflectDir.m_82490_(Math.max(speed, 0.5)));
            if (projectile instanceof AbstractArrow arrow) {
                // Deflected arrows cannot be picked up afterwards.
                arrow.f_36705_ = AbstractArrow.Pickup.DISALLOWED;
            }
        }

        if (Config.enableDeflectSound) {
            // Throwable projectiles get the potion sound; arrows and anything else get the arrow
            // sound.
            if (closest instanceof AbstractArrow) {
                level.m_6263_(null, closest.m_20185_(), closest.m_20186_(), closest.m_20189_(),
                        ModSounds.KICK_DEFLECT_ARROW.get(), SoundSource.PLAYERS, 1.2f,
                        0.9f + player.m_217043_().m_188501_() * 0.2f);
            } else if (closest instanceof ThrowableProjectile) {
                level.m_6263_(null, closest.m_20185_(), closest.m_20186_(), closest.m_20189_(),
                        ModSounds.KICK_DEFLECT_POTION.get(), SoundSource.PLAYERS, 1.2f,
                        0.9f + player.m_217043_().m_188501_() * 0.2f);
            } else {
                level.m_6263_(null, closest.m_20185_(), closest.m_20186_(), closest.m_20189_(),
                        ModSounds.KICK_DEFLECT_ARROW.get(), SoundSource.PLAYERS, 1.2f,
                        0.9f + player.m_217043_().m_188501_() * 0.2f);
            }
        }
        level.m_8767_(ParticleTypes.f_123797_, closest.m_20185_(), closest.m_20186_(), closest.m_20189_(),
                10, 0.2, 0.2, 0.2, 0.15);
        level.m_8767_(ParticleTypes.f_175830_, closest.m_20185_(), closest.m_20186_(), closest.m_20189_(),
                8, 0.15, 0.15, 0.15, 0.1);

        ModNetwork.sendToPlayer(player, new S2CCameraShakePacket(0.4f, 4));

        return true;
    }

    /**
     * A charge kick pushes the nearest live primed TNT in front of it, using the same selection as
     * projectile deflection but a range of kickReach plus 0.5 and a tighter box. Returns true when
     * a TNT was pushed.
     */
    private static boolean handleTntPush(ServerPlayer player, ServerLevel level) {
        Vec3 eyePos = player.m_146892_();
        Vec3 lookVec = player.m_20252_(1.0f);
        double range = Config.kickReach + 0.5;

        AABB searchBox = player.m_20191_().m_82369_(lookVec.m_82490_(range)).m_82400_(1.0);

        List<PrimedTnt> tntEntities = level.m_6443_(
                PrimedTnt.class, searchBox,
                e -> e.m_6084_()
        );

        if (tntEntities.isEmpty()) {
            return false;
        }

        PrimedTnt closest = null;
        double closestDist = Double.MAX_VALUE;
        for (PrimedTnt tnt : tntEntities) {
            Vec3 toTnt = tnt.m_20182_().m_82546_(eyePos);
            double dist = toTnt.m_82553_();
            if (dist <= range) {
                double dot = lookVec.m_82526_(toTnt.m_82541_());
                if (dot > 0.4 && dist < closestDist) {
                    closestDist = dist;
                    closest = tnt;
                }
            }
        }

        if (closest == null) {
            return false;
        }

        double strength = Config.tntKickPushStrength;
        // With strength 1.5 and a level look along the third axis, the velocity becomes (0, 0.3,
        // 1.5); the 0.3 lift is added whatever the pitch.
        closest.m_20334_(
                lookVec.f_82479_ * strength,
                lookVec.f_82480_ * strength + 0.3,
                lookVec.f_82481_ * strength
        );
        closest.f_19864_ = true;

        level.m_8767_(ParticleTypes.f_123762_,
                closest.m_20185_(), closest.m_20186_() + 0.5, closest.m_20189_(),
                10, 0.3, 0.2, 0.3, 0.05);
        level.m_8767_(ParticleTypes.f_123744_,
                closest.m_20185_(), closest.m_20186_() + 0.5, closest.m_20189_(),
                6, 0.2, 0.1, 0.2, 0.02);

        if (Config.enableChargeKickSound) {
            level.m_6263_(null, closest.m_20185_(), closest.m_20186_(), closest.m_20189_(),
                    ModSounds.KICK_CHARGE_HIT.get(), SoundSource.PLAYERS, 1.2f, 0.7f);
        }

        ModNetwork.sendToPlayer(player, new S2CCameraShakePacket(0.8f, 6));

        return true;
    }

    /**
     * Re-checks the client's claim against the player's state on the server. DROPKICK needs
     * m_20142_ true and m_20096_ false; SLIDE_KICK needs m_6047_ or m_6144_. CHARGE_KICK is
     * accepted without a check, and every other value becomes NORMAL.
     */
    private static KickType validateKickType(ServerPlayer player, KickType clientType) {
        return switch (clientType) {
            case DROPKICK -> {
                if (player.m_20142_() && !player.m_20096_()) {
                    yield KickType.DROPKICK;
                }
                yield KickType.NORMAL;
            }
            case SLIDE_KICK -> {
                if (player.m_6047_() || player.m_6144_()) {
                    yield KickType.SLIDE_KICK;
                }
                yield KickType.NORMAL;
            }
            case CHARGE_KICK -> KickType.CHARGE_KICK;
            default -> KickType.NORMAL;
        };
    }

    /**
     * Applies a kick to one block. The checks run in order: glass, cobweb, door, trapdoor, fence
     * gate. Each branch that matches returns, and a block that matches none is left alone.
     */
    private static void handleBlockKick(ServerPlayer player, ServerLevel level,
                                         BlockPos pos, Direction hitFace, KickType kickType) {
        BlockState state = level.m_8055_(pos);
        Block block = state.m_60734_();

        if (Config.kickBreaksGlass) {
            // The tag and block tests only pick candidates; the name check below must also pass,
            // so a candidate whose name lacks "glass" falls through to the later branches.
            if (state.m_204336_(BlockTags.f_13049_) || block == Blocks.f_50058_ ||
                block == Blocks.f_50185_ ||
                (state.m_204336_(BlockTags.f_13089_) && block.toString().contains("glass"))) {
                String blockName = block.toString().toLowerCase();
                if (blockName.contains("glass")) {
                    level.m_46953_(pos, true, player);
                    level.m_8767_(ParticleTypes.f_123797_, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5,
                            12, 0.3, 0.3, 0.3, 0.1);
                    ModNetwork.sendToPlayer(player, new S2CCameraShakePacket(0.3f, 3));
                    return;
                }
            }
        }

        if (Config.kickBreaksCobwebs && block == Blocks.f_50033_) {
            if (kickType == KickType.CHARGE_KICK) {
                // Charge kick clears every cobweb in the surrounding 3x3x3 area
                int broken = 0;
                for (int dx = -1; dx <= 1; dx++) {
                    for (int dy = -1; dy <= 1; dy++) {
                        for (int dz = -1; dz <= 1; dz++) {
                            BlockPos checkPos = pos.m_7918_(dx, dy, dz);
                            if (level.m_8055_(checkPos).m_60713_(Blocks.f_50033_)) {
                                level.m_46953_(checkPos, true, player);
                                broken++;
                            }
                        }
                    }
                }
                if (broken > 0) {
                    level.m_5594_(null, pos, ModSounds.KICK_WEB.get(), SoundSource.PLAYERS, 1.2f,
                            0.9f);
                    level.m_8767_(ParticleTypes.f_123796_, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5,
                            15, 1.0, 1.0, 1.0, 0.05);
                    ModNetwork.sendToPlayer(player, new S2CCameraShakePacket(0.5f, 4));
                }
            } else {
                level.m_46953_(pos, true, player);
                level.m_5594_(null, pos, ModSounds.KICK_WEB.get(), SoundSource.PLAYERS, 1.0f,
                        1.0f);
                level.m_8767_(ParticleTypes.f_123796_, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5,
                        6, 0.3, 0.3, 0.3, 0.03);
                ModNetwork.sendToPlayer(player, new S2CCameraShakePacket(0.2f, 3));
            }
            return;
        }

        if (block instanceof DoorBlock) {
            boolean isWooden = state.m_204336_(BlockTags.f_13095_) || DoorBreachHelper.isConfiguredWoodenDoor(block);
            // Any DoorBlock that is not wooden counts as iron, so every door is handled by one of
            // the two branches below and never reaches the trapdoor or fence gate code.
            boolean isIron = state.m_60713_(Blocks.f_50166_) || (!isWooden && state.m_60734_() instanceof DoorBlock);

            // Checked from strongest to weakest: a charge kick break if allowed, then a normal
            // break, then a toggle. With all three flags off the door is untouched, but mobs near
            // it can still be knocked back.
            if (isWooden) {
                if (kickType == KickType.CHARGE_KICK && Config.chargeKickBreaksWoodenDoors) {
                    DoorBreachHelper.breakDoor(level, pos, state, player);
                    if (Config.enableWoodenDoorSound) {
                        level.m_5594_(null, pos, ModSounds.KICK_WOOD_DOOR.get(), SoundSource.BLOCKS, 1.4f, 0.9f);
                    }
                    level.m_8767_(ParticleTypes.f_123797_, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5,
                            20, 0.4, 0.4, 0.4, 0.15);
                    level.m_8767_(ParticleTypes.f_123813_, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5,
                            1, 0, 0, 0, 0);
                    ModNetwork.sendToPlayer(player, new S2CCameraShakePacket(1.2f, 8));
                } else if (Config.kickBreaksWoodenDoors) {
                    DoorBreachHelper.breakDoor(level, pos, state, player);
                    if (Config.enableWoodenDoorSound) {
                        level.m_5594_(null, pos, ModSounds.KICK_WOOD_DOOR.get(), SoundSource.BLOCKS, 1.2f, 1.0f);
                    }
                    level.m_8767_(ParticleTypes.f_123797_, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5,
                            14, 0.3, 0.3, 0.3, 0.1);
                    ModNetwork.sendToPlayer(player, new S2CCameraShakePacket(0.9f, 6));
                } else if (Config.kickOpensDoors) {
                    DoorBreachHelper.toggleDoor(level, pos, state, player);
                    if (Config.enableWoodenDoorSound) {
                        level.m_5594_(null, pos, ModSounds.KICK_WOOD_DOOR.get(), SoundSource.BLOCKS, 1.2f, 0.95f);
                    }
                    level.m_8767_(ParticleTypes.f_123759_, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5,
                            8, 0.2, 0.2, 0.2, 0.05);
                    level.m_8767_(ParticleTypes.f_123766_, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5,
                            1, 0, 0, 0, 0);
                    ModNetwork.sendToPlayer(player, new S2CCameraShakePacket(0.6f, 5));
                }
                // Runs whichever wooden-door branch was taken, even when nothing happened to the
                // door.
                if (Config.knockbackMobsBehindDoors) {
                    knockbackMobsNearBlock(player, level, pos);
                }
                return;
            }

            if (isIron) {
                // A charge kick, when allowed, opens an iron door at once without counting hits.
                if (kickType == KickType.CHARGE_KICK && Config.chargeKickOpensIronDoors) {
                    DoorBreachHelper.toggleDoor(level, pos, state, player);
                    if (Config.enableIronDoorSound) {
                        level.m_5594_(null, pos, ModSounds.KICK_IRON_DOOR_BREACH.get(), SoundSource.BLOCKS, 1.5f, 0.85f);
                    }
                    level.m_8767_(ParticleTypes.f_123797_, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5,
                            20, 0.4, 0.4, 0.4, 0.2);
                    level.m_8767_(ParticleTypes.f_123813_, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5,
                            2, 0, 0, 0, 0);
                    level.m_8767_(ParticleTypes.f_175830_, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5,
                            15, 0.3, 0.3, 0.3, 0.15);
                    ModNetwork.sendToPlayer(player, new S2CCameraShakePacket(1.4f, 10));
                    if (Config.knockbackMobsBehindDoors) {
                        knockbackMobsNearBlock(player, level, pos);
                    }
                } else if (Config.kickOpensDoors) {
                    // Iron doors only give way after enough repeated kicks
                    boolean breached = IronDoorTracker.recordHitAndCheckBreach(player, level, pos, state);

                    if (breached) {
                        DoorBreachHelper.toggleDoor(level, pos, state, player);
                        if (Config.enableIronDoorSound) {
                            level.m_5594_(null, pos, ModSounds.KICK_IRON_DOOR_BREACH.get(), SoundSource.BLOCKS, 1.4f, 0.9f);
                        }
                        level.m_8767_(ParticleTypes.f_123797_, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5,
                                16, 0.3, 0.3, 0.3, 0.15);
                        level.m_8767_(ParticleTypes.f_123813_, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5,
                                1, 0, 0, 0, 0);
                        ModNetwork.sendToPlayer(player, new S2CCameraShakePacket(1.1f, 8));
                        if (Config.knockbackMobsBehindDoors) {
                            knockbackMobsNearBlock(player, level, pos);
                        }
                    } else {
                        if (Config.enableIronDoorSound) {
                            level.m_5594_(null, pos, ModSounds.KICK_IRON_DOOR_HIT.get(), SoundSource.BLOCKS, 1.2f,
                                    0.95f + player.m_217043_().m_188501_() * 0.15f);
                        }
                        level.m_8767_(ParticleTypes.f_175830_, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5,
                                12, 0.25, 0.25, 0.25, 0.1);
                        level.m_8767_(ParticleTypes.f_123797_, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5,
                                8, 0.2, 0.2, 0.2, 0.1);
                        ModNetwork.sendToPlayer(player, new S2CCameraShakePacket(0.6f, 5));
                    }
                }
                return;
            }
        }

        if (block instanceof TrapDoorBlock) {
            // Only trapdoors with the f_13102_ tag break; the others fall to the toggle branch.
            if (Config.kickBreaksWoodenDoors && state.m_204336_(BlockTags.f_13102_)) {
                level.m_46953_(pos, true, player);
                if (Config.enableWoodenDoorSound) {
                    level.m_5594_(null, pos, ModSounds.KICK_WOOD_DOOR.get(), SoundSource.BLOCKS, 1.2f, 1.0f);
                }
                level.m_8767_(ParticleTypes.f_123797_, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5,
                        12, 0.3, 0.3, 0.3, 0.1);
                ModNetwork.sendToPlayer(player, new S2CCameraShakePacket(0.7f, 5));
            } else if (Config.kickOpensDoors) {
                boolean isOpen = state.m_61143_(TrapDoorBlock.f_57514_);
                // Flips the f_57514_ property directly and writes it with flags 10. The game event
                // emitted is chosen from the new state, so opening and closing send different
                // events.
                BlockState newState = state.m_61124_(TrapDoorBlock.f_57514_, !isOpen);
                level.m_7731_(pos, newState, 10);
                level.m_142346_(player, !isOpen ? GameEvent.f_157796_ : GameEvent.f_157793_, pos);
                if (Config.enableWoodenDoorSound) {
                    level.m_5594_(null, pos, ModSounds.KICK_WOOD_DOOR.get(), SoundSource.BLOCKS, 1.2f, 1.0f);
                }
                level.m_8767_(ParticleTypes.f_123759_, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5,
                        6, 0.2, 0.2, 0.2, 0.05);
                ModNetwork.sendToPlayer(player, new S2CCameraShakePacket(0.5f, 4));
            }
            if (Config.knockbackMobsBehindDoors) {
                knockbackMobsNearBlock(player, level, pos);
            }
            return;
        }

        if (block instanceof FenceGateBlock) {
            // Same rules as trapdoors; breaking a fence gate plays sound and shake but spawns no
            // particles.
            if (Config.kickBreaksWoodenDoors && state.m_204336_(BlockTags.f_13055_)) {
                level.m_46953_(pos, true, player);
                if (Config.enableWoodenDoorSound) {
                    level.m_5594_(null, pos, ModSounds.KICK_WOOD_DOOR.get(), SoundSource.BLOCKS, 1.2f, 1.0f);
                }
                ModNetwork.sendToPlayer(player, new S2CCameraShakePacket(0.7f, 5));
            } else if (Config.kickOpensDoors) {
                boolean isOpen = state.m_61143_(FenceGateBlock.f_53341_);
                BlockState newState = state.m_61124_(FenceGateBlock.f_53341_, !isOpen);
                level.m_7731_(pos, newState, 10);
                level.m_142346_(player, !isOpen ? GameEvent.f_157796_ : GameEvent.f_157793_, pos);
                if (Config.enableWoodenDoorSound) {
                    level.m_5594_(null, pos, ModSounds.KICK_WOOD_DOOR.get(), SoundSource.BLOCKS, 1.2f, 1.0f);
                }
                level.m_8767_(ParticleTypes.f_123759_, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5,
                        6, 0.2, 0.2, 0.2, 0.05);
                ModNetwork.sendToPlayer(player, new S2CCameraShakePacket(0.5f, 4));
            }
            if (Config.knockbackMobsBehindDoors) {
                knockbackMobsNearBlock(player, level, pos);
            }
        }
    }

    /**
     * Hits living entities within 1.6 blocks of the kicked block with the same knockback and
     * damage as a plain kick. The kicker and entities that fail the m_7307_ filter are excluded.
     */
    private static void knockbackMobsNearBlock(ServerPlayer player, ServerLevel level, BlockPos pos) {
        AABB searchBox = new AABB(pos).m_82400_(1.6);
        List<LivingEntity> mobs = level.m_6443_(
                LivingEntity.class, searchBox,
                e -> e != player && e.m_6084_() && !e.m_5833_() && !e.m_7307_(player)
        );

        for (LivingEntity mob : mobs) {
            // Other players are spared unless m_7099_ allows hitting them, matching the rule for
            // direct hits.
            if (mob instanceof Player otherPlayer && !player.m_7099_(otherPlayer)) {
                continue;
            }
            applyKickKnockback(player, mob, 1.0f);
            if (Config.kickDamage > 0) {
                // Damage is the unscaled kickDamage, so charge or dropkick multipliers do not
                // carry through doors.
                mob.m_6469_(player.m_269291_().m_269075_(player), (float) Config.kickDamage);
            }
        }
    }

    /**
     * Returns the living entity that the kick ray reaches first, or null when none qualifies.
     * Candidates come from a box along the look direction, and each one needs a clear collider ray
     * from eye to eye, so entities behind walls are excluded.
     */
    private static LivingEntity findTarget(ServerPlayer player) {
        Vec3 eyePos = player.m_146892_();
        Vec3 lookVec = player.m_20252_(1.0f);
        double reach = Config.kickReach;
        Vec3 reachVec = eyePos.m_82549_(lookVec.m_82490_(reach));

        AABB searchBox = player.m_20191_()
                .m_82369_(lookVec.m_82490_(reach))
                .m_82400_(1.2);

        List<LivingEntity> list = player.m_9236_().m_6443_(
                LivingEntity.class, searchBox,
                e -> e != player && e.m_6084_() && !e.m_5833_() && !e.m_7307_(player)
                        && player.m_9236_().m_45547_(new ClipContext(eyePos, e.m_146892_(),
                                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player)).m_6662_() == HitResult.Type.MISS
        );

        LivingEntity closestTarget = null;
        double closestDist = Double.MAX_VALUE;

        for (LivingEntity entity : list) {
            // Growing each box by 0.35 makes thin or small entities easier to hit with the ray.
            AABB entityBox = entity.m_20191_().m_82400_(0.35);
            Optional<Vec3> hit = entityBox.m_82371_(eyePos, reachVec);

            if (hit.isPresent()) {
                // closestDist holds m_82557_ results here, and the fallback squares its distance
                // before comparing, so both kinds of candidate are ranked on one scale.
                double dist = eyePos.m_82557_(hit.get());
                if (dist < closestDist) {
                    closestDist = dist;
                    closestTarget = entity;
                }
            } else {
                // Fall back to a view-cone check against the entity's eyes
                Vec3 toEntity = entity.m_146892_().m_82546_(eyePos);
                double dist = toEntity.m_82553_();
                if (dist <= reach) {
                    double dot = lookVec.m_82526_(toEntity.m_82541_());
                    // The cone is tighter than the 0.4 used for projectiles and TNT, since this
                    // fallback only catches entities the ray just missed.
                    if (dot > 0.55) {
                        double distSqr = dist * dist;
                        if (distSqr < closestDist) {
                            closestDist = distSqr;
                            closestTarget = entity;
                        }
                    }
                }
            }
        }

        return closestTarget;
    }

    /**
     * Knocks the target mostly along the kicker's look and partly away from the kicker, then makes
     * sure it gets at least kickUpward of vertical speed.
     */
    private static void applyKickKnockback(ServerPlayer player, LivingEntity target, float knockbackMultiplier) {
        Vec3 lookVec = player.m_20252_(1.0f);
        Vec3 toEntity = new Vec3(
                target.m_20185_() - player.m_20185_(),
                0,
                target.m_20189_() - player.m_20189_()
        );

        // Blend the look direction with the direction towards the target
        double pushX, pushZ;
        // Looking along the third axis at a target offset along the first gives pushX 0.4 and
        // pushZ 0.6. After the normalising below they become about 0.555 and 0.832.
        if (toEntity.m_82556_() > 0.001) {
            Vec3 norm = toEntity.m_82541_();
            pushX = lookVec.f_82479_ * 0.6 + norm.f_82479_ * 0.4;
            pushZ = lookVec.f_82481_ * 0.6 + norm.f_82481_ * 0.4;
        } else {
            pushX = lookVec.f_82479_;
            pushZ = lookVec.f_82481_;
        }

        double len = Math.sqrt(pushX * pushX + pushZ * pushZ);
        // If the blend nearly cancels, for example when looking almost straight up or down with
        // the target directly underfoot, direction falls back to yaw. A yaw of 90 gives pushX -1
        // and pushZ 0.
        if (len > 0.001) {
            pushX /= len;
            pushZ /= len;
        } else {
            pushX = -Math.sin(Math.toRadians(player.m_146908_()));
            pushZ = Math.cos(Math.toRadians(player.m_146908_()));
        }

        // Per-kick scaling: a kickKnockback of 0.8 with a dropkick multiplier of 1.5 gives 1.2.
        double strength = Config.kickKnockback * knockbackMultiplier;
        double upward = Config.kickUpward;

        // The push components are negated before being passed to m_147240_, which sets the
        // direction the target moves.
        target.m_147240_(strength, -pushX, -pushZ);

        Vec3 delta = target.m_20184_();
        // Only raises the vertical speed; a target already moving up faster than kickUpward keeps
        // its own speed.
        target.m_20334_(delta.f_82479_, Math.max(delta.f_82480_, upward), delta.f_82481_);
        target.f_19864_ = true;
    }
}
