/*
 * Checks what a kick does to things in front of the player other than mobs. Projectiles are sent
 * back along a new course, and the kicker's boots decide that course, its speed and who owns the
 * projectile. Primed TNT is pushed only by a charge kick. Each case adds the entity in front of
 * the player's eye, taps the kick through TestGame and waits 30 ticks. It then compares motion,
 * owner, pickup state, played sounds and the zombie's reading.
 */
package me.melnoro.melee_attack;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import host.Host;
import me.melnoro.melee_attack.sound.ModSounds;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.entity.projectile.LargeFireball;
import net.minecraft.world.entity.projectile.ThrownPotion;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterials;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

/** A kick deflects the projectile in front; a charge kick pushes primed TNT. */
class ProjectileTest {
    /**
     * The player's feet y of 64 plus the standing eye height of 1.62, so projectiles fly level
     * with the look.
     */
    private static final double EYE = 65.62;

    private static void boots(Host host, ArmorMaterials material) {
        // Only the server copy gets the boots, as the server handles the deflection.
        host.serverPlayer.m_8061_(EquipmentSlot.FEET, new ItemStack(new ArmorItem(material, ArmorItem.Type.BOOTS, new Item.Properties())));
    }

    /** Adds the entity, taps the kick and waits out the cooldown. */
    private static <T extends Entity> T kicked(Host host, T e) {
        host.level.m_7967_(e);
        TestGame.tap(host);
        // Thirty ticks outlast the tap's cooldown, so the next tap in the same test is not
        // refused.
        host.tick(30);
        return e;
    }

    private static boolean played(Host host, SoundEvent sound) {
        return host.level.sounds.stream().anyMatch(s -> s.sound() == sound);
    }

    private static void assertVec(Vec3 expected, Vec3 actual) {
        // The vectors must agree within a tolerance of 1e-6 or the message shows both.
        assertTrue(expected.m_82557_(actual) < 1.0E-6, "expected " + expected + " but was " + actual);
    }

    @Test
    void kickSendsAnArrowAlongTheLookAndHitsNothingElse() {
        Host host = TestGame.start();
        boots(host, ArmorMaterials.IRON);
        Zombie archer = TestGame.zombieAhead(host, 2);
        // The arrow starts ahead of the player, moving back towards them at 1.5 per tick, and the
        // zombie owns it.
        Arrow arrow = new Arrow(host.level, 0.5, EYE, 2.5);
        arrow.m_5602_(archer);
        arrow.m_20334_(0, 0, -1.5);

        kicked(host, arrow);

        // Iron boots send it straight along the look at the same 1.5, keep the zombie as owner and
        // disallow pickup; the zombie is left untouched.
        assertVec(new Vec3(0, 0, 1.5), arrow.m_20184_());
        assertSame(archer, arrow.m_19749_());
        assertEquals(AbstractArrow.Pickup.DISALLOWED, arrow.f_36705_);
        assertTrue(played(host, ModSounds.KICK_DEFLECT_ARROW.get()));
        assertEquals(20f, archer.m_21223_());
    }

    @Test
    void bootTierDecidesWhereTheProjectileGoes() {
        Host host = TestGame.start();
        // Bare feet: scattered upwards and slowed to 0.6 of its speed
        ThrownPotion potion = new ThrownPotion(host.level, 0.5, EYE, 2.5);
        // With no boots, speed 1 becomes 0.6 and the y motion is upwards.
        potion.m_20334_(0, 0, -1);
        kicked(host, potion).m_146870_();
        assertEquals(0.6, potion.m_20184_().m_82553_(), 1.0E-6);
        assertTrue(potion.m_20184_().f_82480_ > 0);
        assertTrue(played(host, ModSounds.KICK_DEFLECT_POTION.get()));

        // Diamond: back at its owner, and the kicker owns it
        boots(host, ArmorMaterials.DIAMOND);
        Zombie archer = new Zombie(host.level);
        // Diamond boots aim at the owner's middle, 1.95 / 2 above its feet at (6.5, 64, 2.5); from
        // the arrow at eye height this gives the direction (6, 64 + 0.975 - 65.62, 0), normalised
        // at speed 1.
        archer.m_6034_(6.5, 64, 2.5);
        Arrow arrow = new Arrow(host.level, 0.5, EYE, 2.5);
        arrow.m_5602_(archer);
        arrow.m_20334_(0, 0, -1);
        kicked(host, arrow).m_146870_();
        assertVec(new Vec3(6, 64 + 1.95 / 2 - EYE, 0).m_82541_(), arrow.m_20184_());
        assertSame(host.serverPlayer, arrow.m_19749_());

        // A fireball also gets its power along the new course
        Zombie ghast = new Zombie(host.level);
        ghast.m_6034_(-5.5, 64, 2.5);
        LargeFireball fireball = new LargeFireball(host.level, ghast, 1, 0, 0, 1);
        fireball.m_6034_(0.5, EYE, 2.5);
        fireball.m_20334_(0.5, 0, 0);
        kicked(host, fireball);
        // Same aiming towards the zombie at x -5.5. Speed 0.5 is kept, and the three power fields
        // become 0.1 along the same direction.
        Vec3 back = new Vec3(-6, 64 + 1.95 / 2 - EYE, 0).m_82541_();
        assertVec(back.m_82490_(0.5), fireball.m_20184_());
        assertVec(back.m_82490_(0.1), new Vec3(fireball.f_36813_, fireball.f_36814_, fireball.f_36815_));
        assertSame(host.serverPlayer, fireball.m_19749_());
    }

    @Test
    void projectileBehindThePlayerIsLeftAlone() {
        Host host = TestGame.start();
        Zombie zombie = TestGame.zombieAhead(host, 2);
        // The arrow starts behind the player, so the kick still hits the zombie ahead but leaves
        // the arrow's motion, owner and pickup state alone.
        Arrow arrow = new Arrow(host.level, 0.5, EYE, -1.0);
        arrow.m_20334_(0, 0, 1);

        kicked(host, arrow);

        assertVec(new Vec3(0, 0, 1), arrow.m_20184_());
        assertNull(arrow.m_19749_());
        assertEquals(AbstractArrow.Pickup.ALLOWED, arrow.f_36705_);
        assertTrue(zombie.m_21223_() < 20f);
    }

    @Test
    void chargeKickPushesPrimedTntButATapDoesNot() {
        Host host = TestGame.start();
        Zombie zombie = TestGame.zombieAhead(host, 2);
        // A tap leaves the TNT at rest and lands its normal hit on the zombie, from 20 to 19.
        PrimedTnt tnt = kicked(host, new PrimedTnt(host.level, 0.5, 64, 2.5, null));
        assertVec(Vec3.f_82478_, tnt.m_20184_());
        assertEquals(19f, zombie.m_21223_());

        host.level.sounds.clear();
        // The full charge time plus 16 ticks lets the delayed charge hit land.
        TestGame.hold(host, Config.chargeKickChargeTicks);
        host.tick(16);

        // The push is 0.3 upwards plus tntKickPushStrength along z, and the zombie's reading stays
        // at 19.
        assertVec(new Vec3(0, 0.3, Config.tntKickPushStrength), tnt.m_20184_());
        assertTrue(played(host, ModSounds.KICK_CHARGE_HIT.get()));
        assertEquals(19f, zombie.m_21223_());
    }
}
