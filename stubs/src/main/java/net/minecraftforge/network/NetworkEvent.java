// Stand-in for Forge 47: what a packet handler is given about the packet it handles.
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;

import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {
    public static class Context {
        private final ServerPlayer sender;

        public Context(NetworkDirection direction, ServerPlayer sender) {
            this.sender = sender;
        }

        /** The player who sent a client-to-server packet; null on the client. */
        public ServerPlayer getSender() { return sender; }

        /** The host is single-threaded: the handler already runs on the receiving side's main thread. */
        public CompletableFuture<Void> enqueueWork(Runnable work) {
            work.run();
            return CompletableFuture.completedFuture(null);
        }
    }
}
