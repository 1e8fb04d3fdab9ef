// Stand-in for Minecraft 1.20.1: a projectile with an owner.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public abstract class Projectile extends Entity {
    private Entity owner;

    protected Projectile(Level level, float width, float height) {
        super(level, width, height, height * 0.85f);
    }

    /**
     * Held directly; vanilla resolves it by UUID.
     */
    public Entity m_19749_() { return owner; }

    public void m_5602_(Entity owner) { this.owner = owner; }
}
