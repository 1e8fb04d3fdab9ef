// Stand-in for Minecraft 1.20.1: the blocks the mod, its example and tests use, registered under their ids.
package net.minecraft.world.level.block;

import net.minecraft.tags.BlockTags;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * These blocks carry no strength, sound or map colour, unlike Minecraft's.
 */
public final class Blocks {
    public static final Block f_50016_ = register("air", new Block(Block.Properties.m_284310_().air()));
    public static final Block f_50033_ = register("cobweb", new Block(Block.Properties.m_284310_().m_60910_()));
    public static final Block f_50058_ = register("glass", new Block(Block.Properties.m_284310_().tags(BlockTags.f_13049_)));
    public static final Block f_50185_ = register("glass_pane", new Block(Block.Properties.m_284310_()));
    public static final Block f_50166_ = register("iron_door", new DoorBlock(Block.Properties.m_284310_()));
    public static final Block f_50154_ = register("oak_door", new DoorBlock(Block.Properties.m_284310_().tags(BlockTags.f_13095_)));
    public static final Block f_50216_ = register("oak_trapdoor", new TrapDoorBlock(Block.Properties.m_284310_().tags(BlockTags.f_13102_)));
    public static final Block f_50376_ = register("iron_trapdoor", new TrapDoorBlock(Block.Properties.m_284310_()));
    public static final Block f_50192_ = register("oak_fence_gate", new FenceGateBlock(Block.Properties.m_284310_().tags(BlockTags.f_13055_)));

    private static Block register(String name, Block block) {
        ForgeRegistries.BLOCKS.register(name, block);
        return block;
    }
}
