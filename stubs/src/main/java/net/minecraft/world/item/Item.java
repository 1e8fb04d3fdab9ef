// Stand-in for Minecraft 1.20.1: an item type.
package net.minecraft.world.item;

public class Item implements ItemLike {
    public Item(Properties properties) {
    }

    @Override
    public Item m_5456_() { return this; }

    public static class Properties {
    }
}
