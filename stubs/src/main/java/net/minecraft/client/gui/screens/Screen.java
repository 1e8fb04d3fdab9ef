// Stand-in for Minecraft 1.20.1: an open screen (menu) that takes the input.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class Screen {
    public Screen(Component title) {
    }
}
