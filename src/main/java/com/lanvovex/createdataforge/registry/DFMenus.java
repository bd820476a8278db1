/*
 * Registers the mod's seven container menu types under createdataforge, each paired with its menu
 * class. Every type is built with NeoForge's IMenuTypeExtension.create. Its constructor therefore
 * receives the window ID, the player inventory and an extra buffer that the server fills when it
 * opens the menu. The client uses that buffer to rebuild the menu from whatever data was written.
 */
package com.lanvovex.createdataforge.registry;

import com.lanvovex.createdataforge.menu.ContractBoardMenu;
import com.lanvovex.createdataforge.menu.DataMonitorMenu;
import com.lanvovex.createdataforge.menu.HashControllerMenu;
import com.lanvovex.createdataforge.menu.MarketTerminalMenu;
import com.lanvovex.createdataforge.menu.NeuralCoreMenu;
import com.lanvovex.createdataforge.menu.QuantumFabricatorMenu;
import com.lanvovex.createdataforge.menu.ServerRackMenu;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class DFMenus {
    public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(Registries.MENU, "createdataforge");

    /**
     * The constructor reference must match the factory shape of window ID, inventory and buffer.
     * The registry path gives the ID, so server_rack becomes createdataforge:server_rack.
     */
    public static final Supplier<MenuType<ServerRackMenu>> SERVER_RACK = MENUS.register("server_rack",
            () -> IMenuTypeExtension.create(ServerRackMenu::new));
    public static final Supplier<MenuType<HashControllerMenu>> HASH_CONTROLLER = MENUS.register("hash_controller",
            () -> IMenuTypeExtension.create(HashControllerMenu::new));
    public static final Supplier<MenuType<MarketTerminalMenu>> MARKET_TERMINAL = MENUS.register("market_terminal",
            () -> IMenuTypeExtension.create(MarketTerminalMenu::new));
    public static final Supplier<MenuType<QuantumFabricatorMenu>> QUANTUM_FABRICATOR = MENUS.register("quantum_fabricator",
            () -> IMenuTypeExtension.create(QuantumFabricatorMenu::new));
    public static final Supplier<MenuType<ContractBoardMenu>> CONTRACT_BOARD = MENUS.register("contract_board",
            () -> IMenuTypeExtension.create(ContractBoardMenu::new));
    public static final Supplier<MenuType<DataMonitorMenu>> DATA_MONITOR = MENUS.register("data_monitor",
            () -> IMenuTypeExtension.create(DataMonitorMenu::new));
    public static final Supplier<MenuType<NeuralCoreMenu>> NEURAL_CORE = MENUS.register("neural_core",
            () -> IMenuTypeExtension.create(NeuralCoreMenu::new));

    private DFMenus() {
    }

    /**
     * Must run with the mod event bus before the registry events fire, or the Supplier fields have
     * nothing to return.
     */
    public static void register(IEventBus modEventBus) {
        MENUS.register(modEventBus);
    }
}
