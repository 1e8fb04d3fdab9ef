// Stand-in host for Minecraft/Forge: a short example game with the mod: the local player kicks a zombie, then a
// door, while another player kicks too; prints what the mod did. Runs inside the class loader that applies mixins.
package host;

import host.mixin.MixinLaunch;

import io.netty.buffer.Unpooled;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public final class Example implements Runnable {
    public static void main(String[] args) throws Exception {
        ClassLoader loader = MixinLaunch.createLoader("melee_attack.mixins.json");
        Thread.currentThread().setContextClassLoader(loader);
        ((Runnable) Class.forName("host.Example", true, loader).getDeclaredConstructor().newInstance()).run();
    }

    @Override
    public void run() {
        Host host = Host.start();
        KeyMapping kick = Host.keyMapping("key.melee_attack.kick");
        SimpleChannel channel = NetworkRegistry.channels().values().iterator().next();

        // The local player stands at the origin looking south (+z); a zombie two blocks ahead.
        host.player.m_6034_(0.5, 64, 0.5);
        Zombie zombie = new Zombie(host.level);
        zombie.m_6034_(0.5, 64, 2.5);
        zombie.m_6853_(true);
        host.level.m_7967_(zombie);
        // A closed oak door to the east.
        BlockPos door = new BlockPos(3, 64, 0);
        host.level.m_7731_(door, Blocks.f_50154_.m_49966_(), 3);
        host.level.m_7731_(door.m_7494_(), Blocks.f_50154_.m_49966_().m_61124_(DoorBlock.f_52730_, DoubleBlockHalf.UPPER), 3);
        host.tick();

        System.out.printf("Zombie health before the kick: %.1f%n", zombie.m_21223_());
        host.press(kick);
        host.tick();
        host.release(kick);
        host.tick(3);
        System.out.printf("Zombie health after the kick:  %.1f, motion %s%n", zombie.m_21223_(), zombie.m_20184_());
        print("Packets", channel.delivered.stream().map(s -> s.direction() + " " + s.message().getClass().getSimpleName() + " (" + s.bytes() + " bytes)"));
        printSounds("Server sounds", host.level);
        printSounds("Client sounds", host.clientLevel);

        Host.Frame frame = host.frame(0.5f);
        System.out.println("First-person leg drawn: " + frame.hands().vertexCounts());
        System.out.printf("Camera shake: yaw %+.3f, pitch %+.3f, roll %+.3f%n", frame.yaw() - host.player.m_146908_(), frame.pitch(), frame.roll());
        print("HUD", frame.gui().fills().stream().map(Object::toString));
        print("HUD", frame.gui().strings().stream().map(Object::toString));

        // Another player's client sends a normal kick (message 0: kick type 0, fall distance 0); this client
        // sees its pose through the mixin on PlayerModel.setupAnim.
        ServerPlayer other = host.addOtherPlayer(-3.5, 64, 0.5);
        FriendlyByteBuf kickBytes = new FriendlyByteBuf(Unpooled.buffer());
        kickBytes.writeByte(0).writeByte(0).writeFloat(0f);
        channel.receiveFromClient(other, kickBytes);
        host.tick(3);
        host.frame(0.5f);
        PlayerModel<?> model = host.playerModel(other.m_19879_());
        System.out.printf("Other player's right leg xRot %.2f (pants %.2f), body xRot %.2f%n",
                model.f_102813_.f_104203_, rightPants(model), model.f_102810_.f_104203_);

        // After the cooldown, turn east and kick the door.
        host.tick(30);
        host.player.m_146922_(-90);
        host.press(kick);
        host.tick();
        host.release(kick);
        host.tick();
        System.out.println("Door after the kick: " + host.level.m_8055_(door) + " / upper " + host.level.m_8055_(door.m_7494_()));
        host.tick(20);
        System.out.printf("Zombie health 20 ticks later: %.1f%n", zombie.m_21223_());
    }

    private static float rightPants(PlayerModel<?> model) {
        try {
            java.lang.reflect.Field f = PlayerModel.class.getDeclaredField("f_103377_");
            f.setAccessible(true);
            return ((net.minecraft.client.model.geom.ModelPart) f.get(model)).f_104203_;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void printSounds(String title, Level level) {
        print(title, level.sounds.stream().map(s -> s.sound().toString()));
    }

    private static void print(String title, java.util.stream.Stream<String> lines) {
        lines.forEach(l -> System.out.println(title + ": " + l));
    }
}
