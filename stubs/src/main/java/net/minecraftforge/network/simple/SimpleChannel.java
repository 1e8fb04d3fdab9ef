// Stand-in for Forge 47: a channel of indexed message types. Each message is written by its encoder into
// a buffer, read back by its decoder, and handed to its handler on the receiving side of the host.
package net.minecraftforge.network.simple;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import io.netty.buffer.Unpooled;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    public record Sent(NetworkDirection direction, Object message, int bytes) {}

    private record Registration<M>(int index, NetworkDirection direction, BiConsumer<M, FriendlyByteBuf> encoder,
                                   Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {}

    private final ResourceLocation name;
    private final Map<Class<?>, Registration<?>> byType = new HashMap<>();
    private final Map<Integer, Registration<?>> byIndex = new HashMap<>();
    /** Every message that reached the other side, in order. */
    public final List<Sent> delivered = new ArrayList<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int index, NetworkDirection direction) {
        return new MessageBuilder<>(this, type, index, direction);
    }

    public boolean isRegistered(Class<?> type) { return byType.containsKey(type); }

    /**
     * Unlike Forge, nothing is written to a connection: the message is handled in-process for a
     * connected player whose m_19879_ matches the local player's, and it is silently dropped when
     * none matches.
     */
    public <M> void sendToServer(M message) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc == null || mc.f_91074_ == null) return;
        ServerPlayer sender = null;
        for (ServerPlayer p : mc.m_91092_().players()) {
            if (p.connected && p.m_19879_() == mc.f_91074_.m_19879_()) sender = p;
        }
        if (sender != null) deliver(message, NetworkDirection.PLAY_TO_SERVER, sender);
    }

    /**
     * Only whether the target reaches a client counts here: the message goes to the one in-process
     * handler with a null sender.
     */
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        if (target.reachesClient().get()) deliver(message, NetworkDirection.PLAY_TO_CLIENT, null);
    }

    /** A packet from another client's connection, as raw bytes (message index, then the message). */
    @SuppressWarnings("unchecked")
    public <M> void receiveFromClient(ServerPlayer sender, FriendlyByteBuf buf) {
        Registration<M> read = (Registration<M>) byIndex.get((int) buf.readByte());
        M decoded = read.decoder().apply(buf);
        NetworkEvent.Context ctx = new NetworkEvent.Context(NetworkDirection.PLAY_TO_SERVER, sender);
        read.handler().accept(decoded, () -> ctx);
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, NetworkDirection direction, ServerPlayer sender) {
        Registration<M> reg = (Registration<M>) byType.get(message.getClass());
        if (reg == null) throw new IllegalArgumentException("Unregistered message " + message.getClass() + " on " + name);
        if (reg.direction() != direction) throw new IllegalStateException(message.getClass().getSimpleName() + " cannot be sent " + direction);
        // The message is encoded and decoded at once, and the handler runs synchronously on the
        // decoded object. Its bytes count includes the index byte.
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.writeByte(reg.index());
        reg.encoder().accept(message, buf);
        int bytes = buf.readableBytes();
        Registration<M> read = (Registration<M>) byIndex.get((int) buf.readByte());
        M decoded = read.decoder().apply(buf);
        delivered.add(new Sent(direction, decoded, bytes));
        NetworkEvent.Context ctx = new NetworkEvent.Context(direction, sender);
        read.handler().accept(decoded, () -> ctx);
    }

    public static class MessageBuilder<M> {
        private final SimpleChannel channel;
        private final Class<M> type;
        private final int index;
        private final NetworkDirection direction;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> handler;

        MessageBuilder(SimpleChannel channel, Class<M> type, int index, NetworkDirection direction) {
            this.channel = channel;
            this.type = type;
            this.index = index;
            this.direction = direction;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) {
            this.encoder = encoder;
            return this;
        }

        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) {
            this.decoder = decoder;
            return this;
        }

        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
            this.handler = handler;
            return this;
        }

        public void add() {
            if (channel.byIndex.containsKey(index)) throw new IllegalArgumentException("Duplicate message index " + index);
            Registration<M> reg = new Registration<>(index, direction, encoder, decoder, handler);
            channel.byType.put(type, reg);
            channel.byIndex.put(index, reg);
        }
    }
}
