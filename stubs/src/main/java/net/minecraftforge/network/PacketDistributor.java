// Stand-in for Forge 47: who a server-to-client packet goes to. The host has one client; a target
// reaches it when the player it stands for (or a player tracking the entity) is that client's player.
package net.minecraftforge.network;

import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(player -> player.connected);
    /** The entity itself if it is the connected player, and every connected player in its level (all track it). */
    public static final PacketDistributor<Entity> TRACKING_ENTITY_AND_SELF = new PacketDistributor<>(entity ->
            entity.m_9236_().entities().stream().anyMatch(e -> e instanceof ServerPlayer p && p.connected));

    private final Function<T, Boolean> reachesClient;

    private PacketDistributor(Function<T, Boolean> reachesClient) {
        this.reachesClient = reachesClient;
    }

    public PacketTarget with(Supplier<T> input) {
        return new PacketTarget(() -> reachesClient.apply(input.get()));
    }

    public record PacketTarget(Supplier<Boolean> reachesClient) {}
}
