/*
 * Opens one Forge SimpleChannel named "melee_attack:main" and registers three messages on it: the
 * kick request from client to server, and the kick and camera-shake messages from server to
 * clients. register must run before any send method, because every send goes through the static
 * channel it stores.
 */
package me.melnoro.melee_attack.network;

import me.melnoro.melee_attack.network.packet.C2SKickPacket;
import me.melnoro.melee_attack.network.packet.S2CCameraShakePacket;
import me.melnoro.melee_attack.network.packet.S2CKickPacket;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public class ModNetwork {

    /**
     * The client and server acceptance checks are plain equals against this string, so both sides
     * must report exactly "1".
     */
    private static final String PROTOCOL_VERSION = "1";
    private static SimpleChannel INSTANCE;
    /**
     * IDs follow registration order: 0, 1 and 2. Reordering the messageBuilder calls shifts the ID
     * of every later message, so both sides need the same order.
     */
    private static int packetId = 0;

    private static int nextId() {
        return packetId++;
    }

    public static void register() {
        SimpleChannel net = NetworkRegistry.newSimpleChannel(
                new ResourceLocation("melee_attack", "main"),
                () -> PROTOCOL_VERSION,
                PROTOCOL_VERSION::equals,
                PROTOCOL_VERSION::equals);
        INSTANCE = net;

        // The decoders are the byte-buffer constructors, and the handlers run on the main thread,
        // so they can touch game state directly.
        net.messageBuilder(C2SKickPacket.class, nextId(), NetworkDirection.PLAY_TO_SERVER)
                .decoder(C2SKickPacket::new)
                .encoder(C2SKickPacket::toBytes)
                .consumerMainThread(C2SKickPacket::handle)
                .add();

        net.messageBuilder(S2CKickPacket.class, nextId(), NetworkDirection.PLAY_TO_CLIENT)
                .decoder(S2CKickPacket::new)
                .encoder(S2CKickPacket::toBytes)
                .consumerMainThread(S2CKickPacket::handle)
                .add();

        net.messageBuilder(S2CCameraShakePacket.class, nextId(), NetworkDirection.PLAY_TO_CLIENT)
                .decoder(S2CCameraShakePacket::new)
                .encoder(S2CCameraShakePacket::toBytes)
                .consumerMainThread(S2CCameraShakePacket::handle)
                .add();
    }

    public static <MSG> void sendToServer(MSG message) {
        INSTANCE.sendToServer(message);
    }

    public static <MSG> void sendToPlayer(ServerPlayer player, MSG message) {
        INSTANCE.send(PacketDistributor.PLAYER.with(() -> player), message);
    }

    /**
     * Reaches every client tracking the player as well as the player's own client.
     */
    public static <MSG> void sendToTrackingAndSelf(ServerPlayer player, MSG message) {
        INSTANCE.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> player), message);
    }
}
