/*
 * Starts a game for each check and triggers kicks or sends camera-shake messages. It then renders
 * a frame, or posts a RenderHandEvent with a recording buffer and a fresh PoseStack. Assertions
 * read back vertex counts, colours and positions per render type, the pose matrix left behind, the
 * camera's pitch, yaw and roll, and the GUI's fill rectangles and strings.
 */
package me.melnoro.melee_attack;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

import com.mojang.blaze3d.vertex.PoseStack;

import host.Host;
import me.melnoro.melee_attack.network.ModNetwork;
import me.melnoro.melee_attack.network.packet.S2CCameraShakePacket;

import net.minecraft.client.CameraType;
import net.minecraft.client.gui.GuiGraphics.DrawnString;
import net.minecraft.client.gui.GuiGraphics.Fill;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterials;
import net.minecraft.world.item.DyeableArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.common.MinecraftForge;

/** The first-person kick leg, the camera shake, and the cooldown and charge bar. */
class ClientVisualsTest {
    /**
     * The skin render type the leg is drawn with. Recorded vertices are looked up by equality with
     * this value.
     */
    private static final RenderType SKIN = RenderType.m_110458_(new ResourceLocation("minecraft:textures/entity/player/wide/steve.png"));

    /**
     * Render types compare by value, so one built from the same texture path matches the one the
     * renderer used.
     */
    private static RenderType armour(String texture) {
        return RenderType.m_110431_(new ResourceLocation(texture));
    }

    @Test
    void firstPersonKickDrawsTheLegWithSkinAndArmour() {
        Host host = TestGame.start();
        DyeableArmorItem leather = new DyeableArmorItem(ArmorMaterials.LEATHER, ArmorItem.Type.BOOTS, new Item.Properties());
        ItemStack boots = new ItemStack(leather);
        // Dyes the boots. The boot layer must come back with this colour at full alpha.
        leather.m_41115_(boots, 0x3355AA);
        // A leggings item whose texture comes from its own override, which shows the renderer asks
        // the item for the texture path.
        ArmorItem modded = new ArmorItem(ArmorMaterials.IRON, ArmorItem.Type.LEGGINGS, new Item.Properties()) {
            @Override
            public String getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot, String type) {
                return "othermod:textures/armor/steel_layer_2.png";
            }
        };
        host.player.m_8061_(EquipmentSlot.FEET, boots);
        host.player.m_8061_(EquipmentSlot.LEGS, new ItemStack(modded));
        TestGame.tap(host);
        host.tick(2);

        MultiBufferSource.Recorder hands = host.frame(0.5f).hands();
        RenderType bootLayer = armour("minecraft:textures/models/armor/leather_layer_1.png");
        RenderType bootOverlay = armour("minecraft:textures/models/armor/leather_layer_1_overlay.png");
        // The 48 skin vertices are the leg and pants cubes. Each armour layer is one 24-vertex
        // cube, and nothing is drawn for the off hand.
        assertEquals(Map.of(SKIN, 48, armour("othermod:textures/armor/steel_layer_2.png"), 24, bootLayer, 24, bootOverlay, 24),
                hands.vertexCounts(), "leg and pants, leggings, boots and their overlay, once (main hand only)");
        assertEquals(List.of(0xFF3355AA), hands.colours(bootLayer));
        assertEquals(List.of(0xFFFFFFFF), hands.colours(bootOverlay));

        // undyed leather is tinted with the default leather colour and gets its overlay too
        host.player.m_8061_(EquipmentSlot.FEET, new ItemStack(leather));
        // Waits out the cooldown so the second tap starts a new kick.
        host.tick(Config.kickCooldownTicks);
        TestGame.tap(host);
        host.tick(2);
        hands = host.frame(0.5f).hands();
        // Undyed leather is drawn with the default leather tint.
        assertEquals(List.of(0xFFA06540), hands.colours(bootLayer));
        assertEquals(List.of(0xFFFFFFFF), hands.colours(bootOverlay));
    }

    @Test
    void eachKickTypeLowersTheHandAndDrawsItsOwnLeg() {
        // kick, ticks after the release, partial tick, progress, hand lowering, leg position, rotation, scale: the
        // moment each leg reaches its impact pose
        kickAndCheck("NORMAL", 4, 0.5f, 0.35f, 0.3f, new float[] {0.08f, -0.28f, -0.45f, -82, 5, -4, 1.08f}, 1);
        kickAndCheck("DROPKICK", 5, 0.2f, 0.3f, 0.45f, new float[] {0.08f, -0.25f, -0.45f, -85, -4, -2, 1.05f}, 2);
        kickAndCheck("SLIDE_KICK", 4, 0.6f, 0.3f, 0.1f, new float[] {0.05f, -0.38f, -0.35f, -65, 5, 22, 0.95f}, 1);
        // The charge kick is checked 14 ticks after release, and its host is kept for the
        // third-person check below.
        Host host = kickAndCheck("CHARGE_KICK", 14, 0.2f, 0.44f, 0.5f, new float[] {0, -0.26f, -0.5f, -78, -5, 8, 1.15f}, 1);

        // In third-person view the event must draw nothing and leave the pose at identity.
        host.mc.f_91066_.m_92157_(CameraType.THIRD_PERSON_BACK);
        PoseStack pose = new PoseStack();
        MultiBufferSource.Recorder drawn = new MultiBufferSource.Recorder();
        MinecraftForge.EVENT_BUS.post(new RenderHandEvent(InteractionHand.MAIN_HAND, pose, drawn, 0xF000F0, 0.5f));
        assertTrue(drawn.vertices().isEmpty(), "no first-person leg in third person");
        assertEquals(new Matrix4f(), pose.m_85850_().m_252922_());
    }

    private static Host kickAndCheck(String kick, int ticks, float partialTick, float progress, float lowering, float[] leg, int legs) {
        Host host = TestGame.start();
        // Puts the player in the starting state for the chosen kick type; only the dropkick starts
        // off the ground.
        host.player.m_6858_(kick.equals("DROPKICK"));
        host.player.m_6853_(!kick.equals("DROPKICK"));
        host.player.m_20260_(kick.equals("SLIDE_KICK"));
        // A charge kick needs the full charge time held; every other kick is a one-tick press.
        TestGame.hold(host, kick.equals("CHARGE_KICK") ? Config.chargeKickChargeTicks : 1);
        host.tick(ticks);

        PoseStack pose = new PoseStack();
        MultiBufferSource.Recorder drawn = new MultiBufferSource.Recorder();
        MinecraftForge.EVENT_BUS.post(new RenderHandEvent(InteractionHand.MAIN_HAND, pose, drawn, 0xF000F0, partialTick));

        // The hand drops by lowering x sin(pi x progress) and moves back by 0.1 of the same sine.
        // For NORMAL, sin(0.35 pi) is about 0.891, which gives y of about -0.267 and z of about
        // -0.089.
        float s = (float) Math.sin(progress * Math.PI);
        Matrix4f hand = new Matrix4f().translate(0, -lowering * s, -0.1f * s);
        assertTrue(hand.equals(pose.m_85850_().m_252922_(), 1e-4f), kick + ": hand moved to " + pose.m_85850_().m_252922_().getTranslation(new Vector3f()));
        // Each leg is 48 skin vertices, and the dropkick draws two legs.
        assertEquals(48 * legs, drawn.vertices(SKIN).size(), kick + ": legs drawn");
        float d = (float) Math.PI / 180;
        // JOML's translate changes hand in place, which is why the hand matrix is compared first.
        // The expected point is the model's first vertex, (-2, 0, 2) in sixteenths of a block,
        // taken through the leg offset, the X, Y and Z rotations in degrees, and the scale.
        Vector3f corner = hand.translate(leg[0], leg[1], leg[2]).rotateX(leg[3] * d).rotateY(leg[4] * d).rotateZ(leg[5] * d)
                .scale(leg[6]).transformPosition(new Vector3f(-2 / 16f, 0, 2 / 16f));
        MultiBufferSource.Recorder.Vertex first = drawn.vertices(SKIN).get(0);
        assertTrue(corner.equals(new Vector3f(first.x(), first.y(), first.z()), 1e-3f), kick + ": leg at " + first);
        return host;
    }

    @Test
    void kickHitShakesTheCameraUntilTheShakeEnds() {
        Host host = TestGame.start();
        TestGame.zombieAhead(host, 2);
        // The tap hits the zombie 2 blocks ahead, which makes the server send a shake.
        TestGame.tap(host);

        Host.Frame shaking = host.frame(0.5f);
        assertNotEquals(0f, shaking.pitch());
        // Yaw is absolute, so the shake is judged against the player's own yaw. Five ticks later
        // every value is back to 0.
        assertNotEquals(host.player.m_146908_(), shaking.yaw());
        assertNotEquals(0f, shaking.roll());
        host.tick(5);
        Host.Frame after = host.frame(0.5f);
        assertEquals(List.of(0f, 0f, 0f), List.of(after.pitch(), after.yaw(), after.roll()));
    }

    /** Camera offsets (pitch, yaw, roll) one and five ticks after the shakes reached the client in a new game. */
    private static float[] shake(Runnable config, float... intensityAndTicks) {
        Host host = TestGame.start();
        // Config changes run after start and before any shake is sent.
        config.run();
        for (int i = 0; i < intensityAndTicks.length; i += 2) {
            // Messages go through the real channel, and one tick delivers them all, so the first
            // frame already sees every shake.
            ModNetwork.sendToPlayer(host.serverPlayer, new S2CCameraShakePacket(intensityAndTicks[i], (int) intensityAndTicks[i + 1]));
        }
        host.tick();
        Host.Frame f = host.frame(0.5f);
        host.tick(4);
        Host.Frame later = host.frame(0.5f);
        return new float[] {f.pitch(), f.yaw(), f.roll(), later.pitch(), later.yaw(), later.roll()};
    }

    @Test
    void shakeIsScaledByConfigAndAStrongerOneReplacesAWeakerOne() {
        float[] standard = shake(() -> { }, 1f, 10);
        float[] doubled = shake(() -> Config.cameraShakeIntensity = 2.0, 1f, 10);
        for (int i = 0; i < 6; i++) {
            assertNotEquals(0f, standard[i]);
            // Doubling cameraShakeIntensity doubles all six values in both frames.
            assertEquals(2 * standard[i], doubled[i], 1e-4f);
        }
        assertEquals(0f, shake(() -> Config.enableCameraShake = false, 1f, 10)[0]);

        // A 2-intensity, 5-tick shake paired with a 0.5-intensity, 40-tick one acts like the
        // strong shake alone in either order. The first pitch matches, and both values are 0 five
        // ticks later, so the weak shake neither survives nor stretches the strong one.
        float[] strong = shake(() -> { }, 2f, 5);
        float[] weakThenStrong = shake(() -> { }, 0.5f, 40, 2f, 5);
        float[] strongThenWeak = shake(() -> { }, 2f, 5, 0.5f, 40);
        assertEquals(strong[0], weakThenStrong[0]);
        assertEquals(strong[0], strongThenWeak[0]);
        assertEquals(0f, strongThenWeak[3], "the weaker shake did not extend the stronger one");
        assertEquals(0f, weakThenStrong[3], "the stronger shake replaced the weaker one");
    }

    /**
     * The outer background and the empty track sit 1 px inside it. The track spans y 220 to 236
     * (16 px), and fills grow upward from its bottom.
     */
    private static final Fill BACKGROUND = new Fill(314, 219, 321, 237, 0x88000000);
    private static final Fill EMPTY = new Fill(315, 220, 320, 236, 0xAA222222);

    /** The bar's fills after the background (none when the bar is hidden). */
    private static List<Fill> bar(Host host) {
        // An empty list means the bar is hidden; otherwise the two frame fills must come first.
        List<Fill> fills = host.frame(0.5f).gui().fills();
        if (fills.isEmpty()) return fills;
        assertEquals(List.of(BACKGROUND, EMPTY), fills.subList(0, 2));
        return fills.subList(2, fills.size());
    }

    @Test
    void cooldownBarFillsAsTheKickRecovers() {
        Host host = TestGame.start();
        TestGame.tap(host);
        host.tick(5);

        Host.Frame frame = host.frame(0.5f);
        // Five ticks into the cooldown the orange fill is 3 px tall (233 to 236), with the "K"
        // label to the right of the bar.
        assertEquals(List.of(BACKGROUND, EMPTY, new Fill(315, 233, 320, 236, 0xFFFFAA00)), frame.gui().fills());
        assertEquals(List.of(new DrawnString("K", 323, 224, 0xFFE0E0E0, true)), frame.gui().strings());
        host.tick(10);
        // At fifteen ticks the fill is 9 px (227 to 236), so 10 more ticks added 6 px.
        assertEquals(List.of(new Fill(315, 227, 320, 236, 0xFFFFAA00)), bar(host));
    }

    @Test
    void barShowsTheChargeAndHidesWhenDoneOrTurnedOff() {
        Host host = TestGame.start();
        TestGame.tap(host);
        host.tick(Config.kickCooldownTicks);
        // On the last cooldown tick the bar still has its one fill; a tick later both the label
        // and the bar are gone.
        assertEquals(1, bar(host).size(), "last tick of the cooldown");
        host.tick();
        assertTrue(host.frame(0.5f).gui().strings().isEmpty(), "cooldown over");
        assertTrue(bar(host).isEmpty());

        // Holding the key charges the bar: 3 px after 10 ticks, and the full 16 px in red once
        // chargeKickChargeTicks have passed.
        host.press(TestGame.kickKey());
        host.tick(10);
        assertEquals(List.of(new Fill(315, 233, 320, 236, 0xFFFFAA00)), bar(host));
        host.tick(Config.chargeKickChargeTicks - 10);
        assertEquals(List.of(new Fill(315, 220, 320, 236, 0xFFFF3030)), bar(host), "fully charged");

        // The bar disappears while the GUI is hidden, and again with showCooldownHud off, even
        // though the charge is still full.
        host.mc.f_91066_.f_92062_ = true;
        assertTrue(bar(host).isEmpty(), "GUI hidden");
        host.mc.f_91066_.f_92062_ = false;
        Config.showCooldownHud = false;
        assertTrue(bar(host).isEmpty(), "HUD turned off");
    }
}
