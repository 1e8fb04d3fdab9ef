/*
 * Defines a crafting rule that combines one feet-slot armor item with one Items.f_42416_ stack, in
 * any slots, and outputs those boots tagged with spikes by BootSpikeHelper. The m_5818_ and
 * m_5874_ overrides forward to matches and assemble, and the nested Serializer builds instances
 * that carry no data.
 */
package me.melnoro.melee_attack.recipe;

import com.google.gson.JsonObject;

import me.melnoro.melee_attack.server.BootSpikeHelper;

import net.minecraft.core.RegistryAccess;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

public class SpikedBootsRecipe extends CustomRecipe {

	public SpikedBootsRecipe(ResourceLocation id, CraftingBookCategory category) {
		super(id, category);
	}

	/**
	 * Scans every slot once and stops at the first stack that breaks the pattern, so the grid
	 * positions of the two items do not matter.
	 */
	public boolean matches(CraftingContainer container, Level level) {
		ItemStack bootsStack = ItemStack.f_41583_;
		ItemStack ironStack = ItemStack.f_41583_;
		int filledSlots = 0;

		for (int i = 0; i < container.m_6643_(); i++) {
			ItemStack stack = container.m_8020_(i);
			if (stack.m_41619_()) continue;
			filledSlots++;

			if (stack.m_41720_() instanceof ArmorItem armorItem) {
				if (armorItem.m_40402_() == EquipmentSlot.FEET) {
					if (!bootsStack.m_41619_()) return false; // two boot pieces
					bootsStack = stack;
				} else {
					return false; // armor but not boots
				}
			} else if (stack.m_150930_(Items.f_42416_)) {
				if (!ironStack.m_41619_()) return false; // two iron items
				ironStack = stack;
			} else {
				return false; // invalid item
			}
		}

		// Example: boots in slot 0 and f_42416_ in slot 4 give filledSlots 2 with both stacks set.
		// That matches unless hasSpikeTag already finds the spiked flag on the boots. Boots alone
		// give 1 and fail.
		return filledSlots == 2 && !bootsStack.m_41619_() && !ironStack.m_41619_()
			&& !BootSpikeHelper.hasSpikeTag(bootsStack);
	}

	/**
	 * Stops at the first feet-slot armor stack and tags its m_41777_ result through
	 * applySpikedBoots, which sets the spiked flag and Config.spikeMaxUses uses. With no boots in
	 * the grid it returns f_41583_.
	 */
	public ItemStack assemble(CraftingContainer container, RegistryAccess registryAccess) {
		ItemStack bootsStack = ItemStack.f_41583_;

		for (int i = 0; i < container.m_6643_(); i++) {
			ItemStack stack = container.m_8020_(i);
			if (!stack.m_41619_() && stack.m_41720_() instanceof ArmorItem armorItem
				&& armorItem.m_40402_() == EquipmentSlot.FEET) {
				bootsStack = stack.m_41777_();
				break;
			}
		}

		if (!bootsStack.m_41619_()) {
			BootSpikeHelper.applySpikedBoots(bootsStack);
			return bootsStack;
		}
		return ItemStack.f_41583_;
	}

	/**
	 * Accepts only grids with at least two cells, because the recipe needs two stacks: 2x1 gives 2
	 * and passes, while 1x1 gives 1 and fails.
	 */
	@Override
	public boolean m_8004_(int width, int height) {
		return width * height >= 2;
	}

	@Override
	public RecipeSerializer<?> m_7707_() {
		return ModRecipes.SPIKED_BOOTS_SERIALIZER.get();
	}

	@Override
	public ItemStack m_5874_(CraftingContainer container, RegistryAccess access) {
		return assemble(container, access);
	}

	@Override
	public boolean m_5818_(CraftingContainer container, Level level) {
		return matches(container, level);
	}

	/**
	 * Both readers ignore their json or buffer input and always return an EQUIPMENT-category
	 * recipe with the given id.
	 */
	public static class Serializer implements RecipeSerializer<SpikedBootsRecipe> {

		@Override
		public SpikedBootsRecipe m_6729_(ResourceLocation recipeId, JsonObject json) {
			return new SpikedBootsRecipe(recipeId, CraftingBookCategory.EQUIPMENT);
		}

		@Override
		public SpikedBootsRecipe m_8005_(ResourceLocation recipeId, FriendlyByteBuf buffer) {
			return new SpikedBootsRecipe(recipeId, CraftingBookCategory.EQUIPMENT);
		}

		@Override
		public void m_6178_(FriendlyByteBuf buffer, SpikedBootsRecipe recipe) {
			// Stateless recipe — nothing to serialize
		}
	}
}
