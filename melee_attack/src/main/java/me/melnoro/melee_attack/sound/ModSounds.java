/*
 * Registers fourteen kick sound events in a deferred register under "melee_attack". Each constant
 * is created through registerSound, and register attaches the whole register to the mod event bus.
 */
package me.melnoro.melee_attack.sound;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModSounds {

    /**
     * Must stay declared above the sound constants. Static fields initialise top to bottom, so
     * registerSound would otherwise find this field still null.
     */
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "melee_attack");

    public static final RegistryObject<SoundEvent> KICK_MISS = registerSound("kick_miss");
    public static final RegistryObject<SoundEvent> KICK_SHIELD = registerSound("kick_shield");
    public static final RegistryObject<SoundEvent> KICK_NORMAL = registerSound("kick_normal");
    public static final RegistryObject<SoundEvent> KICK_JUMP = registerSound("kick_jump");
    public static final RegistryObject<SoundEvent> KICK_CHARGE = registerSound("kick_charge");
    public static final RegistryObject<SoundEvent> KICK_CHARGE_BREATH_IN = registerSound("kick_charge_breath_in");
    public static final RegistryObject<SoundEvent> KICK_CHARGE_BREATH_OUT = registerSound("kick_charge_breath_out");
    public static final RegistryObject<SoundEvent> KICK_CHARGE_HIT = registerSound("kick_charge_hit");
    public static final RegistryObject<SoundEvent> KICK_WEB = registerSound("kick_web");
    public static final RegistryObject<SoundEvent> KICK_WOOD_DOOR = registerSound("kick_wood_door");
    public static final RegistryObject<SoundEvent> KICK_IRON_DOOR_HIT = registerSound("kick_iron_door_hit");
    public static final RegistryObject<SoundEvent> KICK_IRON_DOOR_BREACH = registerSound("kick_iron_door_breach");
    public static final RegistryObject<SoundEvent> KICK_DEFLECT_ARROW = registerSound("kick_deflect_arrow");
    public static final RegistryObject<SoundEvent> KICK_DEFLECT_POTION = registerSound("kick_deflect_potion");

    /**
     * The name is both the registry name and the sound's path, so "kick_normal" becomes
     * melee_attack:kick_normal. The hit tests match played sounds by that path.
     */
    private static RegistryObject<SoundEvent> registerSound(String name) {
        return SOUND_EVENTS.register(name,
                () -> SoundEvent.m_262824_(new ResourceLocation("melee_attack", name)));
    }

    /**
     * Call once with the mod event bus. The RegistryObject constants resolve only after
     * registration.
     */
    public static void register(IEventBus eventBus) {
        SOUND_EVENTS.register(eventBus);
    }
}
