/*
 * Checks what a kick does to the thing it hits, either through TestGame's client-side tap and hold
 * or by calling ServerKickHandler.handleKick directly after clearing the cooldown. Results are
 * read from several places: health, motion and potion effects, shield state, dropped items and
 * fall distance. They also include sounds and particles recorded by the level, and camera-shake
 * packets counted with helpers shared from KickTest.
 */
package me.melnoro.melee_attack;

import static me.melnoro.melee_attack.KickTest.channel;
import static me.melnoro.melee_attack.KickTest.sent;
import static me.melnoro.melee_attack.KickTest.sounds;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import host.Host;
import me.melnoro.melee_attack.network.packet.S2CCameraShakePacket;
import me.melnoro.melee_attack.server.KickCooldownTracker;
import me.melnoro.melee_attack.server.ServerKickHandler;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterials;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

/** The hit on an entity and the charge kick's effects. */
class HitTest {

    /** The server handles a kick of the type now (its cooldown cleared) and runs the ticks a charge kick waits. */
    private static void kick(Host host, KickType type) {
        // Clearing the cooldown lets a test kick again without ticking. Clearing sounds makes
        // later sound checks see only this kick. Passing a fall of 0 means no landing bonus
        // applies.
        KickCooldownTracker.reset(host.serverPlayer);
        host.level.sounds.clear();
        ServerKickHandler.handleKick(host.serverPlayer, type, 0f);
        // A charge kick lands only after this delay, so a health check straight after handleKick
        // would see no damage.
        if (type == KickType.CHARGE_KICK) host.tick(ServerKickHandler.CHARGE_KICK_HIT_DELAY_TICKS);
    }

    private static void wearBoots(Host host, ArmorMaterials material) {
        host.serverPlayer.m_8061_(EquipmentSlot.FEET,
                new ItemStack(new ArmorItem(material, ArmorItem.Type.BOOTS, new Item.Properties())));
    }

    /**
     * Places the creeper two blocks ahead, at (0.5, 64, 2.5), on the ground and holding the item
     * the drop checks look for.
     */
    private static Creeper creeperWithIngotAhead(Host host) {
        Creeper creeper = new Creeper(host.level);
        creeper.m_6034_(0.5, 64, 2.5);
        creeper.m_6853_(true);
        creeper.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42416_));
        host.level.m_7967_(creeper);
        return creeper;
    }

    private static List<ItemEntity> dropped(Host host) {
        return host.level.entities().stream().filter(e -> e instanceof ItemEntity).map(e -> (ItemEntity) e).toList();
    }

    @Test
    void tapKickHurtsAndPushesTheZombieAhead() {
        Host host = TestGame.start();
        Zombie zombie = TestGame.zombieAhead(host, 2);
        // Clears earlier packets so the count below sees only this kick's shake.
        channel().delivered.clear();

        TestGame.tap(host);

        assertEquals(20f - (float) Config.kickDamage, zombie.m_21223_());
        Vec3 motion = zombie.m_20184_();
        // The zombie stands straight south, so all horizontal knockback is on z and x stays 0.
        assertEquals(0, motion.f_82479_, 1e-6);
        assertEquals(Config.kickKnockback, motion.f_82481_, 1e-6);
        assertTrue(motion.f_82480_ >= Config.kickUpward);
        // The hit sound and the crit particle are placed at the target, matched here by its z.
        assertTrue(host.level.sounds.stream().anyMatch(s ->
                s.sound().m_11660_().m_135815_().equals("kick_normal") && s.z() == zombie.m_20189_()));
        assertTrue(host.level.particles.stream().anyMatch(p ->
                p.type().toString().equals("crit") && p.z() == zombie.m_20189_()));
        assertEquals(1, sent(S2CCameraShakePacket.class));
    }

    @Test
    void onlyTheNearestTargetInReachAndViewIsHit() {
        Host host = TestGame.start();
        // The zombie at -1 is behind the player and the one at 4 is beyond reach, so neither takes
        // damage.
        Zombie behind = TestGame.zombieAhead(host, -1);
        Zombie far = TestGame.zombieAhead(host, 4);
        TestGame.tap(host);
        assertEquals(20f, behind.m_21223_());
        assertEquals(20f, far.m_21223_());

        Zombie near = TestGame.zombieAhead(host, 1.5);
        Zombie next = TestGame.zombieAhead(host, 2.3);
        // Of two zombies in reach, only the nearer one at 1.5 loses a point.
        kick(host, KickType.NORMAL);
        assertEquals(19f, near.m_21223_());
        assertEquals(20f, next.m_21223_());

        // a mob just behind a wall is not kicked through it; the kick lands on the wall
        near.m_146870_();
        next.m_146870_();
        // Two glass blocks at z=1 wall off the zombie at 2. The kick lands on the wall, and the
        // zombie keeps full health.
        host.level.m_7731_(new BlockPos(0, 64, 1), Blocks.f_50058_.m_49966_(), 3);
        host.level.m_7731_(new BlockPos(0, 65, 1), Blocks.f_50058_.m_49966_(), 3);
        Zombie walled = TestGame.zombieAhead(host, 2);
        kick(host, KickType.NORMAL);
        assertEquals(20f, walled.m_21223_());
    }

    @Test
    void eachKickTypeHasItsDamageKnockbackEffectAndSound() {
        Host host = TestGame.start();
        ServerPlayer sp = host.serverPlayer;
        // type -> damage and knockback multipliers, sound at the target
        Map<KickType, Object[]> types = Map.of(
                KickType.NORMAL, new Object[] {1.0, 1.0, "kick_normal"},
                KickType.SLIDE_KICK, new Object[] {1.0, Config.slideKickKnockbackMultiplier, "kick_normal"},
                KickType.DROPKICK, new Object[] {Config.dropkickDamageMultiplier, Config.dropkickKnockbackMultiplier, "kick_jump"},
                KickType.CHARGE_KICK, new Object[] {Config.chargeKickDamageMultiplier, Config.chargeKickKnockbackMultiplier, "kick_charge_hit"});
        // The loop reads t[0] for every KickType value, so each value needs an entry in the map.
        // Expected damage and z knockback are the configured base values times these multipliers.
        for (KickType type : KickType.values()) {
            Object[] t = types.get(type);
            // Each round puts the player in that type's movement state and uses a fresh zombie 2
            // blocks ahead, which is discarded after its checks.
            sp.m_20260_(type == KickType.SLIDE_KICK);
            sp.m_6858_(type == KickType.DROPKICK);
            sp.m_6853_(type != KickType.DROPKICK);
            Zombie zombie = TestGame.zombieAhead(host, 2);
            zombie.m_6853_(false);

            kick(host, type);

            assertEquals(20f - (float) (Config.kickDamage * (double) t[0]), zombie.m_21223_(), 1e-5, type.name());
            Vec3 motion = zombie.m_20184_();
            assertEquals(Config.kickKnockback * (double) t[1], motion.f_82481_, 1e-5, type.name());
            // Upward motion is exactly kickUpward for every type, while the tap test only checks a
            // lower bound.
            assertEquals(Config.kickUpward, motion.f_82480_, 1e-6, type.name());
            assertTrue(host.level.sounds.stream().anyMatch(s -> s.sound().m_11660_().m_135815_().equals(t[2])
                    && s.z() == zombie.m_20189_()), type.name());
            MobEffectInstance slowness = zombie.m_21124_(MobEffects.f_19597_);
            // Only the slide kick slows the target, with the configured duration and level.
            assertEquals(type == KickType.SLIDE_KICK, slowness != null, type.name());
            zombie.m_146870_();
            if (type == KickType.SLIDE_KICK) {
                assertEquals(Config.slideKickSlownessDuration, slowness.m_19557_());
                assertEquals(Config.slideKickSlownessLevel, slowness.m_19564_());
            }
            // The dropkick also throws the kicker forward at dropkickPlayerLaunch, with 0.1
            // upward.
            if (type == KickType.DROPKICK) {
                assertEquals(Config.dropkickPlayerLaunch, sp.m_20184_().f_82481_, 1e-6);
                assertEquals(0.1, sp.m_20184_().f_82480_, 1e-6);
                assertTrue(sp.f_19864_);
            }
        }
    }

    @Test
    void aRaisedShieldIsKnockedDown() {
        Host host = TestGame.start();
        Zombie zombie = TestGame.zombieAhead(host, 2);
        zombie.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(new ShieldItem(new Item.Properties())));
        zombie.m_6672_(InteractionHand.MAIN_HAND);
        // A raised shield on a mob is knocked down and the shield sound plays.
        kick(host, KickType.NORMAL);
        assertFalse(zombie.m_21254_());
        assertTrue(sounds(host.level).contains("kick_shield"));
        zombie.m_146870_();

        // A player's raised off-hand shield is not just lowered but disabled.
        ServerPlayer other = host.addOtherPlayer(0.5, 64, 2.5);
        other.m_8061_(EquipmentSlot.OFFHAND, new ItemStack(new ShieldItem(new Item.Properties())));
        other.m_6672_(InteractionHand.OFF_HAND);
        kick(host, KickType.NORMAL);
        assertTrue(other.isShieldDisabled());
        assertFalse(other.m_21254_());

        // With disableShields off, the raised shield stays up and no shield sound plays; kick()
        // cleared earlier sounds first.
        Config.disableShields = false;
        other.m_6672_(InteractionHand.OFF_HAND);
        kick(host, KickType.NORMAL);
        assertTrue(other.m_21254_());
        assertFalse(sounds(host.level).contains("kick_shield"));
    }

    @Test
    void playersAreKickedOnlyWhenPvpIsOn() {
        Host host = TestGame.start();
        ServerPlayer other = host.addOtherPlayer(0.5, 64, 2.5);
        // With PvP off, the other player keeps full health and gets no motion. Once PvP is on and
        // the cooldown has passed, the same tap costs one point and pushes them south.
        host.server.m_129997_(false);
        TestGame.tap(host);
        assertEquals(20f, other.m_21223_());
        assertEquals(Vec3.f_82478_, other.m_20184_());

        host.server.m_129997_(true);
        host.tick(Config.kickCooldownTicks);
        TestGame.tap(host);
        assertEquals(19f, other.m_21223_());
        assertTrue(other.m_20184_().f_82481_ > 0);
    }

    @Test
    void landingOnTheTargetFromAboveOneAndAHalfBlocksAddsTheFall() {
        Host host = TestGame.start();
        Zombie zombie = TestGame.zombieAhead(host, 2);
        // Airborne after a 5-block fall, the hit does 1 plus 2 extra and resets the server fall
        // distance. It also bounces the player back and up, and a second shake is sent.
        host.player.m_6853_(false);
        host.player.f_19789_ = 5f;
        channel().delivered.clear();
        TestGame.tap(host);
        assertEquals(20f - 1f - 2f, zombie.m_21223_());
        assertEquals(0f, host.serverPlayer.f_19789_);
        Vec3 rebound = host.player.m_20184_();
        assertTrue(rebound.f_82481_ < 0 && rebound.f_82480_ > 0, rebound.toString());
        assertEquals(2, sent(S2CCameraShakePacket.class));

        zombie.m_21153_(20);
        host.player.m_20256_(Vec3.f_82478_);
        // At 1.5 blocks there is no extra damage, no reset and no rebound, so the fall must exceed
        // 1.5.
        host.player.f_19789_ = 1.5f;
        host.tick(Config.kickCooldownTicks);
        TestGame.tap(host);
        assertEquals(19f, zombie.m_21223_());
        assertEquals(1.5f, host.serverPlayer.f_19789_);
        assertEquals(Vec3.f_82478_, host.player.m_20184_());

        // the client's claim is only believed up to the server's own fall distance
        zombie.m_21153_(20);
        // The server's fall is 4 while the call claims 100. The extra damage is 1, less than the 2
        // added at 5 blocks, so the claim of 100 is not used.
        host.serverPlayer.f_19789_ = 4f;
        KickCooldownTracker.reset(host.serverPlayer);
        ServerKickHandler.handleKick(host.serverPlayer, KickType.NORMAL, 100f);
        assertEquals(20f - 1f - 1f, zombie.m_21223_());

        // a charge kick lands with the fall distance sent at release, though the player fell less since
        zombie.m_21153_(20);
        // The fall is 8 at release and cut to 2 during the 14-tick wait, yet the charge kick still
        // adds 5 on top of its 6.
        host.player.f_19789_ = 8f;
        host.tick(Config.kickCooldownTicks);
        TestGame.hold(host, Config.chargeKickChargeTicks);
        host.player.f_19789_ = 2f;
        host.tick(14);
        assertEquals(20f - 6f - 5f, zombie.m_21223_());
    }

    @Test
    void chargeKickDisarmsAndIgnitesTheCreeperAndEndsTheFall() {
        Host host = TestGame.start();
        // A disarm chance of 1 makes the disarm certain, so the check does not depend on chance.
        Config.chargeKickBaseDisarmChance = 1.0;
        Creeper creeper = creeperWithIngotAhead(host);
        host.player.m_6853_(false);
        host.player.f_19789_ = 1f;

        TestGame.hold(host, Config.chargeKickChargeTicks);
        host.tick(14);

        assertTrue(creeper.m_32311_());
        assertTrue(creeper.m_21205_().m_41619_());
        assertEquals(1, dropped(host).size());
        assertTrue(dropped(host).get(0).m_32055_().m_150930_(Items.f_42416_));
        // The charge hit ends the player's fall, leaving the server fall distance at 0.
        assertEquals(0f, host.serverPlayer.f_19789_);
    }

    @Test
    void disarmChanceBootBonusAndChargeSwitches() {
        Host host = TestGame.start();
        // The base chance is 0 and iron boots add 1. Leather boots leave the creeper armed and
        // unlit with the fall kept at 1, while iron boots disarm it.
        Config.chargeKickBaseDisarmChance = 0;
        Config.chargeKickIgnitesCreepers = false;
        Config.chargeKickFallDamageTransfer = false;
        Config.ironBootDisarmBonus = 1.0;
        Creeper creeper = creeperWithIngotAhead(host);
        host.player.m_6853_(false);
        host.player.f_19789_ = 1f;

        wearBoots(host, ArmorMaterials.LEATHER);
        kick(host, KickType.CHARGE_KICK);
        assertFalse(creeper.m_21205_().m_41619_());
        assertFalse(creeper.m_32311_());
        assertEquals(1f, host.serverPlayer.f_19789_);

        wearBoots(host, ArmorMaterials.IRON);
        kick(host, KickType.CHARGE_KICK);
        assertTrue(creeper.m_21205_().m_41619_());
        assertEquals(1, dropped(host).size());

        // with the transfer off, a charge kick landing from 6 blocks adds no fall damage and keeps the fall
        creeper.m_146870_();
        host.serverPlayer.m_8061_(EquipmentSlot.FEET, ItemStack.f_41583_);
        Zombie zombie = TestGame.zombieAhead(host, 1.8);
        // With fall transfer off, a 6-block fall adds nothing to the 6 damage, and the fall stays
        // at 6.
        host.player.f_19789_ = 6f;
        kick(host, KickType.CHARGE_KICK);
        assertEquals(20f - 6f, zombie.m_21223_());
        assertEquals(6f, host.serverPlayer.f_19789_);
    }

    @Test
    void bootsAddTheirMaterialBonusToChargeKicksOnly() {
        Host host = TestGame.start();
        Config.leatherBootDamageBonus = 0.25;
        // Only the leather bonus is set here, so the other map values must equal the config
        // defaults.
        Map<ArmorMaterials, Double> bonus = Map.of(ArmorMaterials.LEATHER, 0.25, ArmorMaterials.CHAIN, 0.5,
                ArmorMaterials.IRON, 1.0, ArmorMaterials.GOLD, 0.0, ArmorMaterials.DIAMOND, 1.5, ArmorMaterials.NETHERITE, 2.0);
        for (Map.Entry<ArmorMaterials, Double> e : bonus.entrySet()) {
            wearBoots(host, e.getKey());
            LivingEntity zombie = TestGame.zombieAhead(host, 2);
            kick(host, KickType.CHARGE_KICK);
            // Damage is kickDamage x (charge multiplier + boot bonus); netherite adds 2.0 to the
            // multiplier and gold adds nothing.
            assertEquals(20 - Config.kickDamage * (Config.chargeKickDamageMultiplier + e.getValue()), zombie.m_21223_(),
                    1e-5, e.getKey().name());
            zombie.m_146870_();
        }
        wearBoots(host, ArmorMaterials.NETHERITE);
        LivingEntity zombie = TestGame.zombieAhead(host, 2);
        // A plain kick with netherite boots does only kickDamage.
        kick(host, KickType.NORMAL);
        assertEquals(20 - Config.kickDamage, zombie.m_21223_(), 1e-5);
    }
}
