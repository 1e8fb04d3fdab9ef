package me.melnoro.melee_attack;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import host.Host;
import me.melnoro.melee_attack.effect.BleedingEffect;
import me.melnoro.melee_attack.effect.ModEffects;
import me.melnoro.melee_attack.recipe.ModRecipes;
import me.melnoro.melee_attack.recipe.SpikedBootsRecipe;
import me.melnoro.melee_attack.sound.ModSounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.registries.ForgeRegistries;

/** The host starts the mod, and Kick.toml reaches Config. */
class StartTest {

    @Test
    void loaderStartsTheModAndRegistersEverything() {
        Host host = Host.start();

        // 86 equals InputConstants.KEY_V in the stubs, so the kick key is bound to V by default.
        assertEquals(86, Host.keyMapping("key.melee_attack.kick").key());
        assertEquals(new ResourceLocation("melee_attack", "kick_deflect_potion"), ModSounds.KICK_DEFLECT_POTION.get().m_11660_());
        assertEquals(14, ForgeRegistries.SOUND_EVENTS.getValues().size());
        assertTrue(ModEffects.BLEEDING.get() instanceof BleedingEffect);
        assertTrue(ModRecipes.SPIKED_BOOTS_SERIALIZER.get() instanceof SpikedBootsRecipe.Serializer);
        // Index 0 assumes that the spiked-boots recipe is the first recipe the server lists.
        assertTrue(host.server.m_129894_().recipes().get(0) instanceof SpikedBootsRecipe);
        assertTrue(NetworkRegistry.channels().get(new ResourceLocation("melee_attack", "main"))
                .isRegistered(me.melnoro.melee_attack.network.packet.C2SKickPacket.class));
    }

    @Test
    void kickTomlReachesConfigAndBadValuesAreCorrected(@TempDir Path dir) throws Exception {
        Host.start();
        Files.writeString(dir.resolve("Kick.toml"), """
                [CombatSettings]
                kickDamage = 4.0
                kickCooldownTicks = 9999
                [DoorInteraction]
                kickBreaksWoodenDoors = true
                customWoodenDoors = ["othermod:oak_door", "Bad Entry!"]
                """);

        // Configs are read from the temporary folder rather than from a default location, so the
        // test controls the whole file.
        Host.loadConfigs(dir);

        assertEquals(4.0, Config.kickDamage);
        assertTrue(Config.kickBreaksWoodenDoors);
        // The file's cooldown of 9999 does not survive: Config holds 25 instead, so an
        // unacceptable value is replaced rather than kept.
        assertEquals(25, Config.kickCooldownTicks);
        // Only the well-formed door id is kept; the entry with a space and a "!" is dropped from
        // the set.
        assertEquals(java.util.Set.of("othermod:oak_door"), Config.customWoodenDoors);
        // The correction is also written back to disk, so the rewritten Kick.toml no longer
        // contains the dropped entry.
        assertFalse(Files.readString(dir.resolve("Kick.toml")).contains("Bad Entry!"));
    }
}
