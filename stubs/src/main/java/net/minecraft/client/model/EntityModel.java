// Stand-in for Minecraft 1.20.1: the base of entity models, posed each frame from the entity's state.
package net.minecraft.client.model;

import net.minecraft.world.entity.Entity;

public abstract class EntityModel<T extends Entity> {
    protected EntityModel() {
    }
}
