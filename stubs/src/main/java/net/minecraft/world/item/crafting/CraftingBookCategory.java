// Stand-in for Minecraft 1.20.1: recipe book tabs.
package net.minecraft.world.item.crafting;

public enum CraftingBookCategory {
    EQUIPMENT
}
