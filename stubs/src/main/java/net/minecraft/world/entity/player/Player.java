// Stand-in for Minecraft 1.20.1: a player (20 health, 1.8 blocks tall, eyes at 1.62).
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private int shieldCooldown;

    protected Player(Level level) {
        super(level, 0.6f, 1.8f, 1.62f, 20.0f);
    }

    public boolean m_7099_(Player other) { return true; }

    /** Knocks the raised shield down and puts it on a 5 second cooldown. */
    public void m_36384_(boolean becauseOfAxe) {
        // Always disables here; the game does so only by chance, a higher one when becauseOfAxe is
        // true.
        shieldCooldown = 100;
        m_5810_();
    }

    public boolean isShieldDisabled() { return shieldCooldown > 0; }

    @Override
    public void tick() {
        super.tick();
        if (shieldCooldown > 0) shieldCooldown--;
    }
}
