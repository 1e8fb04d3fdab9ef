// Stand-in for Minecraft 1.20.1: the cause of a damage.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final String type;
    private final Entity attacker;

    public DamageSource(String type, Entity attacker) {
        this.type = type;
        this.attacker = attacker;
    }

    public String m_19385_() { return type; }

    public Entity m_7639_() { return attacker; }

    @Override
    public String toString() { return "DamageSource(" + type + ")"; }
}
