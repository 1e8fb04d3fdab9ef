/*
 * Defines the kick key mapping, bound to V by default in its own controls category, and registers
 * it with the key-mapping event passed in; the client tick handler drains its queued presses.
 */
package me.melnoro.melee_attack.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;

/**
 * Key bindings for melee attack mod.
 */
public class ModKeyBindings {
    public static final String KEY_CATEGORY = "key.categories.melee_attack";
    public static final String KEY_KICK = "key.melee_attack.kick";

    /**
     * KickClientHandler polls this same instance, so this object must be the one registered.
     */
    public static final KeyMapping KICK_KEY = new KeyMapping(
        KEY_KICK,
        InputConstants.Type.KEYSYM,
        InputConstants.KEY_V,
        KEY_CATEGORY
    );

    public static void register(RegisterKeyMappingsEvent event) {
        event.register(KICK_KEY);
    }
}
