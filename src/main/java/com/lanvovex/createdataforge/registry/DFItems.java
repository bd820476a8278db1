/*
 * Declares every plain item of the mod as a deferred entry in the item registry, each an Item with
 * default properties under the createdataforge namespace. The static field initializers call
 * simple in declaration order, which only queues each name with ITEMS. The Item objects are
 * created after register has attached ITEMS to the mod event bus and the game fires item
 * registration. Other code, such as the creative tab, reads items through the DeferredItem handles
 * after that point.
 */
package com.lanvovex.createdataforge.registry;

import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class DFItems {
    /**
     * This field must stay above the item fields. Java runs static initializers top to bottom, so
     * an item field declared before ITEMS would call simple while ITEMS is still null and class
     * initialization would fail.
     */
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("createdataforge");

    /**
     * Each string becomes the registry path, so raw_silicon gives createdataforge:raw_silicon, and
     * it must be valid lowercase resource-path text. Models, textures, language entries and saved
     * stacks refer to items by that ID, so renaming a string changes what they must match. Reusing
     * a name makes DeferredRegister throw when the entry is queued.
     */
    public static final DeferredItem<Item> RAW_SILICON = simple("raw_silicon");
    public static final DeferredItem<Item> SILICON_WAFER = simple("silicon_wafer");
    public static final DeferredItem<Item> INCOMPLETE_PRINTED_CIRCUIT_BOARD = simple("incomplete_printed_circuit_board");
    public static final DeferredItem<Item> PRINTED_CIRCUIT_BOARD = simple("printed_circuit_board");
    public static final DeferredItem<Item> BASIC_PROCESSOR = simple("basic_processor");
    public static final DeferredItem<Item> ADVANCED_PROCESSOR = simple("advanced_processor");
    public static final DeferredItem<Item> QUANTUM_PROCESSOR = simple("quantum_processor");
    public static final DeferredItem<Item> GRAPHICS_CARD = simple("graphics_card");
    public static final DeferredItem<Item> GRAPHICS_CARD_RTX = simple("graphics_card_rtx");
    public static final DeferredItem<Item> MEMORY_MODULE = simple("memory_module");
    public static final DeferredItem<Item> MEMORY_MODULE_16GB = simple("memory_module_16gb");
    public static final DeferredItem<Item> MEMORY_MODULE_32GB = simple("memory_module_32gb");
    public static final DeferredItem<Item> STORAGE_MODULE = simple("storage_module");
    public static final DeferredItem<Item> COOLING_MODULE = simple("cooling_module");
    public static final DeferredItem<Item> SERVER_BOARD = simple("server_board");
    public static final DeferredItem<Item> ASIC_MINER = simple("asic_miner");
    public static final DeferredItem<Item> BURNT_CIRCUIT = simple("burnt_circuit");
    public static final DeferredItem<Item> COOLANT_CELL = simple("coolant_cell");
    public static final DeferredItem<Item> COOLANT_BUCKET = simple("coolant_bucket");
    public static final DeferredItem<Item> ENCRYPTED_DATA_FRAGMENT = simple("encrypted_data_fragment");
    public static final DeferredItem<Item> NEURAL_MATRIX = simple("neural_matrix");
    public static final DeferredItem<Item> DATA_COIN = simple("data_coin");
    public static final DeferredItem<Item> FLUX_COIN = simple("flux_coin");
    public static final DeferredItem<Item> BRASS_BIT = simple("brass_bit");
    public static final DeferredItem<Item> ZINC_HASH = simple("zinc_hash");
    public static final DeferredItem<Item> DATA_CREDIT = simple("data_credit");
    public static final DeferredItem<Item> MARKET_TOKEN = simple("market_token");
    public static final DeferredItem<Item> BLANK_DATA_DRIVE = simple("blank_data_drive");
    public static final DeferredItem<Item> RENDERED_DATA_DRIVE = simple("rendered_data_drive");
    public static final DeferredItem<Item> CONTRACT_LICENSE = simple("contract_license");
    public static final DeferredItem<Item> NEURAL_CIRCUIT = simple("neural_circuit");
    public static final DeferredItem<Item> QUANTUM_MEMORY_BANK = simple("quantum_memory_bank");
    public static final DeferredItem<Item> CRYOGENIC_COOLANT_CELL = simple("cryogenic_coolant_cell");
    public static final DeferredItem<Item> AI_DATA_DRIVE = simple("ai_data_drive");
    public static final DeferredItem<Item> QUANTUM_DATA_DRIVE = simple("quantum_data_drive");
    public static final DeferredItem<Item> TRAINED_AI_MODEL = simple("trained_ai_model");
    public static final DeferredItem<Item> SIMULATION_CORE = simple("simulation_core");
    public static final DeferredItem<Item> OPTIMIZED_ALGORITHM = simple("optimized_algorithm");
    public static final DeferredItem<Item> MARKET_PREDICTION_DATA = simple("market_prediction_data");
    public static final DeferredItem<Item> SINGULARITY_SHARD = simple("singularity_shard");
    public static final DeferredItem<Item> COLLAPSED_CORE_FRAGMENT = simple("collapsed_core_fragment");

    private DFItems() {
    }

    /**
     * Sends every item through registerSimpleItem, so all of them share default Item.Properties.
     * An item that needs a stack size, durability or its own class must be registered on ITEMS
     * directly.
     */
    private static DeferredItem<Item> simple(String name) {
        return ITEMS.registerSimpleItem(name);
    }

    /**
     * Call once from mod construction with the mod bus. If the registry events have already fired,
     * the holders stay unbound and get() on them fails.
     */
    public static void register(IEventBus modEventBus) {
        ITEMS.register(modEventBus);
    }
}
