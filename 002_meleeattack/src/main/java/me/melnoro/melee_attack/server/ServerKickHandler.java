/*
 * Runs a kick on the server for one player. The request is first checked against two player
 * conditions, its type is re-derived by validateKickType, and it is rate-limited through
 * KickCooldownTracker and broadcast with S2CKickPacket before any effect runs. It then picks at
 * most one living target along the player's view and applies damage, shield handling, knockback,
 * an optional effect, camera shake and type-specific sounds and particles. Whether or not an
 * entity was hit, a block ray of the same reach is cast, and a hit door, trapdoor or fence gate is
 * broken, toggled or counted toward an iron-door breach through DoorBreachHelper and
 * IronDoorTracker. All tuning is read from static Config fields at call time.
 */
package me.melnoro.melee_attack.server;

import java.util.List;
import java.util.Optional;

import me.melnoro.melee_attack.Config;
import me.melnoro.melee_attack.KickType;
import me.melnoro.melee_attack.network.ModNetwork;
import me.melnoro.melee_attack.network.packet.S2CCameraShakePacket;
import me.melnoro.melee_attack.network.packet.S2CKickPacket;
import me.melnoro.melee_attack.sound.ModSounds;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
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

/**
 * Holds no state of its own; per-player timing lives in KickCooldownTracker and iron-door progress
 * in IronDoorTracker, so every method here is static.
 */
public class ServerKickHandler {

    /**
     * The kickType argument comes from the client and is only a request; every later branch uses
     * the value returned by validateKickType, never the raw argument.
     */
    public static void handleKick(ServerPlayer player, KickType kickType) {
        // Returning here, before the cooldown check, means a rejected request neither records a
        // kick time nor sends any packet.
        if (!player.m_6084_() || player.m_5833_()) return;

        kickType = validateKickType(player, kickType);

        // The cooldown is measured against this level's game time, and KickCooldownTracker decides
        // from its stored last-kick time and Config.kickCooldownTicks whether enough ticks have
        // passed.
        long gameTime = player.m_9236_().m_46467_();
        if (!KickCooldownTracker.canKick(player, gameTime, Config.kickCooldownTicks)) {
            return;
        }
        // The kick time is stored right after the check passes and before any target search, so a
        // kick that hits nothing still starts the cooldown.
        KickCooldownTracker.setLastKick(player, gameTime);

        // Clients receive the validated type, so a downgraded DROPKICK is shown as a NORMAL kick
        // rather than as what the client asked for.
        ModNetwork.sendToTrackingAndSelf(player, new S2CKickPacket(player.m_19879_(), kickType));

        // The cast assumes this handler only runs on the server; the particle calls below are made
        // on the ServerLevel.
        ServerLevel level = (ServerLevel) player.m_284548_();

        // Both multipliers start at 1, so NORMAL uses base values and SLIDE_KICK changes only
        // knockback while keeping base damage.
        float damageMultiplier = 1.0f;
        float knockbackMultiplier = 1.0f;

        switch (kickType) {
            case DROPKICK -> {
                damageMultiplier = (float) Config.dropkickDamageMultiplier;
                knockbackMultiplier = (float) Config.dropkickKnockbackMultiplier;
            }
            case SLIDE_KICK -> {
                knockbackMultiplier = (float) Config.slideKickKnockbackMultiplier;
            }
            default -> {}
        }

        // Runs before the target search, so when enabled it plays on every kick that passed the
        // cooldown, hits included. Pitch is 0.95 plus a random factor times 0.15; a factor of 0.5
        // gives 1.025.
        if (Config.enableMissSound) {
            level.m_6263_(
                    null,
                    player.m_20185_(),
                    player.m_20186_(),
                    player.m_20189_(),
                    ModSounds.KICK_MISS.get(),
                    SoundSource.PLAYERS,
                    1.0f,
                    0.95f + player.m_217043_().m_188501_() * 0.15f
            );
        }

        // A dropkick moves the kicker too: the horizontal velocity becomes lookVec's f_82479_ and
        // f_82481_ components times Config.dropkickPlayerLaunch, and the vertical part is raised
        // to at least 0.10 but never lowered. With components 0.6 and 0.8 and a launch of 1.5, the
        // horizontal velocity is 0.9 and 1.2.
        if (kickType == KickType.DROPKICK) {
            Vec3 lookVec = player.m_20252_(1.0f);
            double launch = Config.dropkickPlayerLaunch;
            player.m_20334_(
                    lookVec.f_82479_ * launch,
                    Math.max(player.m_20184_().f_82480_, 0.10D),
                    lookVec.f_82481_ * launch
            );
            player.f_19864_ = true;
        }

        // Non-player targets always pass this test; a Player target is hit only when m_7099_
        // returns true for it. With no target, all hit effects are skipped and only the block ray
        // below runs.
        LivingEntity target = findTarget(player);
        if (target != null && (!(target instanceof Player otherPlayer) || player.m_7099_(otherPlayer))) {
            // For example, kickDamage 4 with a dropkick multiplier of 1.5 gives 6; SLIDE_KICK and
            // NORMAL keep 4.
            float damage = (float) Config.kickDamage * damageMultiplier;
            DamageSource damageSource = player.m_269291_().m_269075_(player);

            // A zero or negative damage skips the hurt call, but shield handling, knockback and
            // feedback still run.
            if (damage > 0.0f) {
                target.m_6469_(damageSource, damage);
            }

            // Shield handling needs both m_21254_ on the target and Config.disableShields; players
            // go through m_36384_(true), any other living entity through m_5810_. The shield
            // sound's pitch spread is 0.10, narrower than the miss sound's.
            if (target.m_21254_() && Config.disableShields) {
                if (target instanceof Player targetPlayer) {
                    targetPlayer.m_36384_(true);
                } else {
                    target.m_5810_();
                }

                if (Config.enableShieldSound) {
                    level.m_6263_(
                            null,
                            target.m_20185_(),
                            target.m_20186_(),
                            target.m_20189_(),
                            ModSounds.KICK_SHIELD.get(),
                            SoundSource.PLAYERS,
                            1.0f,
                            0.95f + player.m_217043_().m_188501_() * 0.10f
                    );
                }
            }

            // Knockback is applied after the damage call and regardless of whether damage was
            // dealt.
            applyKickKnockback(player, target, knockbackMultiplier);

            // Only a validated SLIDE_KICK with a positive configured duration adds the effect,
            // using Config's duration and level as amplifier; the last three constructor flags are
            // false, true, true.
            if (kickType == KickType.SLIDE_KICK && Config.slideKickSlownessDuration > 0) {
                target.m_7292_(new MobEffectInstance(
                        MobEffects.f_19597_,
                        Config.slideKickSlownessDuration,
                        Config.slideKickSlownessLevel,
                        false,
                        true,
                        true
                ));
            }

            // Shake is strongest and longest for DROPKICK (1.2 for 8), then SLIDE_KICK (0.6 for
            // 5), then NORMAL (0.5 for 5), and it goes only to the kicker, not to the target.
            float shakeIntensity = kickType == KickType.DROPKICK ? 1.2f : kickType == KickType.SLIDE_KICK ? 0.6f : 0.5f;
            int shakeDuration = kickType == KickType.DROPKICK ? 8 : 5;
            ModNetwork.sendToPlayer(player, new S2CCameraShakePacket(shakeIntensity, shakeDuration));

            // Each type plays its own sound and particle pair at the target; the sound is gated by
            // its own Config flag, but the particles are always spawned.
            switch (kickType) {
                case DROPKICK -> {
                    if (Config.enableJumpKickSound) {
                        level.m_6263_(
                                null,
                                target.m_20185_(),
                                target.m_20186_(),
                                target.m_20189_(),
                                ModSounds.KICK_JUMP.get(),
                                SoundSource.PLAYERS,
                                1.2f,
                                0.90f + player.m_217043_().m_188501_() * 0.20f
                        );
                    }
                    // 18 particles spread 0.40 on each axis with speed 0.20, centred half of the
                    // target's m_20206_ above its position; the single particle after it marks the
                    // same point.
                    level.m_8767_(
                            ParticleTypes.f_123797_,
                            target.m_20185_(),
                            target.m_20186_() + target.m_20206_() * 0.5D,
                            target.m_20189_(),
                            18,
                            0.40D,
                            0.40D,
                            0.40D,
                            0.20D
                    );
                    level.m_8767_(
                            ParticleTypes.f_123813_,
                            target.m_20185_(),
                            target.m_20186_() + target.m_20206_() * 0.5D,
                            target.m_20189_(),
                            1,
                            0.0D,
                            0.0D,
                            0.0D,
                            0.0D
                    );
                }
                case SLIDE_KICK -> {
                    if (Config.enableNormalKickSound) {
                        // Same sound as a NORMAL hit but pitched from 1.20 up to 1.40 instead of
                        // from 0.90, which sets the slide kick apart audibly.
                        level.m_6263_(
                                null,
                                target.m_20185_(),
                                target.m_20186_(),
                                target.m_20189_(),
                                ModSounds.KICK_NORMAL.get(),
                                SoundSource.PLAYERS,
                                1.0f,
                                1.20f + player.m_217043_().m_188501_() * 0.20f
                        );
                    }
                    // Both slide-kick bursts sit low, 0.30 and 0.10 above the target's base, and
                    // spread only horizontally for the first and with a 0.05 vertical spread for
                    // the second.
                    level.m_8767_(
                            ParticleTypes.f_123766_,
                            target.m_20185_(),
                            target.m_20186_() + 0.30D,
                            target.m_20189_(),
                            2,
                            0.30D,
                            0.0D,
                            0.30D,
                            0.0D
                    );
                    level.m_8767_(
                            ParticleTypes.f_123796_,
                            target.m_20185_(),
                            target.m_20186_() + 0.10D,
                            target.m_20189_(),
                            6,
                            0.30D,
                            0.05D,
                            0.30D,
                            0.02D
                    );
                }
                default -> {
                    if (Config.enableNormalKickSound) {
                        level.m_6263_(
                                null,
                                target.m_20185_(),
                                target.m_20186_(),
                                target.m_20189_(),
                                ModSounds.KICK_NORMAL.get(),
                                SoundSource.PLAYERS,
                                1.0f,
                                0.90f + player.m_217043_().m_188501_() * 0.20f
                        );
                    }
                    // The NORMAL burst uses the same particle type as DROPKICK but with 10 instead
                    // of 18 particles and smaller spread and speed.
                    level.m_8767_(
                            ParticleTypes.f_123797_,
                            target.m_20185_(),
                            target.m_20186_() + target.m_20206_() * 0.5D,
                            target.m_20189_(),
                            10,
                            0.25D,
                            0.25D,
                            0.25D,
                            0.15D
                    );
                    level.m_8767_(
                            ParticleTypes.f_123766_,
                            target.m_20185_(),
                            target.m_20186_() + target.m_20206_() * 0.5D,
                            target.m_20189_(),
                            1,
                            0.0D,
                            0.0D,
                            0.0D,
                            0.0D
                    );
                }
            }

            // This last burst runs for every hit type, after the type-specific effects.
            level.m_8767_(
                    ParticleTypes.f_123759_,
                    target.m_20185_(),
                    target.m_20186_() + 0.20D,
                    target.m_20189_(),
                    4,
                    0.10D,
                    0.10D,
                    0.10D,
                    0.05D
            );
        }

        // The block ray is built separately from findTarget's, with the same reach, so one kick
        // can both hit an entity and act on a door behind or beside it.
        Vec3 eyePos = player.m_146892_();
        Vec3 lookVec = player.m_20252_(1.0f);
        double reach = Config.kickReach;
        Vec3 reachVec = eyePos.m_82549_(lookVec.m_82490_(reach));

        // COLLIDER with Fluid.NONE stops the ray only at blocks with collision and lets it pass
        // through fluids.
        BlockHitResult blockHit = level.m_45547_(new ClipContext(
                eyePos,
                reachVec,
                ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE,
                player
        ));

        // Any result other than BLOCK, such as a miss within reach, ends the kick with no block
        // effect.
        if (blockHit.m_6662_() == HitResult.Type.BLOCK) {
            handleBlockKick(player, level, blockHit.m_82425_(), blockHit.m_82434_());
        }
    }

    /**
     * Keeps DROPKICK only when m_20142_ is true and m_20096_ is false, and SLIDE_KICK only when
     * either m_6047_ or m_6144_ is true; every other case, including NORMAL itself, yields NORMAL.
     * A DROPKICK sent while m_20096_ is true thus loses the launch and the extra damage.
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
            default -> KickType.NORMAL;
        };
    }

    /**
     * Dispatches on the block's class; only doors, trapdoors and fence gates react, and any other
     * hit block is left untouched.
     */
    private static void handleBlockKick(ServerPlayer player, ServerLevel level, BlockPos pos, Direction hitFace) {
        BlockState state = level.m_8055_(pos);
        Block block = state.m_60734_();

        if (block instanceof DoorBlock) {
            // isIron is true for the f_50166_ block or for any door outside the wooden tag, so
            // every door not tagged wooden takes the iron path; the return after the wooden branch
            // keeps wooden doors from also reaching it.
            boolean isWooden = state.m_204336_(BlockTags.f_13095_);
            boolean isIron = state.m_60713_(Blocks.f_50166_) || (!isWooden && state.m_60734_() instanceof DoorBlock);

            // Breaking takes precedence over opening: with kickBreaksWoodenDoors on, the door is
            // broken even if kickOpensDoors is also on. With both off, nothing happens to the
            // door, yet the mob knockback below can still run.
            if (isWooden) {
                if (Config.kickBreaksWoodenDoors) {
                    DoorBreachHelper.breakDoor(level, pos, state, player);

                    if (Config.enableWoodenDoorSound) {
                        level.m_5594_(null, pos, ModSounds.KICK_WOOD_DOOR.get(), SoundSource.BLOCKS, 1.2f, 1.0f);
                    }

                    level.m_8767_(
                            ParticleTypes.f_123797_,
                            pos.m_123341_() + 0.5D,
                            pos.m_123342_() + 0.5D,
                            pos.m_123343_() + 0.5D,
                            14,
                            0.30D,
                            0.30D,
                            0.30D,
                            0.10D
                    );
                    // Breaking shakes the kicker's camera harder and longer (0.9 for 6) than
                    // toggling (0.6 for 5).
                    ModNetwork.sendToPlayer(player, new S2CCameraShakePacket(0.9f, 6));
                } else if (Config.kickOpensDoors) {
                    DoorBreachHelper.toggleDoor(level, pos, state, player);

                    if (Config.enableWoodenDoorSound) {
                        level.m_5594_(null, pos, ModSounds.KICK_WOOD_DOOR.get(), SoundSource.BLOCKS, 1.2f, 0.95f);
                    }
                    level.m_8767_(
                            ParticleTypes.f_123759_,
                            pos.m_123341_() + 0.5D,
                            pos.m_123342_() + 0.5D,
                            pos.m_123343_() + 0.5D,
                            8,
                            0.20D,
                            0.20D,
                            0.20D,
                            0.05D
                    );
                    level.m_8767_(
                            ParticleTypes.f_123766_,
                            pos.m_123341_() + 0.5D,
                            pos.m_123342_() + 0.5D,
                            pos.m_123343_() + 0.5D,
                            1,
                            0.0D,
                            0.0D,
                            0.0D,
                            0.0D
                    );
                    ModNetwork.sendToPlayer(player, new S2CCameraShakePacket(0.6f, 5));
                }
                // Runs after either outcome and also when neither config flag acted on the door.
                if (Config.knockbackMobsBehindDoors) {
                    knockbackMobsNearBlock(player, level, pos);
                }
                return;
            }

            // Iron doors react only when kickOpensDoors is on; otherwise the tracker is never
            // called and the kick has no effect on them.
            if (isIron) {
                if (Config.kickOpensDoors) {
                    // IronDoorTracker is fed every kick on this door and its answer alone decides
                    // between opening it now and giving only hit feedback.
                    boolean breached = IronDoorTracker.recordHitAndCheckBreach(player, level, pos, state);
                    if (breached) {
                        DoorBreachHelper.toggleDoor(level, pos, state, player);
                        if (Config.enableIronDoorSound) {
                            level.m_5594_(null, pos, ModSounds.KICK_IRON_DOOR_BREACH.get(), SoundSource.BLOCKS, 1.4f, 0.90f);
                        }
                        level.m_8767_(
                                ParticleTypes.f_123797_,
                                pos.m_123341_() + 0.5D,
                                pos.m_123342_() + 0.5D,
                                pos.m_123343_() + 0.5D,
                                16,
                                0.30D,
                                0.30D,
                                0.30D,
                                0.15D
                        );
                        level.m_8767_(
                                ParticleTypes.f_123813_,
                                pos.m_123341_() + 0.5D,
                                pos.m_123342_() + 0.5D,
                                pos.m_123343_() + 0.5D,
                                1,
                                0.0D,
                                0.0D,
                                0.0D,
                                0.0D
                        );
                        ModNetwork.sendToPlayer(player, new S2CCameraShakePacket(1.1f, 8));

                        // Unlike wooden doors, entities behind an iron door are pushed only on the
                        // kick that breaches it, not on the hits before.
                        if (Config.knockbackMobsBehindDoors) {
                            knockbackMobsNearBlock(player, level, pos);
                        }
                    } else {
                        if (Config.enableIronDoorSound) {
                            // Pitch varies per hit, 0.95 plus up to 0.15 times the random factor,
                            // so repeated hits on the same door do not sound identical.
                            level.m_5594_(null, pos, ModSounds.KICK_IRON_DOOR_HIT.get(), SoundSource.BLOCKS, 1.2f, 0.95f + player.m_217043_().m_188501_() * 0.15f);
                        }
                        level.m_8767_(
                                ParticleTypes.f_175830_,
                                pos.m_123341_() + 0.5D,
                                pos.m_123342_() + 0.5D,
                                pos.m_123343_() + 0.5D,
                                12,
                                0.25D,
                                0.25D,
                                0.25D,
                                0.10D
                        );
                        level.m_8767_(
                                ParticleTypes.f_123797_,
                                pos.m_123341_() + 0.5D,
                                pos.m_123342_() + 0.5D,
                                pos.m_123343_() + 0.5D,
                                8,
                                0.20D,
                                0.20D,
                                0.20D,
                                0.10D
                        );
                        ModNetwork.sendToPlayer(player, new S2CCameraShakePacket(0.6f, 5));
                    }
                }
                return;
            }
        }

        if (block instanceof TrapDoorBlock) {
            // Breaking needs the f_13102_ tag; a trapdoor outside that tag falls through to the
            // toggle branch when kickOpensDoors is on.
            if (Config.kickBreaksWoodenDoors && state.m_204336_(BlockTags.f_13102_)) {
                level.m_46953_(pos, true, player);
                if (Config.enableWoodenDoorSound) {
                    level.m_5594_(null, pos, ModSounds.KICK_WOOD_DOOR.get(), SoundSource.BLOCKS, 1.2f, 1.0f);
                }
                level.m_8767_(
                        ParticleTypes.f_123797_,
                        pos.m_123341_() + 0.5D,
                        pos.m_123342_() + 0.5D,
                        pos.m_123343_() + 0.5D,
                        12,
                        0.30D,
                        0.30D,
                        0.30D,
                        0.10D
                );
                ModNetwork.sendToPlayer(player, new S2CCameraShakePacket(0.7f, 5));
            } else if (Config.kickOpensDoors) {
                // The open property is inverted and written back with flag value 10; the game
                // event is chosen from !isOpen, which is the new state, so opening and closing
                // emit different events.
                boolean isOpen = state.m_61143_(TrapDoorBlock.f_57514_);
                BlockState newState = state.m_61124_(TrapDoorBlock.f_57514_, !isOpen);
                level.m_7731_(pos, newState, 10);
                level.m_142346_(player, !isOpen ? GameEvent.f_157796_ : GameEvent.f_157793_, pos);

                if (Config.enableWoodenDoorSound) {
                    level.m_5594_(null, pos, ModSounds.KICK_WOOD_DOOR.get(), SoundSource.BLOCKS, 1.2f, 1.0f);
                }
                level.m_8767_(
                        ParticleTypes.f_123759_,
                        pos.m_123341_() + 0.5D,
                        pos.m_123342_() + 0.5D,
                        pos.m_123343_() + 0.5D,
                        6,
                        0.20D,
                        0.20D,
                        0.20D,
                        0.05D
                );
                ModNetwork.sendToPlayer(player, new S2CCameraShakePacket(0.5f, 4));
            }
            // As with wooden doors, nearby entities are pushed whichever branch ran, including
            // when neither did.
            if (Config.knockbackMobsBehindDoors) {
                knockbackMobsNearBlock(player, level, pos);
            }
            return;
        }

        if (block instanceof FenceGateBlock) {
            // Same structure as the trapdoor case with the f_13055_ tag, except that breaking a
            // gate spawns no particles.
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
                level.m_8767_(
                        ParticleTypes.f_123759_,
                        pos.m_123341_() + 0.5D,
                        pos.m_123342_() + 0.5D,
                        pos.m_123343_() + 0.5D,
                        6,
                        0.20D,
                        0.20D,
                        0.20D,
                        0.05D
                );
                ModNetwork.sendToPlayer(player, new S2CCameraShakePacket(0.5f, 4));
            }
            if (Config.knockbackMobsBehindDoors) {
                knockbackMobsNearBlock(player, level, pos);
            }
        }
    }

    /**
     * Affects every living entity in the block's box grown by m_82400_(1.6D), using findTarget's
     * filter without its line-of-sight test, so entities on the far side of the door are reached
     * too.
     */
    private static void knockbackMobsNearBlock(ServerPlayer player, ServerLevel level, BlockPos pos) {
        AABB searchBox = new AABB(pos).m_82400_(1.6D);
        List<LivingEntity> mobs = level.m_6443_(
                LivingEntity.class,
                searchBox,
                e -> e != player && e.m_6084_() && !e.m_5833_() && !e.m_7307_(player)
        );

        for (LivingEntity mob : mobs) {
            // Players are skipped when m_7099_ returns false for them, matching the rule
            // handleKick applies to its target.
            if (mob instanceof Player otherPlayer && !player.m_7099_(otherPlayer)) {
                continue;
            }
            // Here knockback comes before damage, uses multiplier 1, and the damage is the plain
            // kickDamage, so kick type never changes what entities near a door receive.
            applyKickKnockback(player, mob, 1.0f);
            if (Config.kickDamage > 0.0D) {
                mob.m_6469_(player.m_269291_().m_269075_(player), (float) Config.kickDamage);
            }
        }
    }

    /**
     * Finds the entity to hit in two stages: a broad box query with a line-of-sight filter, then
     * an exact choice of the nearest candidate by ray hit or, failing that, by a view cone.
     * Returns null when nothing qualifies.
     */
    private static LivingEntity findTarget(ServerPlayer player) {
        Vec3 eyePos = player.m_146892_();
        Vec3 lookVec = player.m_20252_(1.0f);
        double reach = Config.kickReach;
        Vec3 reachVec = eyePos.m_82549_(lookVec.m_82490_(reach));

        // The search box is the player's own box extended along the look direction by reach and
        // then grown by 1.2, so it covers everything the ray or cone below could accept.
        AABB searchBox = player.m_20191_()
                .m_82369_(lookVec.m_82490_(reach))
                .m_82400_(1.2D);

        List<LivingEntity> list = player.m_9236_().m_6443_(
                LivingEntity.class,
                searchBox,
                e -> e != player && e.m_6084_() && !e.m_5833_() && !e.m_7307_(player)
                        && player.m_9236_().m_45547_(new ClipContext(eyePos, e.m_146892_(),
                                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player)).m_6662_() == HitResult.Type.MISS
        );

        LivingEntity closestTarget = null;
        double closestDist = Double.MAX_VALUE;

        for (LivingEntity entity : list) {
            // Growing each entity's box by 0.35 lets a ray that passes just beside a small or thin
            // entity still count as a hit.
            AABB entityBox = entity.m_20191_().m_82400_(0.35D);
            Optional<Vec3> hit = entityBox.m_82371_(eyePos, reachVec);

            if (hit.isPresent()) {
                // Ray hits are ranked by the distance from the eye to the point where the ray
                // enters the grown box, not to the entity's centre.
                double dist = eyePos.m_82557_(hit.get());
                if (dist < closestDist) {
                    closestDist = dist;
                    closestTarget = entity;
                }
                continue;
            }

            // No ray hit: accept entities within reach inside a cone around the look direction
            Vec3 toEntity = entity.m_146892_().m_82546_(eyePos);
            // Cone candidates are measured from eye to eye and dropped beyond Config.kickReach.
            double dist = toEntity.m_82553_();
            if (dist > reach) {
                continue;
            }

            // With a unit lookVec this dot product is the cosine of the angle to the entity, so
            // 0.55 admits roughly 56.6 degrees either side of the view.
            double dot = lookVec.m_82526_(toEntity.m_82541_());
            if (dot > 0.55D) {
                // The distance is squared before comparing against closestDist; an entity 1.5 away
                // scores 2.25.
                double distSqr = dist * dist;
                if (distSqr < closestDist) {
                    closestDist = distSqr;
                    closestTarget = entity;
                }
            }
        }

        return closestTarget;
    }

    /**
     * Pushes the target horizontally along a blend of the kicker's view and the line from kicker
     * to target, then lifts it to at least Config.kickUpward.
     */
    private static void applyKickKnockback(ServerPlayer player, LivingEntity target, float knockbackMultiplier) {
        Vec3 lookVec = player.m_20252_(1.0f);
        Vec3 toEntity = new Vec3(
                target.m_20185_() - player.m_20185_(),
                0.0D,
                target.m_20189_() - player.m_20189_()
        );

        double pushX;
        double pushZ;

        // When the horizontal offset is near zero, for a target almost directly above or below,
        // its direction cannot be used, so the push follows the view alone.
        if (toEntity.m_82556_() > 0.001D) {
            Vec3 norm = toEntity.m_82541_();
            // The push is 60 percent view and 40 percent offset direction; view (1, 0) and offset
            // (0, 1) give (0.6, 0.4), which the next step scales to about (0.832, 0.555).
            pushX = lookVec.f_82479_ * 0.60D + norm.f_82479_ * 0.40D;
            pushZ = lookVec.f_82481_ * 0.60D + norm.f_82481_ * 0.40D;
        } else {
            pushX = lookVec.f_82479_;
            pushZ = lookVec.f_82481_;
        }

        // Normalising makes the strength independent of how much the two directions cancel; a
        // near-zero result falls back to the yaw below.
        double len = Math.sqrt(pushX * pushX + pushZ * pushZ);
        if (len > 0.001D) {
            pushX /= len;
            pushZ /= len;
        } else {
            // Degenerate horizontal push: fall back to the player's yaw
            pushX = -Math.sin(player.m_146908_() * (Math.PI / 180.0));
            // For a yaw of 90 degrees this gives pushX -1 and pushZ 0.
            pushZ = Math.cos(player.m_146908_() * (Math.PI / 180.0));
        }

        // For example, kickKnockback 0.8 with a dropkick multiplier of 1.5 gives a strength of
        // 1.2.
        double strength = Config.kickKnockback * knockbackMultiplier;
        double upward = Config.kickUpward;

        // The push components are handed to m_147240_ negated.
        target.m_147240_(strength, -pushX, -pushZ);
        Vec3 delta = target.m_20184_();
        // Only the vertical velocity is adjusted, and only upward: a target already rising faster
        // than kickUpward keeps its speed.
        target.m_20334_(delta.f_82479_, Math.max(delta.f_82480_, upward), delta.f_82481_);
        target.f_19864_ = true;
    }

}
