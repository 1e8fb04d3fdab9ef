// Stand-in for Minecraft 1.20.1: a facing block state property.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Direction;

public class DirectionProperty extends EnumProperty<Direction> {
    protected DirectionProperty(String name) {
        super(name);
    }

    public static DirectionProperty m_156003_(String name) {
        return new DirectionProperty(name);
    }
}
