// Stand-in for Minecraft 1.20.1: the hinge side of a door.
package net.minecraft.world.level.block.state.properties;

public enum DoorHingeSide {
    LEFT, RIGHT
}
