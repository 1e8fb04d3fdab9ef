/*
 * Checks that another player's kick bends that player's model on this client, through the mixin on
 * PlayerModel.setupAnim. Each test calls inMixinLoader with a KickType name. It loads Scenario
 * through a class loader that applies the mod's mixins and runs it there. Scenario starts a game,
 * makes a second player kick on the server, advances ticks and draws a frame half a tick on, then
 * reads rotation values from that player's model by reflection. The tests compare these values
 * with peak angles in degrees, scaled by a progress factor and converted to radians.
 */
package me.melnoro.melee_attack;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.util.function.Function;

import org.junit.jupiter.api.Test;

import host.Host;
import host.mixin.MixinLaunch;
import me.melnoro.melee_attack.server.ServerKickHandler;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.server.level.ServerPlayer;

/** Another player's kick poses its model on this client, through the mixin on PlayerModel.setupAnim. */
class KickPoseMixinTest {
    /**
     * Degrees to radians: every expected angle is written in degrees and multiplied by D, since
     * the model part rotations it is compared with are radians.
     */
    private static final float D = (float) Math.PI / 180f;

    /** Runs the scenario inside the class loader that applies the mod's mixins. */
    private static float[] inMixinLoader(String kick) throws Exception {
        // Classes only get the mixins listed in melee_attack.mixins.json when this loader loads
        // them, so the scenario must run inside it.
        ClassLoader loader = MixinLaunch.createLoader("melee_attack.mixins.json");
        Thread thread = Thread.currentThread();
        ClassLoader old = thread.getContextClassLoader();
        // Game code that looks up the context class loader then finds the mixin loader; the
        // finally block restores the old one even when the scenario throws, so later tests do not
        // inherit it.
        thread.setContextClassLoader(loader);
        try {
            // Scenario is loaded again by name through the mixin loader, so it and every game
            // class it touches are the transformed copies; the instance is cast to Function, which
            // both loaders share, because a cast to this file's Scenario class would fail.
            @SuppressWarnings("unchecked")
            Function<String, float[]> scenario = (Function<String, float[]>) Class.forName(Scenario.class.getName(), true, loader)
                    .getDeclaredConstructor().newInstance();
            return scenario.apply(kick);
        } finally {
            thread.setContextClassLoader(old);
        }
    }

    @Test
    void anotherPlayersKickPosesItsModel() throws Exception {
        // Progress factor for the normal kick; each expected value is peak degrees times s times
        // D, in the order parts() returns: right leg x, y, z, left leg x, body x, y, right arm x,
        // z, left arm x, z.
        float s = (float) Math.sin(0.25 * Math.PI); // 3 of 10 ticks played, drawn half a tick on
        float[] expected = {-90 * s * D, -8 * s * D, 4 * s * D, 18 * s * D, 14 * s * D, -8 * s * D, -40 * s * D, 22 * s * D, -50 * s * D, -18 * s * D};
        float[] pose = inMixinLoader("NORMAL");
        // All ten read angles are expected to be zero once the kick is over.
        float[] rest = new float[10];

        // Slots 0 to 9 hold the inner parts, 10 to 19 the outer layer read at the same frame, and
        // 20 to 29 the inner parts 12 ticks later.
        assertArrayEquals(expected, java.util.Arrays.copyOfRange(pose, 0, 10), 1e-4f, "legs, body and arms");
        assertArrayEquals(expected, java.util.Arrays.copyOfRange(pose, 10, 20), 1e-4f, "pants, jacket and sleeves follow");
        assertArrayEquals(rest, java.util.Arrays.copyOfRange(pose, 20, 30), 1e-4f, "back to the walking pose when it ends");
    }

    @Test
    void eachKickTypeHasItsOwnPose() throws Exception {
        // The dropkick and slide kick get their own factors because each divides by its own
        // length, 14 and 12.
        float drop = (float) Math.sin(Math.PI * (1 - 11.5 / 14)), slide = (float) Math.sin(Math.PI * (1 - 9.5 / 12));
        // right leg x, y, z; left leg x; body x, y (charge kick: a third into its wind-up)
        assertArrayEquals(new float[] {-95 * drop * D, -5 * drop * D, 3 * drop * D, -80 * drop * D, 40 * drop * D, 0},
                pose(inMixinLoader("DROPKICK")), 1e-4f);
        assertArrayEquals(new float[] {-60 * slide * D, -10 * slide * D, 20 * slide * D, 20 * slide * D, 25 * slide * D, -15 * slide * D},
                pose(inMixinLoader("SLIDE_KICK")), 1e-4f);
        // The charge kick has no sine factor; its left leg x and body x are a third of 10 and 20
        // degrees, and its looser tolerance of 1e-3 allows for those fractions.
        assertArrayEquals(new float[] {10 * D, 5 * D, -10f / 3 * D, 20f / 3 * D, 5 * D, 10 * D},
                pose(inMixinLoader("CHARGE_KICK")), 1e-3f);
    }

    /**
     * Keeps the first six values: right leg x, y, z, left leg x, body x, y.
     */
    private static float[] pose(float[] p) {
        return new float[] {p[0], p[1], p[2], p[3], p[4], p[5]};
    }

    /** Loaded by the mixin class loader: plays the game there and reads the other player's model. */
    public static class Scenario implements Function<String, float[]> {
        @Override
        public float[] apply(String kick) {
            Host host = TestGame.start();
            ServerPlayer other = host.addOtherPlayer(-3.5, 64, 0.5);
            // The three flags are set as KickTest's table needs for the server to accept the named
            // type, so a DROPKICK or SLIDE_KICK claim is not turned into a normal kick.
            other.m_6858_(kick.equals("DROPKICK"));
            other.m_6853_(!kick.equals("DROPKICK"));
            other.m_20260_(kick.equals("SLIDE_KICK"));
            // The kick is handled directly on the server, with no client input.
            ServerKickHandler.handleKick(other, KickType.valueOf(kick));
            host.tick(3);
            // Drawing a frame at partial tick 0.5 runs setupAnim, which writes the pose that is
            // read next.
            host.frame(0.5f);
            PlayerModel<?> model = host.playerModel(other.m_19879_());
            float[] kicked = parts(model, "f_102813_", "f_102814_", "f_102810_", "f_102811_", "f_102812_");
            float[] outer = parts(model, "f_103377_", "f_103376_", "f_103378_", "f_103375_", "f_103374_");
            // Fifteen ticks in all, enough for any of the kicks to have ended.
            host.tick(12);
            host.frame(0.5f);
            float[] after = parts(model, "f_102813_", "f_102814_", "f_102810_", "f_102811_", "f_102812_");
            // Other kick types only need the first six angles of the kicked pose.
            if (!kick.equals("NORMAL")) {
                return new float[] {kicked[0], kicked[1], kicked[2], kicked[3], kicked[4], kicked[5]};
            }
            float[] all = new float[30];
            System.arraycopy(kicked, 0, all, 0, 10);
            System.arraycopy(outer, 0, all, 10, 10);
            System.arraycopy(after, 0, all, 20, 10);
            return all;
        }

        /** Right leg x, y, z; left leg x; body x, y; right arm x, z; left arm x, z (of the named parts, in order). */
        private static float[] parts(PlayerModel<?> model, String... fields) {
            try {
                ModelPart[] p = new ModelPart[fields.length];
                for (int i = 0; i < fields.length; i++) {
                    // Walks up the superclasses because the field may be declared on a parent of
                    // the model's runtime class.
                    java.lang.reflect.Field f = findField(model.getClass(), fields[i]);
                    f.setAccessible(true);
                    p[i] = (ModelPart) f.get(model);
                }
                // Each part gives its x, y and z rotation fields; only the values listed in the
                // method comment are kept.
                return new float[] {p[0].f_104203_, p[0].f_104204_, p[0].f_104205_, p[1].f_104203_, p[2].f_104203_, p[2].f_104204_,
                        p[3].f_104203_, p[3].f_104205_, p[4].f_104203_, p[4].f_104205_};
            } catch (ReflectiveOperationException e) {
                // Wrapped unchecked because Function.apply cannot throw checked exceptions.
                throw new IllegalStateException(e);
            }
        }

        private static java.lang.reflect.Field findField(Class<?> type, String name) throws NoSuchFieldException {
            for (Class<?> c = type; c != null; c = c.getSuperclass()) {
                try {
                    return c.getDeclaredField(name);
                } catch (NoSuchFieldException e) {
                    // look in the superclass
                }
            }
            // Reached only when no class up to Object declares the field.
            throw new NoSuchFieldException(name);
        }
    }
}
