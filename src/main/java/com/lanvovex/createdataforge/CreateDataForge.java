/*
 * Sets up the mod once, when NeoForge constructs it with the mod event bus and its container. Each
 * deferred register is handed the mod bus, and listeners go on both the mod bus and the global
 * game bus. Every pre-phase level tick on a server level looks up that level's DataNetworkManager
 * and ticks it, and stopping the server clears all managers. Server and client config specs are
 * registered, economy setup is queued as common-setup work, and The One Probe hooks into inter-mod
 * enqueue. asResource builds ids in the mod's namespace.
 */
package com.lanvovex.createdataforge;

import com.lanvovex.createdataforge.command.DataForgeCommands;
import com.lanvovex.createdataforge.config.DataForgeClientConfig;
import com.lanvovex.createdataforge.config.DataForgeServerConfig;
import com.lanvovex.createdataforge.gameplay.network.DataNetworkManager;
import com.lanvovex.createdataforge.integration.economy.EconomyManager;
import com.lanvovex.createdataforge.integration.top.TheOneProbeCompat;
import com.lanvovex.createdataforge.registry.DFBlockEntities;
import com.lanvovex.createdataforge.registry.DFBlocks;
import com.lanvovex.createdataforge.registry.DFCapabilities;
import com.lanvovex.createdataforge.registry.DFCreativeTabs;
import com.lanvovex.createdataforge.registry.DFItems;
import com.lanvovex.createdataforge.registry.DFMenus;
import com.lanvovex.createdataforge.registry.DFSounds;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Mod entry point. Registers all content, configs and integrations and wires the data network tick.
 */
@Mod(CreateDataForge.MOD_ID)
public class CreateDataForge {

    /** Mod id; also the namespace of all our registry entries. */
    public static final String MOD_ID = "createdataforge";

    /** Display name used in log output. */
    public static final String MOD_NAME = "Create: DataForge";

    /** Shared logger. */
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_NAME);

    /**
     * NeoForge injects both arguments, and all registration must happen here because the mod bus
     * fires its registry events only after construction.
     */
    public CreateDataForge(IEventBus modEventBus, ModContainer modContainer) {
        LOGGER.info("Initialising {} ({})", MOD_NAME, MOD_ID);

        // Deferred registers
        DFItems.register(modEventBus);
        // These registers only queue their entries, which are created when the mod bus fires
        // registry events, so calling get() on any entry before then fails.
        DFBlocks.register(modEventBus);
        DFBlockEntities.register(modEventBus);
        DFMenus.register(modEventBus);
        DFCreativeTabs.register(modEventBus);
        DFSounds.register(modEventBus);

        // Mod-bus listeners
        modEventBus.addListener(DFCapabilities::register);

        // Game-bus listeners
        NeoForge.EVENT_BUS.addListener(DataForgeCommands::onRegisterCommands);
        // Pre fires for client levels too, so the instanceof check keeps network ticking, and the
        // manager lookup, to server levels only.
        NeoForge.EVENT_BUS.addListener((LevelTickEvent.Pre event) -> {
            if (event.getLevel() instanceof ServerLevel serverLevel) {
                DataNetworkManager.forLevel(serverLevel).tick(serverLevel);
            }
        });
        // Drop the cached per-level networks when the server stops.
        NeoForge.EVENT_BUS.addListener((ServerStoppingEvent event) ->
                DataNetworkManager.clearAll());

        // Configs
        modContainer.registerConfig(ModConfig.Type.SERVER, DataForgeServerConfig.SPEC);
        modContainer.registerConfig(ModConfig.Type.CLIENT, DataForgeClientConfig.SPEC);

        // Initialise economy integration during common setup.
        modEventBus.addListener((final FMLCommonSetupEvent e) ->
                e.enqueueWork(EconomyManager::init));

        // The One Probe integration registration.
        modEventBus.addListener(TheOneProbeCompat::onInterModEnqueue);

    }

    /** Convenience for building namespaced resource locations. */
    public static ResourceLocation asResource(String path) {
        // For example, asResource("server_rack") gives the id createdataforge:server_rack.
        return ResourceLocation.fromNamespaceAndPath(MOD_ID, path);
    }
}
