// Stand-in for Minecraft 1.20.1: leather armour colour kept in the stack's display tag.
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;

public interface DyeableLeatherItem {
    int DEFAULT_LEATHER_COLOR = 0xA06540;

    default boolean m_41113_(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        // Checks the key alone; the game also requires a numeric color tag.
        return tag != null && tag.m_128469_("display").m_128441_("color");
    }

    default int m_41121_(ItemStack stack) {
        return m_41113_(stack) ? stack.m_41783_().m_128469_("display").m_128451_("color") : DEFAULT_LEATHER_COLOR;
    }

    default void m_41115_(ItemStack stack, int color) {
        CompoundTag display = stack.m_41784_().m_128469_("display");
        display.m_128405_("color", color);
        stack.m_41784_().m_128365_("display", display);
    }
}
