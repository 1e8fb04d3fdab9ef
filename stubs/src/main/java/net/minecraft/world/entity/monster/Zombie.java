// Stand-in for Minecraft 1.20.1: a zombie (20 health, 1.95 blocks tall).
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class Zombie extends Mob {
    public Zombie(Level level) {
        super(level, 0.6f, 1.95f, 1.74f, 20.0f);
    }
}
