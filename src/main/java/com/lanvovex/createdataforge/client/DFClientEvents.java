/*
 * Connects the mod's client-side presentation on the mod event bus, and only on the physical
 * client. Each menu type from DFMenus gets a factory that builds its screen. The neural core
 * controller's block entity gets its procedural renderer. During client setup, a Ponder plugin is
 * added to the Ponder index. The three handlers are independent of each other, and NeoForge calls
 * each one when its event fires.
 */
package com.lanvovex.createdataforge.client;

import com.lanvovex.createdataforge.client.ponder.CreateDataForgePonderPlugin;
import com.lanvovex.createdataforge.client.render.NeuralCoreRenderer;
import com.lanvovex.createdataforge.client.screen.ContractBoardScreen;
import com.lanvovex.createdataforge.client.screen.DataMonitorScreen;
import com.lanvovex.createdataforge.client.screen.HashControllerScreen;
import com.lanvovex.createdataforge.client.screen.MarketTerminalScreen;
import com.lanvovex.createdataforge.client.screen.NeuralCoreScreen;
import com.lanvovex.createdataforge.client.screen.QuantumFabricatorScreen;
import com.lanvovex.createdataforge.client.screen.ServerRackScreen;
import com.lanvovex.createdataforge.menu.ContractBoardMenu;
import com.lanvovex.createdataforge.menu.DataMonitorMenu;
import com.lanvovex.createdataforge.menu.HashControllerMenu;
import com.lanvovex.createdataforge.menu.MarketTerminalMenu;
import com.lanvovex.createdataforge.menu.NeuralCoreMenu;
import com.lanvovex.createdataforge.menu.QuantumFabricatorMenu;
import com.lanvovex.createdataforge.menu.ServerRackMenu;
import com.lanvovex.createdataforge.registry.DFBlockEntities;
import com.lanvovex.createdataforge.registry.DFMenus;

import net.createmod.ponder.foundation.PonderIndex;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

/**
 * Client-only mod-bus registrations for Data Forge.
 */
@EventBusSubscriber(modid = "createdataforge", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class DFClientEvents {

    /**
     * Has no instances: the class holds only static handlers, which the subscriber annotation
     * finds by reflection.
     */
    private DFClientEvents() {
    }

    /**
     * Each register call pairs a registered menu type with a factory that builds the screen from
     * the menu, the player's inventory and the title. The explicit type arguments keep each menu
     * class matched to its screen class.
     */
    @SubscribeEvent
    static void registerScreens(RegisterMenuScreensEvent event) {
        // The get() on each deferred menu holder needs the menu registry to be filled, which has
        // happened by the time this event fires.
        event.<ServerRackMenu, ServerRackScreen>register(DFMenus.SERVER_RACK.get(),
                (menu, inv, title) -> new ServerRackScreen(menu, inv, title));
        event.<HashControllerMenu, HashControllerScreen>register(DFMenus.HASH_CONTROLLER.get(),
                (menu, inv, title) -> new HashControllerScreen(menu, inv, title));
        event.<MarketTerminalMenu, MarketTerminalScreen>register(DFMenus.MARKET_TERMINAL.get(),
                (menu, inv, title) -> new MarketTerminalScreen(menu, inv, title));
        event.<QuantumFabricatorMenu, QuantumFabricatorScreen>register(DFMenus.QUANTUM_FABRICATOR.get(),
                (menu, inv, title) -> new QuantumFabricatorScreen(menu, inv, title));
        event.<ContractBoardMenu, ContractBoardScreen>register(DFMenus.CONTRACT_BOARD.get(),
                (menu, inv, title) -> new ContractBoardScreen(menu, inv, title));
        event.<DataMonitorMenu, DataMonitorScreen>register(DFMenus.DATA_MONITOR.get(),
                (menu, inv, title) -> new DataMonitorScreen(menu, inv, title));
        event.<NeuralCoreMenu, NeuralCoreScreen>register(DFMenus.NEURAL_CORE.get(),
                (menu, inv, title) -> new NeuralCoreScreen(menu, inv, title));
    }

    /**
     * The renderer is built from the provider context through its constructor reference.
     */
    @SubscribeEvent
    static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // The Neural Core's sphere considerably exceeds the controller block's own hitbox, so the
        // renderer opts into off-screen rendering (see BlockEntityRenderer#shouldRenderOffScreen).
        event.registerBlockEntityRenderer(DFBlockEntities.NEURAL_CORE_CONTROLLER.get(), NeuralCoreRenderer::new);
    }

    @SubscribeEvent
    static void onClientSetup(FMLClientSetupEvent event) {
        // Client setup runs on a parallel worker, so the plugin is added through enqueueWork to
        // keep the change to the shared Ponder index on the main thread.
        event.enqueueWork(() -> PonderIndex.addPlugin(new CreateDataForgePonderPlugin()));
    }
}
