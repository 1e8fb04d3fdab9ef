// Stand-in for Minecraft 1.20.1: the result of a ray trace.
package net.minecraft.world.phys;

public abstract class HitResult {
    /**
     * The location is dropped here; Minecraft's HitResult keeps it and returns it from its
     * location getter.
     */
    protected HitResult(Vec3 location) {
    }

    public abstract Type m_6662_();

    public enum Type { MISS, BLOCK }
}
