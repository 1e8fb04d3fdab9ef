package me.melnoro.melee_attack;

import host.Host;

import net.minecraft.client.KeyMapping;
import net.minecraft.world.entity.monster.Zombie;

/** Starts games on the stand-in host for the tests and plays the kick key. */
public final class TestGame {
    private TestGame() {
    }

    /**
     * A new game with the mod loaded (configs re-read, so settings a test changed are back to the file's), the
     * local player on the ground at (0.5, 64, 0.5) looking south (+z). Client-side kick state left by an earlier
     * game (cooldown, animation, camera shake) is run out first.
     */
    public static Host start() {
        Host host = Host.start();
        // This must outlast every client-side kick effect, or state from an earlier game leaks
        // into the next test.
        host.tick(100);
        host.player.m_6034_(0.5, 64, 0.5);
        // Ticks after the move and before the sound lists are cleared, so anything this tick plays
        // is dropped too.
        host.tick();
        host.level.sounds.clear();
        host.clientLevel.sounds.clear();
        return host;
    }

    public static KeyMapping kickKey() {
        return Host.keyMapping("key.melee_attack.kick");
    }

    /** Presses the kick key for one tick and releases it. */
    public static void tap(Host host) {
        // Two ticks in all: one held, one after the release.
        hold(host, 1);
    }

    /** Holds the kick key for the given number of ticks, then releases it (one more tick). */
    public static void hold(Host host, int ticks) {
        host.press(kickKey());
        host.tick(ticks);
        host.release(kickKey());
        host.tick();
    }

    /** A zombie standing on the ground the given distance south of the local player. */
    public static Zombie zombieAhead(Host host, double distance) {
        Zombie zombie = new Zombie(host.level);
        zombie.m_6034_(0.5, 64, 0.5 + distance);
        zombie.m_6853_(true);
        host.level.m_7967_(zombie);
        return zombie;
    }
}
