/*
 * Carries a camera shake's intensity and length in ticks from server to client. The server encodes
 * the two fields, and on the client the handler passes them to CameraShakeHandler on the main
 * thread.
 */
package me.melnoro.melee_attack.network.packet;

import java.util.function.Supplier;

import me.melnoro.melee_attack.client.CameraShakeHandler;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public class S2CCameraShakePacket {
    private final float intensity;
    private final int durationTicks;

    public S2CCameraShakePacket(float intensity, int durationTicks) {
        this.intensity = intensity;
        this.durationTicks = durationTicks;
    }

    /**
     * Reads in the same order toBytes writes, float then int, so changing one side means changing
     * the other.
     */
    public S2CCameraShakePacket(FriendlyByteBuf buf) {
        this.intensity = buf.readFloat();
        this.durationTicks = buf.readInt();
    }

    public void toBytes(FriendlyByteBuf buf) {
        buf.writeFloat(this.intensity);
        buf.writeInt(this.durationTicks);
    }

    public boolean handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context ctx = supplier.get();
        // The client-only branch keeps the client shake handler from running on a dedicated
        // server.
        ctx.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                CameraShakeHandler.addShake(this.intensity, this.durationTicks)));
        return true;
    }
}
