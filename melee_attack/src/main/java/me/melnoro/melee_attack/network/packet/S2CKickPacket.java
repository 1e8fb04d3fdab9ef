/*
 * Server-to-client message that carries an entity id and a kick type id. On arrival it starts that
 * player's kick animation on the client.
 */
package me.melnoro.melee_attack.network.packet;

import java.util.function.Supplier;

import me.melnoro.melee_attack.KickType;
import me.melnoro.melee_attack.client.KickClientHandler;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class S2CKickPacket {
    private final int playerId;
    private final int kickTypeId;

    public S2CKickPacket(int playerId, KickType kickType) {
        this.playerId = playerId;
        this.kickTypeId = kickType.getId();
    }

    public S2CKickPacket(FriendlyByteBuf buf) {
        this.playerId = buf.readInt();
        // Fields are read in the same order toBytes writes them, an int and then one byte. The
        // type id must fit in a signed byte to come back unchanged.
        this.kickTypeId = buf.readByte();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.writeInt(this.playerId);
        buf.writeByte(this.kickTypeId);
    }

    public boolean handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context ctx = supplier.get();
        // The work is queued onto the main thread and runs only on the client distribution.
        ctx.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
            KickType type = KickType.fromId(this.kickTypeId);
            KickClientHandler.startAnimationForPlayer(this.playerId, type);
        }));
        return true;
    }
}
