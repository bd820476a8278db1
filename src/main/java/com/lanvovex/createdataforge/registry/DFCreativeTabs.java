/*
 * Registers the mod's single creative-mode tab through a deferred register and fills it with each
 * item declared in DFItems, then passes the same output to DFBlocks for its entries. Nothing is
 * built until register attaches TABS to the mod event bus. The tab builder runs only when that
 * registry event fires, and the display callback runs only when the game builds the tab's
 * contents.
 */
package com.lanvovex.createdataforge.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class DFCreativeTabs {
    /**
     * Entries created here get the createdataforge namespace, so the tab below has the ID
     * createdataforge:main.
     */
    public static final DeferredRegister<CreativeModeTab> TABS = DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "createdataforge");

    /**
     * The title is a translation key, so the language files must define it or the raw key is
     * shown. Because the icon is a supplier, DATA_COIN is looked up only when the icon is needed,
     * not while the tab is being registered.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> MAIN = TABS.register("main", () -> CreativeModeTab.builder()
            .title(Component.translatable("createdataforge.creative_tab"))
            .icon(() -> new ItemStack(DFItems.DATA_COIN.get()))
            .displayItems((params, output) -> {
                // Items appear in the tab in the order they are accepted, so this list sets the
                // layout, not the DFItems declaration order; for example, ASIC_MINER here follows
                // the graphics cards. A new item shows up only if it is added here by hand.
                // Vanilla's tab output throws if the same item is accepted twice.
                output.accept(DFItems.RAW_SILICON.get());
                output.accept(DFItems.SILICON_WAFER.get());
                output.accept(DFItems.INCOMPLETE_PRINTED_CIRCUIT_BOARD.get());
                output.accept(DFItems.PRINTED_CIRCUIT_BOARD.get());
                output.accept(DFItems.BASIC_PROCESSOR.get());
                output.accept(DFItems.ADVANCED_PROCESSOR.get());
                output.accept(DFItems.QUANTUM_PROCESSOR.get());
                output.accept(DFItems.GRAPHICS_CARD.get());
                output.accept(DFItems.GRAPHICS_CARD_RTX.get());
                output.accept(DFItems.ASIC_MINER.get());
                output.accept(DFItems.MEMORY_MODULE.get());
                output.accept(DFItems.MEMORY_MODULE_16GB.get());
                output.accept(DFItems.MEMORY_MODULE_32GB.get());
                output.accept(DFItems.STORAGE_MODULE.get());
                output.accept(DFItems.COOLING_MODULE.get());
                output.accept(DFItems.SERVER_BOARD.get());
                output.accept(DFItems.COOLANT_CELL.get());
                output.accept(DFItems.COOLANT_BUCKET.get());
                output.accept(DFItems.BURNT_CIRCUIT.get());
                output.accept(DFItems.ENCRYPTED_DATA_FRAGMENT.get());
                output.accept(DFItems.NEURAL_MATRIX.get());
                output.accept(DFItems.DATA_COIN.get());
                output.accept(DFItems.FLUX_COIN.get());
                output.accept(DFItems.BRASS_BIT.get());
                output.accept(DFItems.ZINC_HASH.get());
                output.accept(DFItems.DATA_CREDIT.get());
                output.accept(DFItems.MARKET_TOKEN.get());
                output.accept(DFItems.BLANK_DATA_DRIVE.get());
                output.accept(DFItems.RENDERED_DATA_DRIVE.get());
                output.accept(DFItems.CONTRACT_LICENSE.get());
                output.accept(DFItems.NEURAL_CIRCUIT.get());
                output.accept(DFItems.QUANTUM_MEMORY_BANK.get());
                output.accept(DFItems.CRYOGENIC_COOLANT_CELL.get());
                output.accept(DFItems.AI_DATA_DRIVE.get());
                output.accept(DFItems.QUANTUM_DATA_DRIVE.get());
                output.accept(DFItems.TRAINED_AI_MODEL.get());
                output.accept(DFItems.SIMULATION_CORE.get());
                output.accept(DFItems.OPTIMIZED_ALGORITHM.get());
                output.accept(DFItems.MARKET_PREDICTION_DATA.get());
                output.accept(DFItems.SINGULARITY_SHARD.get());
                output.accept(DFItems.COLLAPSED_CORE_FRAGMENT.get());
                // Block entries come after all loose items because this call is last and DFBlocks
                // writes into the same output.
                DFBlocks.addToCreativeTab(output);
            })
            .build());

    private DFCreativeTabs() {
    }

    /**
     * Call once with the mod event bus while the mod is being constructed; until then TABS does
     * not receive registry events and MAIN stays unbound.
     */
    public static void register(IEventBus modEventBus) {
        TABS.register(modEventBus);
    }
}
