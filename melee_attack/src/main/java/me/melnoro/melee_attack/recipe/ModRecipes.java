/*
 * Registers the spiked_boots recipe serializer under the melee_attack namespace through a deferred
 * register. The register method must be passed the mod event bus before SPIKED_BOOTS_SERIALIZER
 * can be resolved.
 */
package me.melnoro.melee_attack.recipe;

import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModRecipes {

	public static final DeferredRegister<RecipeSerializer<?>> RECIPE_SERIALIZERS =
		DeferredRegister.create(ForgeRegistries.RECIPE_SERIALIZERS, "melee_attack");

	/**
	 * The supplier builds a new SpikedBootsRecipe.Serializer, and SpikedBootsRecipe.m_7707_
	 * returns this entry.
	 */
	public static final RegistryObject<RecipeSerializer<SpikedBootsRecipe>> SPIKED_BOOTS_SERIALIZER =
		RECIPE_SERIALIZERS.register("spiked_boots", SpikedBootsRecipe.Serializer::new);

	public static void register(IEventBus eventBus) {
		RECIPE_SERIALIZERS.register(eventBus);
	}
}
