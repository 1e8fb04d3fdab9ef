// Stand-in for Minecraft 1.20.1: lit TNT.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class PrimedTnt extends Entity {
    /**
     * The owner is ignored and there is no fuse; Minecraft's lit TNT explodes after 80 ticks.
     */
    public PrimedTnt(Level level, double x, double y, double z, LivingEntity owner) {
        super(level, 0.98f, 0.98f, 0.15f);
        m_6034_(x, y, z);
    }
}
