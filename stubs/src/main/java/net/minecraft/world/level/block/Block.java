// Stand-in for Minecraft 1.20.1: a block type with its default state, tags and item.
package net.minecraft.world.level.block;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraftforge.registries.ForgeRegistries;

public class Block implements ItemLike {
    private final Properties properties;
    private BlockState defaultState;
    private Item item;

    public Block(Properties properties) {
        this.properties = properties;
        this.defaultState = new BlockState(this, new LinkedHashMap<>());
    }

    /** Subclasses declare their properties with their default values. */
    protected void defaults(Map<Property<?>, Comparable<?>> values) {
        Map<Property<?>, Comparable<?>> sorted = new LinkedHashMap<>();
        values.keySet().stream().sorted(java.util.Comparator.comparing(Object::toString)).forEach(p -> sorted.put(p, values.get(p)));
        defaultState = new BlockState(this, sorted);
    }

    public final BlockState m_49966_() { return defaultState; }

    public boolean isIn(TagKey<Block> tag) { return properties.tags.contains(tag); }

    public boolean isAir() { return properties.air; }

    public boolean hasCollision() { return properties.collision; }

    /** Called when the block beside this one changed; returns this block's updated state. */
    public BlockState m_7417_(BlockState state, Direction dir, BlockState neighbour, Level level, BlockPos pos, BlockPos neighbourPos) {
        return state;
    }

    @Override
    public Item m_5456_() {
        if (item == null) item = new BlockItem(this, new Item.Properties());
        return item;
    }

    @Override
    public String toString() { return "Block{" + ForgeRegistries.BLOCKS.getKey(this) + "}"; }

    public static class Properties {
        boolean collision = true;
        boolean air;
        Set<TagKey<Block>> tags = Set.of();

        public static Properties m_284310_() { return new Properties(); }

        public Properties m_60910_() {
            collision = false;
            return this;
        }

        /**
         * Also turns off collision, which Minecraft's air() leaves to noCollission.
         */
        public Properties air() {
            air = true;
            collision = false;
            return this;
        }

        @SafeVarargs
        public final Properties tags(TagKey<Block>... tags) {
            // Tags are fixed here; Minecraft reads block tags from data packs.
            this.tags = Set.of(tags);
            return this;
        }
    }
}
