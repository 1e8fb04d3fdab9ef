// Stand-in for Minecraft 1.20.1: a crafting grid of a given size.
package net.minecraft.world.inventory;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

public class TransientCraftingContainer implements CraftingContainer {
    private final ItemStack[] items;
    private final int width, height;

    public TransientCraftingContainer(int width, int height) {
        this.width = width;
        this.height = height;
        this.items = new ItemStack[width * height];
        Arrays.fill(items, ItemStack.f_41583_);
    }

    @Override
    public int m_6643_() { return items.length; }

    @Override
    public ItemStack m_8020_(int slot) { return items[slot]; }

    /**
     * Tells no menu of the change, unlike Minecraft's crafting grid.
     */
    public void m_6836_(int slot, ItemStack stack) { items[slot] = stack; }

    @Override
    public int m_39347_() { return width; }

    @Override
    public int m_39346_() { return height; }
}
