/*
 * Drives kicks through TestGame on a Host world and checks what happens to blocks by reading block
 * states, recorded sounds, crack stages and mob health. Helpers place a two-half door and read its
 * open flag. Other helpers tap or charge a kick and then tick long enough for the next kick to be
 * accepted. Several tests flip Config switches partway through to compare the same kick before and
 * after.
 */
package me.melnoro.melee_attack;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;

import org.junit.jupiter.api.Test;

import host.Host;
import me.melnoro.melee_attack.sound.ModSounds;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoorHingeSide;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Kicking doors, trapdoors, fence gates, glass and cobwebs. The player looks south from (0.5, 64, 0.5), so a
 * kick meets the block at (0, 65, 2). The iron door tracker keeps hits by position for the whole class, so each
 * test that kicks an iron-tier door uses its own door position.
 */
class BlockKickTest {
    /**
     * The block the view ray meets. Door lower halves go one below it, at y=64.
     */
    private static final BlockPos AHEAD = new BlockPos(0, 65, 2);
    /**
     * A door block outside the vanilla set. It is registered at class load as othermod:oak_door so
     * the custom-door test can name it in Config.customWoodenDoors.
     */
    private static final Block OTHER_MOD_DOOR = new DoorBlock(Block.Properties.m_284310_());

    static {
        ForgeRegistries.BLOCKS.register("othermod:oak_door", OTHER_MOD_DOOR);
    }

    /** A closed door facing south with its lower half at the position. */
    private static void door(Host host, Block block, BlockPos lower, DoorHingeSide hinge) {
        // The lower half is placed first, then the upper half from the same state with only the
        // half changed, so both share facing and hinge.
        BlockState state = block.m_49966_().m_61124_(DoorBlock.f_52726_, Direction.SOUTH).m_61124_(DoorBlock.f_52728_, hinge);
        host.level.m_7731_(lower, state, 3);
        host.level.m_7731_(lower.m_7494_(), state.m_61124_(DoorBlock.f_52730_, DoubleBlockHalf.UPPER), 3);
    }

    /**
     * Reads the open flag of whichever half is at pos. Tests check both halves to show they move
     * together.
     */
    private static boolean open(Host host, BlockPos pos) {
        return host.level.m_8055_(pos).m_61143_(DoorBlock.f_52727_);
    }

    private static boolean is(Host host, BlockPos pos, Block block) {
        return host.level.m_8055_(pos).m_60713_(block);
    }

    /**
     * Compares by identity with the registered event, so it must be passed the RegistryObject's
     * value.
     */
    private static boolean played(Host host, SoundEvent sound) {
        return host.level.sounds.stream().anyMatch(s -> s.sound() == sound);
    }

    /** Taps the kick and waits out the cooldown. */
    private static void kick(Host host) {
        TestGame.tap(host);
        host.tick(30);
    }

    /** Charges and releases the kick; it lands 15 ticks later, and the cooldown runs out after 25. */
    private static void chargeKick(Host host) {
        TestGame.hold(host, Config.chargeKickChargeTicks);
        host.tick(30);
    }

    @Test
    void kickOpensAClosedOakDoorAndPushesTheMobBehindIt() {
        Host host = TestGame.start();
        door(host, Blocks.f_50154_, AHEAD.m_7495_(), DoorHingeSide.LEFT);
        // At 3.7 blocks the zombie stands past the door at z=2, so the kick can only reach it
        // through the doorway the kick opens.
        Zombie zombie = TestGame.zombieAhead(host, 3.7);

        kick(host);

        assertTrue(open(host, AHEAD) && open(host, AHEAD.m_7495_()));
        assertTrue(played(host, ModSounds.KICK_WOOD_DOOR.get()));
        assertEquals(20f - (float) Config.kickDamage, zombie.m_21223_());
        // Positive z is south, the kick direction; a value above 0.5 shows real knockback rather
        // than drift.
        assertTrue(zombie.m_20184_().f_82481_ > 0.5);
    }

    @Test
    void doubleDoorFollowsWhenOpenedAndWhenBroken() {
        Host host = TestGame.start();
        // A right-hinged door one block west pairs with the left-hinged door ahead to form a
        // double door.
        BlockPos mirror = AHEAD.m_7918_(-1, 0, 0);
        door(host, Blocks.f_50154_, AHEAD.m_7495_(), DoorHingeSide.LEFT);
        door(host, Blocks.f_50154_, mirror.m_7495_(), DoorHingeSide.RIGHT);

        kick(host);
        assertTrue(open(host, mirror) && open(host, mirror.m_7495_()));

        // The second kick meets the now-open doors with breaking on, and all four halves must turn
        // to air.
        Config.kickBreaksWoodenDoors = true;
        kick(host);
        for (BlockPos pos : new BlockPos[] { AHEAD, AHEAD.m_7495_(), mirror, mirror.m_7495_() }) {
            assertTrue(host.level.m_8055_(pos).m_60795_(), pos + " still " + host.level.m_8055_(pos));
        }
    }

    @Test
    void ironDoorNeedsItsKicksInTimeShowingCracksOnBothHalves() {
        Host host = TestGame.start();
        // Three hits are needed. Each kick helper waits 30 ticks, so the first two hits land close
        // together.
        Config.ironDoorHitsRequired = 3;
        BlockPos mirror = AHEAD.m_7918_(-1, 0, 0);
        door(host, Blocks.f_50166_, AHEAD.m_7495_(), DoorHingeSide.LEFT);
        door(host, Blocks.f_50166_, mirror.m_7495_(), DoorHingeSide.RIGHT);

        kick(host);
        kick(host);
        assertFalse(open(host, AHEAD));
        for (BlockPos pos : new BlockPos[] { AHEAD, AHEAD.m_7495_(), mirror, mirror.m_7495_() }) {
            // After two of three hits, every half of both doors shows crack stage 6; after one hit
            // it shows 3.
            assertEquals(6, host.level.crackStages.get(pos), pos.toString());
        }
        assertTrue(played(host, ModSounds.KICK_IRON_DOOR_HIT.get()));

        // The 100-tick pause lets the count lapse, so the next kick starts again at one hit (stage
        // 3). Two more kicks then reach three hits: all halves open, the cracks clear and the
        // breach sound plays.
        host.tick(100);
        kick(host);
        assertEquals(3, host.level.crackStages.get(AHEAD));

        kick(host);
        assertFalse(open(host, AHEAD));
        kick(host);
        assertTrue(open(host, AHEAD) && open(host, AHEAD.m_7495_()) && open(host, mirror));
        assertTrue(host.level.crackStages.isEmpty());
        assertTrue(played(host, ModSounds.KICK_IRON_DOOR_BREACH.get()));
    }

    @Test
    void chargeKickBreaksAWoodenDoorAndOpensAnIronOne() {
        Host host = TestGame.start();
        // The iron door stands one block behind the wooden one, at z=3. The first charge kick
        // breaks the wooden door and stops there. Only the second charge, with nothing in front,
        // opens the iron door.
        BlockPos iron = AHEAD.m_7918_(0, 0, 1);
        door(host, Blocks.f_50154_, AHEAD.m_7495_(), DoorHingeSide.LEFT);
        door(host, Blocks.f_50166_, iron.m_7495_(), DoorHingeSide.LEFT);

        chargeKick(host);
        assertTrue(host.level.m_8055_(AHEAD).m_60795_() && host.level.m_8055_(AHEAD.m_7495_()).m_60795_());
        assertFalse(open(host, iron));

        chargeKick(host);
        assertTrue(open(host, iron) && open(host, iron.m_7495_()));

        // with kicking through doors off, the zombie before a wooden door takes the kick and the door stands
        Config.chargeKickKickThroughDoors = false;
        // A wooden door replaces the iron one at z=3, and the zombie 2 blocks ahead stands between
        // the player and that door.
        door(host, Blocks.f_50154_, iron.m_7495_(), DoorHingeSide.LEFT);
        Zombie zombie = TestGame.zombieAhead(host, 2);
        chargeKick(host);
        // The zombie takes 6, the charge kick damage under these settings, and the door behind it
        // stays shut.
        assertEquals(20f - 6f, zombie.m_21223_());
        assertTrue(is(host, iron, Blocks.f_50154_) && !open(host, iron));
    }

    @Test
    void configuredDoorOfAnotherModCountsAsWooden() {
        Host host = TestGame.start();
        // With 5 hits required, one kick cannot open a door treated as iron tier. The first kick
        // shows that an unlisted modded door is not handled as wooden.
        Config.ironDoorHitsRequired = 5;
        BlockPos pos = AHEAD.m_7918_(0, 0, 1);
        door(host, OTHER_MOD_DOOR, pos.m_7495_(), DoorHingeSide.LEFT);

        kick(host);
        assertFalse(open(host, pos));

        Config.customWoodenDoors = Set.of("othermod:oak_door");
        kick(host);
        assertTrue(open(host, pos));
        assertTrue(played(host, ModSounds.KICK_WOOD_DOOR.get()));
    }

    @Test
    void glassAndCobwebsBreakAndAChargeKickClearsTheWebsAround() {
        Host host = TestGame.start();
        // Each block is set at AHEAD, and one tap kick must leave air there.
        for (Block glass : new Block[] { Blocks.f_50058_, Blocks.f_50185_ }) {
            host.level.m_7731_(AHEAD, glass.m_49966_(), 3);
            kick(host);
            assertTrue(host.level.m_8055_(AHEAD).m_60795_(), glass + " not broken");
        }

        host.level.m_7731_(AHEAD, Blocks.f_50033_.m_49966_(), 3);
        kick(host);
        assertTrue(host.level.m_8055_(AHEAD).m_60795_());
        assertTrue(played(host, ModSounds.KICK_WEB.get()));

        // Webs all round the one ahead, and a layer further on beyond the 3x3x3
        for (int x = -1; x <= 1; x++) {
            for (int y = 64; y <= 66; y++) {
                for (int z = 1; z <= 4; z++) {
                    // Skips (0,65,1) so the first block the ray meets is still the web at AHEAD.
                    // The 3x3x3 around it spans z 1 to 3, and z=4 is the extra layer.
                    if (x != 0 || y != 65 || z != 1) host.level.m_7731_(new BlockPos(x, y, z), Blocks.f_50033_.m_49966_(), 3);
                }
            }
        }
        chargeKick(host);
        for (int x = -1; x <= 1; x++) {
            for (int y = 64; y <= 66; y++) {
                for (int z = 1; z <= 4; z++) {
                    // Every position up to z=3, including the skipped one, must be empty, and
                    // every web at z=4 must remain.
                    assertEquals(z == 4, is(host, new BlockPos(x, y, z), Blocks.f_50033_), x + " " + y + " " + z);
                }
            }
        }
    }

    @Test
    void trapdoorsAndFenceGatesToggleOrBreakWhenWooden() {
        Host host = TestGame.start();
        // A tap flips the open flag of the trapdoor, and then of the fence gate.
        host.level.m_7731_(AHEAD, Blocks.f_50216_.m_49966_(), 3);
        kick(host);
        assertTrue(host.level.m_8055_(AHEAD).m_61143_(TrapDoorBlock.f_57514_));

        host.level.m_7731_(AHEAD, Blocks.f_50192_.m_49966_(), 3);
        kick(host);
        assertTrue(host.level.m_8055_(AHEAD).m_61143_(FenceGateBlock.f_53341_));

        // With breaking on, the same two blocks turn to air instead of toggling.
        Config.kickBreaksWoodenDoors = true;
        for (Block block : new Block[] { Blocks.f_50216_, Blocks.f_50192_ }) {
            host.level.m_7731_(AHEAD, block.m_49966_(), 3);
            kick(host);
            assertTrue(host.level.m_8055_(AHEAD).m_60795_(), block + " not broken");
        }
        // This trapdoor still only opens when breaking is on.
        host.level.m_7731_(AHEAD, Blocks.f_50376_.m_49966_(), 3);
        kick(host);
        assertTrue(host.level.m_8055_(AHEAD).m_61143_(TrapDoorBlock.f_57514_));
    }
}
