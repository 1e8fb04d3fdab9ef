// Stand-in for Minecraft 1.20.1: a trapdoor.
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.world.level.block.state.properties.BooleanProperty;

/**
 * Only the open property; Minecraft's trapdoor also has facing, half, powered and waterlogged.
 */
public class TrapDoorBlock extends Block {
    public static final BooleanProperty f_57514_ = BooleanProperty.m_61465_("open");

    public TrapDoorBlock(Properties properties) {
        super(properties);
        defaults(Map.of(f_57514_, false));
    }
}
