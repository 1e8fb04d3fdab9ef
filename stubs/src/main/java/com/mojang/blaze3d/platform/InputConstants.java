// Stand-in for Minecraft 1.20.1: key codes (GLFW values).
package com.mojang.blaze3d.platform;

public class InputConstants {
    public static final int KEY_V = 86;

    public enum Type { KEYSYM }
}
