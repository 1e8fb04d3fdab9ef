// Stand-in for Minecraft 1.20.1: what a ray trace stops at.
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class ClipContext {
    private final Vec3 from, to;
    private final Block block;

    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, Entity entity) {
        this.from = from;
        this.to = to;
        this.block = block;
    }

    public Vec3 m_45702_() { return from; }

    public Vec3 m_45693_() { return to; }

    public Block mode() { return block; }

    /** COLLIDER stops at blocks that have collision; OUTLINE at any non-air block. */
    public enum Block { COLLIDER, OUTLINE }

    public enum Fluid { NONE }
}
