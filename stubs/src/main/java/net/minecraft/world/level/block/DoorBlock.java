// Stand-in for Minecraft 1.20.1: a two-block door; its halves keep each other's open state.
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.DoorHingeSide;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.EnumProperty;

/**
 * Has no powered property, unlike Minecraft's door.
 */
public class DoorBlock extends Block {
    public static final DirectionProperty f_52726_ = DirectionProperty.m_156003_("facing");
    public static final BooleanProperty f_52727_ = BooleanProperty.m_61465_("open");
    public static final EnumProperty<DoorHingeSide> f_52728_ = EnumProperty.m_61587_("hinge", DoorHingeSide.class);
    public static final EnumProperty<DoubleBlockHalf> f_52730_ = EnumProperty.m_61587_("half", DoubleBlockHalf.class);

    public DoorBlock(Properties properties) {
        super(properties);
        defaults(Map.of(f_52726_, Direction.NORTH, f_52727_, false, f_52728_, DoorHingeSide.LEFT, f_52730_, DoubleBlockHalf.LOWER));
    }

    @Override
    public BlockState m_7417_(BlockState state, Direction dir, BlockState neighbour, Level level, BlockPos pos, BlockPos neighbourPos) {
        DoubleBlockHalf half = state.m_61143_(f_52730_);
        // A lower half whose support goes is kept; Minecraft breaks it.
        if (dir != (half == DoubleBlockHalf.LOWER ? Direction.UP : Direction.DOWN)) return state;
        if (neighbour.m_60734_() == this && neighbour.m_61143_(f_52730_) != half) {
            return state.m_61124_(f_52727_, neighbour.m_61143_(f_52727_))
                    .m_61124_(f_52726_, neighbour.m_61143_(f_52726_))
                    .m_61124_(f_52728_, neighbour.m_61143_(f_52728_));
        }
        return Blocks.f_50016_.m_49966_();
    }
}
