// Stand-in for Minecraft 1.20.1: the vanilla items the mod, its example and tests use.
package net.minecraft.world.item;

public final class Items {
    public static final Item f_42416_ = new Item(new Item.Properties()) {
        @Override
        public String toString() { return "iron_ingot"; }
    };
}
