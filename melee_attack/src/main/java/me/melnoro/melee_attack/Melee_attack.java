/*
 * Serves as the mod entry point. The constructor hooks sound, effect and recipe registration onto
 * the mod event bus, registers the common config under the file name Kick.toml, and registers this
 * instance on the Forge event bus. Network registration is deferred to common setup, where it is
 * queued as work instead of running inline. A client-only nested subscriber logs client setup and
 * passes the key-mapping event to ModKeyBindings.
 */
package me.melnoro.melee_attack;

import com.mojang.logging.LogUtils;

import me.melnoro.melee_attack.client.ModKeyBindings;
import me.melnoro.melee_attack.effect.ModEffects;
import me.melnoro.melee_attack.network.ModNetwork;
import me.melnoro.melee_attack.recipe.ModRecipes;
import me.melnoro.melee_attack.sound.ModSounds;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

/**
 * This literal and the modid strings in the event subscribers must stay equal to MODID.
 */
@Mod("melee_attack")
public class Melee_attack {

    public static final String MODID = "melee_attack";
    private static final Logger LOGGER = LogUtils.getLogger();

    @SuppressWarnings("removal")
    public Melee_attack() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();

        modEventBus.addListener(this::commonSetup);

        ModSounds.register(modEventBus);
        ModEffects.register(modEventBus);
        ModRecipes.register(modEventBus);

        // Register the common config under its own file name
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, Config.SPEC, "Kick.toml");

        // The instance, not the class, is registered because onServerStarting is non-static;
        // ClientModEvents is static and is picked up from its annotation instead.
        MinecraftForge.EVENT_BUS.register(this);
    }

    private void commonSetup(final FMLCommonSetupEvent event) {
        // enqueueWork runs ModNetwork.register later on the main thread rather than on the setup
        // thread that delivers this event.
        event.enqueueWork(ModNetwork::register);
        LOGGER.info("Melee Attack mod initialized network successfully.");
    }

    @SubscribeEvent
    public void onServerStarting(ServerStartingEvent event) {
        LOGGER.info("Melee Attack active on server.");
    }

    /**
     * Dist.CLIENT keeps this class, and its use of ModKeyBindings, from loading on a dedicated
     * server.
     */
    @Mod.EventBusSubscriber(modid = MODID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class ClientModEvents {

        @SubscribeEvent
        public static void onClientSetup(FMLClientSetupEvent event) {
            LOGGER.info("Melee Attack client initialized.");
        }

        @SubscribeEvent
        public static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
            ModKeyBindings.register(event);
            LOGGER.info("Melee Attack key mappings registered.");
        }
    }
}
