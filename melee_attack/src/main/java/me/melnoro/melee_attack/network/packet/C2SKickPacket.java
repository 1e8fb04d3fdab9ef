/*
 * A client-to-server message carrying a kick type id and a fall distance. toBytes writes them and
 * the buffer constructor reads them back in the same order. On receipt, handle queues
 * ServerKickHandler.handleKick for the sending player.
 */
package me.melnoro.melee_attack.network.packet;

import java.util.function.Supplier;

import me.melnoro.melee_attack.KickType;
import me.melnoro.melee_attack.server.ServerKickHandler;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class C2SKickPacket {
    private final int kickTypeId;
    private final float fallDistance;

    /**
     * Kicks sent without a fall distance carry 0.
     */
    public C2SKickPacket(KickType kickType) {
        this.kickTypeId = kickType.getId();
        this.fallDistance = 0f;
    }

    public C2SKickPacket(KickType kickType, float fallDistance) {
        this.kickTypeId = kickType.getId();
        this.fallDistance = fallDistance;
    }

    public C2SKickPacket(FriendlyByteBuf buf) {
        // The read order must match the write order in toBytes: a byte, then a float.
        this.kickTypeId = buf.readByte();
        this.fallDistance = buf.readFloat();
    }

    public void toBytes(FriendlyByteBuf buf) {
        // Only the low 8 bits of the id are written and readByte is signed, so ids must lie within
        // -128..127 to read back unchanged.
        buf.writeByte(kickTypeId);
        buf.writeFloat(fallDistance);
    }

    public boolean handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context ctx = supplier.get();
        // The lambda runs later through enqueueWork, and a missing sender drops the kick.
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player == null) return;
            KickType type = KickType.fromId(kickTypeId);
            ServerKickHandler.handleKick(player, type, fallDistance);
        });
        // Returning true marks the message as handled.
        return true;
    }
}
