/*
 * Drives the kick feature through the host. On the client, KickClientHandler turns key input into
 * a C2SKickPacket. On the server, ServerKickHandler checks the claimed type, the cooldown and the
 * kicker's state, then hits the zombie ahead, plays sounds and sends S2CKickPacket to clients.
 * Helpers count messages on the mod's "main" channel and list the names of sounds played in a
 * level. Tests measure each action by the difference it makes to those records, or clear them
 * first.
 */
package me.melnoro.melee_attack;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import host.Host;
import me.melnoro.melee_attack.client.KickClientHandler;
import me.melnoro.melee_attack.network.packet.C2SKickPacket;
import me.melnoro.melee_attack.network.packet.S2CKickPacket;
import me.melnoro.melee_attack.server.KickCooldownTracker;
import me.melnoro.melee_attack.server.ServerKickHandler;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

/** The tap kick, the charge kick input and the server's handling of a kick. */
class KickTest {

    static SimpleChannel channel() {
        return NetworkRegistry.channels().get(new ResourceLocation("melee_attack", "main"));
    }

    static long sent(Class<?> type) {
        // Counts over everything the channel has delivered since its last clear, so callers clear
        // it first or take a difference.
        return channel().delivered.stream().filter(s -> type.isInstance(s.message())).count();
    }

    /** Names of the sounds played in the level, in order. */
    static List<String> sounds(Level level) {
        // Each sound becomes the short name the assertions use, such as kick_miss.
        return level.sounds.stream().map(s -> s.sound().m_11660_().m_135815_()).toList();
    }

    private static long kicksSentBy(Runnable input) {
        // Counting before and after the input leaves out kicks sent by earlier steps.
        long before = sent(C2SKickPacket.class);
        input.run();
        return sent(C2SKickPacket.class) - before;
    }

    @Test
    void tapWhileCrouchingSendsASlideKickTheServerLands() {
        Host host = TestGame.start();
        Zombie zombie = TestGame.zombieAhead(host, 2);
        // This third flag makes the client pick SLIDE_KICK on the tap.
        host.player.m_20260_(true);

        TestGame.tap(host);

        assertEquals(KickType.SLIDE_KICK, KickClientHandler.getCurrentKickType());
        assertTrue(KickClientHandler.isKicking());
        assertTrue(KickClientHandler.isCooldownActive());
        // The client hears only the miss whoosh; the zombie's reading drops from 20 to 19 and it
        // gains the f_19597_ effect.
        assertEquals(List.of("kick_miss"), sounds(host.clientLevel));
        assertEquals(19f, zombie.m_21223_());
        assertTrue(zombie.m_21023_(MobEffects.f_19597_));
    }

    @Test
    void keyDoesNothingUnderAScreenOrWhileCoolingDown() {
        Host host = TestGame.start();
        // a charge held when a menu opens is dropped, so closing the menu fires no kick
        host.press(TestGame.kickKey());
        // The key is held for the full charge time before the screen opens, so a kick would be due
        // on release.
        host.tick(Config.chargeKickChargeTicks);
        host.mc.f_91080_ = new Screen(Component.m_237113_("menu"));
        assertEquals(0, kicksSentBy(() -> TestGame.tap(host)));
        host.mc.f_91080_ = null;
        // After the screen closes, a tick with the key up still sends nothing.
        assertEquals(0, kicksSentBy(host::tick));

        // These flags make the client detect a dropkick, which has a longer cooldown than a normal
        // kick.
        host.player.m_6858_(true);
        host.player.m_6853_(false);
        assertEquals(1, kicksSentBy(() -> TestGame.tap(host)));
        assertEquals(KickType.DROPKICK, KickClientHandler.getCurrentKickType());
        host.player.m_6858_(false);
        host.player.m_6853_(true);
        host.tick(24);
        // pressed 25 ticks after the dropkick: a normal cooldown would be over, the dropkick's is not
        assertEquals(0, kicksSentBy(() -> TestGame.tap(host)));
        host.tick(13);
        // pressed 40 ticks after (25 + 15)
        assertEquals(1, kicksSentBy(() -> TestGame.tap(host)));

        // The first tap is refused and the next is accepted, so the normal cooldown ends between
        // them.
        host.tick(23);
        // pressed 24, then 26 ticks after a normal kick
        assertEquals(0, kicksSentBy(() -> TestGame.tap(host)));
        assertEquals(1, kicksSentBy(() -> TestGame.tap(host)));
    }

    @Test
    void clientPicksTheTypeAndServerRechecksEveryClaim() {
        Host host = TestGame.start();
        ServerPlayer sp = host.serverPlayer;
        // sprinting, on ground, shift -> type the client picks; whether the server accepts a dropkick / a slide kick
        Object[][] states = {
            {false, true, false, KickType.NORMAL, false, false},
            {true, true, false, KickType.NORMAL, false, false},
            {false, false, false, KickType.NORMAL, false, false},
            {true, false, false, KickType.DROPKICK, true, false},
            {false, true, true, KickType.SLIDE_KICK, false, true},
            {true, false, true, KickType.DROPKICK, true, true},
        };
        // Each row sets the flags on both the client player and the server player, so client
        // detection and the server's check see the same state.
        for (Object[] s : states) {
            for (Player p : List.of(host.player, sp)) {
                p.m_6858_((boolean) s[0]);
                p.m_6853_((boolean) s[1]);
                p.m_20260_((boolean) s[2]);
            }
            assertEquals(s[3], KickClientHandler.detectKickType(host.player));
            // Indexed by claim ordinal in the order NORMAL, DROPKICK, SLIDE_KICK, CHARGE_KICK.
            // NORMAL and CHARGE_KICK are accepted in every row, and a refused dropkick or slide
            // kick becomes NORMAL. Row {true, false, false} accepts a DROPKICK claim but turns a
            // SLIDE_KICK claim into NORMAL.
            KickType[] expected = {KickType.NORMAL, (boolean) s[4] ? KickType.DROPKICK : KickType.NORMAL,
                (boolean) s[5] ? KickType.SLIDE_KICK : KickType.NORMAL, KickType.CHARGE_KICK};
            for (KickType claim : KickType.values()) {
                // Without the reset, the second claim in a row would fall inside the first claim's
                // cooldown and be dropped.
                KickCooldownTracker.reset(sp);
                ServerKickHandler.handleKick(sp, claim, 0f);
                // The type is read from the client's record for the server player's entity id, so
                // it shows what the server accepted and broadcast.
                assertEquals(expected[claim.ordinal()], KickClientHandler.getPlayerKickType(sp.m_19879_()),
                        claim + " claimed in state " + List.of(s));
            }
        }
    }

    @Test
    void holdingTheKeyForTheChargeTicksMakesAChargeKick() {
        Host host = TestGame.start();
        Zombie zombie = TestGame.zombieAhead(host, 2);

        // One tick short of the charge time, the release counts as a tap: a normal kick that takes
        // 1 from the zombie.
        TestGame.hold(host, Config.chargeKickChargeTicks - 1);
        assertEquals(KickType.NORMAL, KickClientHandler.getCurrentKickType());
        assertEquals(19f, zombie.m_21223_());

        // Waits out that kick's cooldown so the charge kick is not refused.
        host.tick(Config.kickCooldownTicks);
        TestGame.hold(host, Config.chargeKickChargeTicks);
        assertEquals(KickType.CHARGE_KICK, KickClientHandler.getCurrentKickType());
        // The charge kick lands later and takes 6: 19 becomes 13.
        host.tick(14);
        assertEquals(19f - 6f, zombie.m_21223_());
    }

    /** Holds the key for the ticks, releases it, and gives each client sound with the tick it played in. */
    private static List<String> chargeSounds(Host host, int ticks) {
        // Each sound is recorded with the tick it played in, counting from 1; the key is released
        // in tick ticks + 1, so the sounds of the release tick are kept too.
        List<String> played = new ArrayList<>();
        host.clientLevel.sounds.clear();
        host.press(TestGame.kickKey());
        for (int i = 1; i <= ticks + 1; i++) {
            if (i == ticks + 1) host.release(TestGame.kickKey());
            host.tick();
            for (String s : sounds(host.clientLevel)) played.add(s + "@" + i);
            host.clientLevel.sounds.clear();
        }
        return played;
    }

    @Test
    void chargeSoundsPlayAtTheirTicks() {
        Host host = TestGame.start();
        // With the default charge time, breath_out plays in the release tick, 56.
        assertEquals(List.of("kick_charge@40", "kick_charge_breath_in@42", "kick_charge_breath_out@56"),
                chargeSounds(host, 55));

        host.tick(Config.kickCooldownTicks);
        // Config fields are static and changed in place here. At 80 ticks, kick_charge stays at
        // tick 40, while breath_in moves to 66 and breath_out to the release tick 81.
        Config.chargeKickChargeTicks = 80;
        assertEquals(List.of("kick_charge@40", "kick_charge_breath_in@66", "kick_charge_breath_out@81"),
                chargeSounds(host, 80));
    }

    @Test
    void serverAnswersAChargeKickAndWhooshesAndHitsLater() {
        Host host = TestGame.start();
        Zombie zombie = TestGame.zombieAhead(host, 2);
        // Cleared so that sent() counts only the packets caused by this charge kick.
        channel().delivered.clear();

        TestGame.hold(host, Config.chargeKickChargeTicks);
        assertEquals(1, sent(S2CKickPacket.class));
        // The server plays breath_out as soon as it accepts the charge kick.
        assertEquals(List.of("kick_charge_breath_out"), sounds(host.level));

        // Five ticks on, breath_out is still the only sound; the whoosh comes on the sixth.
        host.tick(5);
        assertEquals(1, host.level.sounds.size());
        host.tick();
        assertEquals(List.of("kick_charge_breath_out", "kick_miss"), sounds(host.level));

        // After 13 ticks the zombie is untouched, and the hit lands on the 14th: 20 becomes 14,
        // followed by kick_charge_hit.
        host.tick(7);
        assertEquals(20f, zombie.m_21223_());
        host.tick();
        assertEquals(14f, zombie.m_21223_());
        assertEquals("kick_charge_hit", sounds(host.level).get(2));
    }

    @Test
    void deadOrSpectatingKickersAreIgnored() {
        Host host = TestGame.start();
        Zombie zombie = TestGame.zombieAhead(host, 2);
        ServerPlayer sp = host.serverPlayer;
        channel().delivered.clear();

        // One kick from a spectator, then one after the second call sets 0; neither sends a
        // packet, plays a sound or harms the zombie.
        sp.m_143403_(GameType.SPECTATOR);
        ServerKickHandler.handleKick(sp, KickType.NORMAL, 0f);
        sp.m_143403_(GameType.SURVIVAL);
        sp.m_21153_(0);
        ServerKickHandler.handleKick(sp, KickType.NORMAL, 0f);
        assertTrue(channel().delivered.isEmpty());
        assertTrue(host.level.sounds.isEmpty());
        assertEquals(20f, zombie.m_21223_());

        // alive again: the ignored kicks set no cooldown; dying during the wind-up cancels whoosh and hit
        sp.m_21153_(20);
        ServerKickHandler.handleKick(sp, KickType.CHARGE_KICK, 0f);
        assertEquals(1, sent(S2CKickPacket.class));
        // Setting 0 during the wind-up leaves breath_out as the only sound after 20 ticks, and the
        // zombie unhurt.
        sp.m_21153_(0);
        host.tick(20);
        assertEquals(List.of("kick_charge_breath_out"), sounds(host.level));
        assertEquals(20f, zombie.m_21223_());
    }

    @Test
    void serverCooldownDropsEarlyKicksAndTrackingClientsSeeKicks() {
        Host host = TestGame.start();
        Zombie zombie = TestGame.zombieAhead(host, 2);
        ServerPlayer sp = host.serverPlayer;

        ServerKickHandler.handleKick(sp, KickType.NORMAL, 0f);
        // One tick before kickCooldownTicks the second kick is dropped; one tick later the third
        // lands, taking the zombie from 19 to 18.
        host.tick(Config.kickCooldownTicks - 1);
        ServerKickHandler.handleKick(sp, KickType.NORMAL, 0f);
        assertEquals(19f, zombie.m_21223_());
        host.tick();
        ServerKickHandler.handleKick(sp, KickType.NORMAL, 0f);
        assertEquals(18f, zombie.m_21223_());

        // Kicks by a second player, added nearby, reach this client's record of who is kicking.
        ServerPlayer other = host.addOtherPlayer(5.5, 64, 0.5);
        assertFalse(KickClientHandler.isPlayerKicking(other.m_19879_()));
        ServerKickHandler.handleKick(other, KickType.NORMAL, 0f);
        assertTrue(KickClientHandler.isPlayerKicking(other.m_19879_()));
    }
}
