// Stand-in for Minecraft 1.20.1: a shield; a living entity using one is blocking.
package net.minecraft.world.item;

public class ShieldItem extends Item {
    public ShieldItem(Properties properties) {
        super(properties);
    }
}
