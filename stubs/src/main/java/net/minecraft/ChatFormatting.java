// Stand-in for Minecraft 1.20.1: text colours and styles.
package net.minecraft;

public enum ChatFormatting {
    DARK_RED, RED, GRAY, BOLD
}
