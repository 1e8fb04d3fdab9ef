// Stand-in for Minecraft 1.20.1: a crafting recipe whose rules are code, not a pattern.
package net.minecraft.world.item.crafting;

import net.minecraft.resources.ResourceLocation;

public abstract class CustomRecipe implements CraftingRecipe {
    public CustomRecipe(ResourceLocation id, CraftingBookCategory category) {
    }
}
