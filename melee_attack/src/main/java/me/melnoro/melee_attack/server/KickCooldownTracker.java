/*
 * Remembers the tick of each player's last kick, keyed by UUID, and answers whether the cooldown
 * has passed.
 */
package me.melnoro.melee_attack.server;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.entity.player.Player;

public class KickCooldownTracker {
    private static final Map<UUID, Long> LAST_KICK_TICKS = new ConcurrentHashMap<>();

    public static boolean canKick(Player player, long currentTick, int cooldownTicks) {
        Long lastKick = LAST_KICK_TICKS.get(player.m_20148_());
        if (lastKick == null) return true;
        // A player with no entry may kick. Otherwise a last kick at tick 100 with a 20-tick
        // cooldown allows the next kick from tick 120.
        return (currentTick - lastKick) >= cooldownTicks;
    }

    public static void setLastKick(Player player, long currentTick) {
        LAST_KICK_TICKS.put(player.m_20148_(), currentTick);
    }

    public static void reset(Player player) {
        LAST_KICK_TICKS.remove(player.m_20148_());
    }
}
