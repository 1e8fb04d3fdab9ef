/*
 * Covers spiked boots. A recipe takes one unspiked pair of boots and one iron ingot and returns
 * boots with a spike tag that BootSpikeHelper reads. A kick from the wearer applies Bleeding and
 * spends a use. Using the last use removes the spike data and leaves other tags alone. With spikes
 * disabled, the boots do nothing and keep their uses. Boots are crafted through host.craft and put
 * on both copies of the player, and the tooltip gains spike lines.
 */
package me.melnoro.melee_attack;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import host.Host;
import me.melnoro.melee_attack.effect.ModEffects;
import me.melnoro.melee_attack.server.BootSpikeHelper;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterials;
import net.minecraft.world.item.DyeableArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Recipe;

/** Spiked boots (recipe, Bleeding on kick, uses, tooltip). */
class SpikedBootsTest {
    /**
     * One shared item; each test wraps it in a new ItemStack.
     */
    private static final ArmorItem IRON_BOOTS = new ArmorItem(ArmorMaterials.IRON, ArmorItem.Type.BOOTS, new Item.Properties());

    private static ItemStack iron() {
        return new ItemStack(Items.f_42416_);
    }

    private static ItemStack spiked(Host host, ItemStack boots) {
        // An empty stack in the middle slot shows the recipe skips empty slots.
        return host.craft(boots, ItemStack.f_41583_, iron());
    }

    /** Both copies of the player wear the boots: equipment is not synced by the host. */
    private static void wear(Host host, ItemStack boots) {
        host.player.m_8061_(EquipmentSlot.FEET, boots);
        host.serverPlayer.m_8061_(EquipmentSlot.FEET, boots);
    }

    @Test
    void spikedBootsFromTheRecipeMakeAKickedZombieBleed() {
        Host host = TestGame.start();
        ItemStack plain = new ItemStack(IRON_BOOTS);
        ItemStack boots = spiked(host, plain);
        assertTrue(BootSpikeHelper.hasSpikeTag(boots));
        // The crafted result carries the spike tag; the ingredient stack stays without one.
        assertFalse(plain.m_41782_(), "the ingredient is left as it was");
        wear(host, boots);
        Zombie zombie = TestGame.zombieAhead(host, 2);

        TestGame.tap(host);
        assertTrue(zombie.m_21023_(ModEffects.BLEEDING.get()));
        // The effect's duration must lie within 2 ticks of spikeBleedingDuration.
        assertEquals(Config.spikeBleedingDuration, zombie.m_21124_(ModEffects.BLEEDING.get()).m_19557_(), 2);
        host.tick(40);

        assertEquals(20f - 1f - 2f, zombie.m_21223_(), 1e-4f, "the kick, then Bleeding once a second for two seconds");
        assertFalse(zombie.m_21023_(ModEffects.BLEEDING.get()));
        // The use is spent on the server copy's stack.
        assertEquals(Config.spikeMaxUses - 1, BootSpikeHelper.getSpikeUses(host.serverPlayer.m_6844_(EquipmentSlot.FEET)));
    }

    @Test
    void recipeTakesOnlyUnspikedBootsAndOneIronIngot() {
        Host host = TestGame.start();
        ItemStack boots = new ItemStack(IRON_BOOTS);
        ItemStack chestplate = new ItemStack(new ArmorItem(ArmorMaterials.IRON, ArmorItem.Type.CHESTPLATE, new Item.Properties()));

        // An empty result means the recipe does not match; only the first grid, in either order,
        // matches.
        assertFalse(host.craft(iron(), boots).m_41619_(), "any order in the grid");
        assertTrue(host.craft(spiked(host, boots), iron()).m_41619_(), "already spiked");
        assertTrue(host.craft(boots, new ItemStack(IRON_BOOTS), iron()).m_41619_(), "two boots");
        assertTrue(host.craft(boots, iron(), iron()).m_41619_(), "two ingots");
        assertTrue(host.craft(chestplate, iron()).m_41619_(), "a chestplate");
        assertTrue(host.craft(boots, iron(), new ItemStack(new Item(new Item.Properties()))).m_41619_(), "another item");
        assertTrue(host.craft(boots).m_41619_(), "boots alone");
        assertTrue(host.craft(iron()).m_41619_(), "an ingot alone");
        // The recipe answers false for (1, 1) and true for (2, 1).
        Recipe<?> recipe = host.server.m_129894_().recipes().get(0);
        assertFalse(recipe.m_8004_(1, 1));
        assertTrue(recipe.m_8004_(2, 1));
    }

    @Test
    void spikesWearOutAndDoNothingWhenDisabled() {
        Host host = TestGame.start();
        // One use, so the first kick uses the spikes up.
        Config.spikeMaxUses = 1;
        DyeableArmorItem leather = new DyeableArmorItem(ArmorMaterials.LEATHER, ArmorItem.Type.BOOTS, new Item.Properties());
        ItemStack dyed = new ItemStack(leather);
        // The dye colour is another tag in the same data, and it must survive the spikes' removal.
        leather.m_41115_(dyed, 0x3355AA);
        ItemStack boots = spiked(host, dyed);
        wear(host, boots);
        Zombie zombie = TestGame.zombieAhead(host, 2);

        TestGame.tap(host);
        assertTrue(zombie.m_21023_(ModEffects.BLEEDING.get()));
        assertFalse(BootSpikeHelper.hasSpikeTag(boots), "the last use removes the spikes");
        assertFalse(boots.m_41783_().m_128441_("melee_attack_spike_uses"));
        assertEquals(0x3355AA, leather.m_41121_(boots), "other tags stay");

        // These boots have no other tags, so removing the spike data leaves the stack with no tag
        // at all.
        ItemStack ironBoots = spiked(host, new ItemStack(IRON_BOOTS));
        wear(host, ironBoots);
        host.tick(40);
        TestGame.tap(host);
        assertNull(ironBoots.m_41783_(), "a tag left empty is cleared");

        // With spikes off, the old zombie is moved to z 30 so the tap can only reach the new one.
        // That zombie takes the plain kick from 20 to 19, gets no Bleeding, and the boots keep
        // their single use.
        Config.enableBootSpikes = false;
        ItemStack unused = spiked(host, new ItemStack(IRON_BOOTS));
        wear(host, unused);
        Zombie other = TestGame.zombieAhead(host, 2);
        zombie.m_6034_(0.5, 64, 30);
        host.tick(40);
        TestGame.tap(host);
        assertEquals(19f, other.m_21223_(), 1e-4f, "the kick landed");
        assertFalse(other.m_21023_(ModEffects.BLEEDING.get()));
        assertEquals(1, BootSpikeHelper.getSpikeUses(unused));
    }

    @Test
    void tooltipShowsSpikesAndUsesLeft() {
        Host host = TestGame.start();
        ItemStack boots = spiked(host, new ItemStack(IRON_BOOTS));
        // Set after crafting: the tooltip shows the count stored when the boots were made, 10, not
        // the new maximum.
        Config.spikeMaxUses = 3;

        List<String> lines = boots.m_41651_(host.player, null).stream().map(Object::toString).toList();
        assertEquals(List.of("iron_boots", "", "\u2694 Spiked", "  10 uses remaining", "  Applies Bleeding on kick"), lines);
        // Unspiked boots and the ingot each show a single line, with nothing about spikes.
        assertEquals(1, new ItemStack(IRON_BOOTS).m_41651_(host.player, null).size());
        assertEquals(1, iron().m_41651_(host.player, null).size());
    }
}
