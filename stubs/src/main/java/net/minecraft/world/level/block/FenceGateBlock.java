// Stand-in for Minecraft 1.20.1: a fence gate.
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.world.level.block.state.properties.BooleanProperty;

/**
 * Only the open property; Minecraft's gate also has facing, powered and in_wall.
 */
public class FenceGateBlock extends Block {
    public static final BooleanProperty f_53341_ = BooleanProperty.m_61465_("open");

    public FenceGateBlock(Properties properties) {
        super(properties);
        defaults(Map.of(f_53341_, false));
    }
}
