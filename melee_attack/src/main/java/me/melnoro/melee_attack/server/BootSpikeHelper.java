package me.melnoro.melee_attack.server;

import me.melnoro.melee_attack.Config;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterials;
import net.minecraft.world.item.ItemStack;

public class BootSpikeHelper {

	private static final String TAG_SPIKED = "melee_attack_spiked";
	private static final String TAG_SPIKE_USES = "melee_attack_spike_uses";

	/**
	 * Returns true if boot spikes are enabled in the config and the player's
	 * worn boots carry the spike tag.
	 */
	public static boolean hasSpikedBoots(Player player) {
		if (!Config.enableBootSpikes) return false;
		ItemStack boots = player.m_6844_(EquipmentSlot.FEET);
		return hasSpikeTag(boots);
	}

	/** Returns true if the specific item stack has the spike NBT tag set. */
	public static boolean hasSpikeTag(ItemStack stack) {
		if (stack.m_41619_()) return false;
		CompoundTag tag = stack.m_41783_();
		return tag != null && tag.m_128471_(TAG_SPIKED);
	}

	/** Returns the number of spike uses remaining on a specific item stack. */
	public static int getSpikeUses(ItemStack stack) {
		if (stack.m_41619_()) return 0;
		CompoundTag tag = stack.m_41783_();
		if (tag != null && tag.m_128471_(TAG_SPIKED)) {
			return tag.m_128451_(TAG_SPIKE_USES);
		}
		return 0;
	}

	/** Tags a boot item stack with spikes, setting uses to Config.spikeMaxUses. */
	public static void applySpikedBoots(ItemStack stack) {
		CompoundTag tag = stack.m_41784_();
		tag.m_128379_(TAG_SPIKED, true);
		tag.m_128405_(TAG_SPIKE_USES, Config.spikeMaxUses);
	}

	/**
	 * Decrements spike uses on the player's boot stack.
	 * When uses reach 0, removes the tag from the item and returns false.
	 * Returns true if the spikes were still applied after the decrement.
	 */
	public static boolean consumeSpikeUse(Player player) {
		ItemStack boots = player.m_6844_(EquipmentSlot.FEET);
		if (boots.m_41619_()) return false;
		CompoundTag tag = boots.m_41783_();
		if (tag == null || !tag.m_128471_(TAG_SPIKED)) return false;

		int uses = tag.m_128451_(TAG_SPIKE_USES) - 1;
		if (uses <= 0) {
			tag.m_128473_(TAG_SPIKED);
			tag.m_128473_(TAG_SPIKE_USES);
			if (tag.m_128456_()) {
				boots.m_41751_(null);
			}
			return false;
		}
		tag.m_128405_(TAG_SPIKE_USES, uses);
		return true;
	}

	/** Returns the bonus damage for kicking with boots of the player's worn boot material. */
	public static double getBootDamageBonus(Player player) {
		ItemStack boots = player.m_6844_(EquipmentSlot.FEET);
		if (boots.m_41619_() || !(boots.m_41720_() instanceof ArmorItem armorItem)) return 0;
		var material = armorItem.m_40401_();
		if (material == ArmorMaterials.LEATHER) return Config.leatherBootDamageBonus;
		if (material == ArmorMaterials.CHAIN) return Config.chainmailBootDamageBonus;
		if (material == ArmorMaterials.IRON) return Config.ironBootDamageBonus;
		if (material == ArmorMaterials.DIAMOND) return Config.diamondBootDamageBonus;
		if (material == ArmorMaterials.NETHERITE) return Config.netheriteBootDamageBonus;
		return 0;
	}

	/** Returns the disarm bonus for kicking with boots of the player's worn boot material. */
	public static double getBootDisarmBonus(Player player) {
		ItemStack boots = player.m_6844_(EquipmentSlot.FEET);
		if (boots.m_41619_() || !(boots.m_41720_() instanceof ArmorItem armorItem)) return 0;
		var material = armorItem.m_40401_();
		if (material == ArmorMaterials.LEATHER) return Config.leatherBootDisarmBonus;
		if (material == ArmorMaterials.IRON) return Config.ironBootDisarmBonus;
		if (material == ArmorMaterials.DIAMOND) return Config.diamondBootDisarmBonus;
		if (material == ArmorMaterials.NETHERITE) return Config.netheriteBootDisarmBonus;
		return 0;
	}

	/**
	 * Returns the deflection tier for the player's worn boot material.
	 * 0 = none (leather, gold, or unarmored)
	 * 1 = partial deflection (chainmail, iron)
	 * 2 = full block/deflection (diamond, netherite)
	 */
	public static int getBootDeflectionTier(Player player) {
		ItemStack boots = player.m_6844_(EquipmentSlot.FEET);
		if (boots.m_41619_() || !(boots.m_41720_() instanceof ArmorItem armorItem)) return 0;
		var material = armorItem.m_40401_();
		if (material == ArmorMaterials.DIAMOND || material == ArmorMaterials.NETHERITE) return 2;
		if (material == ArmorMaterials.IRON || material == ArmorMaterials.CHAIN) return 1;
		return 0;
	}
}
