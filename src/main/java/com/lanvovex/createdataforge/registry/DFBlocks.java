/*
 * Declares every block of the mod and one matching block item for each, through NeoForge deferred
 * registers under the "createdataforge" namespace, and lists them for a creative tab. Each block
 * field holds a supplier that builds the block only when the block registry event fires, using one
 * of three property presets. The item fields then wrap those block holders. register attaches both
 * registers to the mod event bus, and addToCreativeTab later feeds the registered blocks to a tab
 * in its own fixed order.
 */
package com.lanvovex.createdataforge.registry;

import com.lanvovex.createdataforge.block.ContractBoardBlock;
import com.lanvovex.createdataforge.block.CoolantPipeBlock;
import com.lanvovex.createdataforge.block.CoolantTankBlock;
import com.lanvovex.createdataforge.block.CoolingFanBlock;
import com.lanvovex.createdataforge.block.DataCableBlock;
import com.lanvovex.createdataforge.block.DataMonitorBlock;
import com.lanvovex.createdataforge.block.HashControllerBlock;
import com.lanvovex.createdataforge.block.KineticDataDynamoBlock;
import com.lanvovex.createdataforge.block.LiquidCoolingPumpBlock;
import com.lanvovex.createdataforge.block.MarketTerminalBlock;
import com.lanvovex.createdataforge.block.NeuralCoreControllerBlock;
import com.lanvovex.createdataforge.block.NeuralCorePartBlock;
import com.lanvovex.createdataforge.block.NeuralCorePartType;
import com.lanvovex.createdataforge.block.QuantumFabricatorBlock;
import com.lanvovex.createdataforge.block.RadiatorBlock;
import com.lanvovex.createdataforge.block.ServerRackBlock;
import com.lanvovex.createdataforge.gameplay.compute.RackTier;

import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class DFBlocks {
    /**
     * Blocks and items share one namespace, and registerSimpleBlockItem reuses the block's id, so
     * a block and its item get the same id, such as createdataforge:server_rack.
     */
    public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("createdataforge");
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("createdataforge");

    /**
     * The six racks share one class and one preset and differ only in the RackTier passed in. The
     * lambda runs only when the block registry is filled, so no block is built while this class
     * loads. Adding a tier takes a field here, an item line below and an entry in
     * addToCreativeTab, since none of the three lists is derived from the others.
     */
    public static final DeferredBlock<ServerRackBlock> SERVER_RACK = BLOCKS.register("server_rack", () -> new ServerRackBlock(machineProps(), RackTier.BASIC));
    public static final DeferredBlock<ServerRackBlock> ADVANCED_SERVER_RACK = BLOCKS.register("advanced_server_rack", () -> new ServerRackBlock(machineProps(), RackTier.ADVANCED));
    public static final DeferredBlock<ServerRackBlock> GPU_SERVER_RACK = BLOCKS.register("gpu_server_rack", () -> new ServerRackBlock(machineProps(), RackTier.GPU));
    public static final DeferredBlock<ServerRackBlock> ASIC_SERVER_RACK = BLOCKS.register("asic_server_rack", () -> new ServerRackBlock(machineProps(), RackTier.ASIC));
    public static final DeferredBlock<ServerRackBlock> STORAGE_SERVER_RACK = BLOCKS.register("storage_server_rack", () -> new ServerRackBlock(machineProps(), RackTier.STORAGE));
    public static final DeferredBlock<ServerRackBlock> AI_COMPUTE_RACK = BLOCKS.register("ai_compute_rack", () -> new ServerRackBlock(machineProps(), RackTier.AI));
    public static final DeferredBlock<KineticDataDynamoBlock> KINETIC_DATA_DYNAMO = BLOCKS.register("kinetic_data_dynamo", () -> new KineticDataDynamoBlock(machineProps()));
    public static final DeferredBlock<CoolingFanBlock> COOLING_FAN = BLOCKS.register("cooling_fan", () -> new CoolingFanBlock(machineProps()));
    public static final DeferredBlock<HashControllerBlock> HASH_CONTROLLER = BLOCKS.register("hash_controller", () -> new HashControllerBlock(machineProps()));
    public static final DeferredBlock<MarketTerminalBlock> MARKET_TERMINAL = BLOCKS.register("market_terminal", () -> new MarketTerminalBlock(machineProps()));
    /**
     * The four cables differ only in the numeric second argument, which grows 128, 512, 2048, 4096
     * (times 4, times 4, then times 2). What it governs is decided inside DataCableBlock. They use
     * cableProps, so unlike the machines they drop without needing a specific tool.
     */
    public static final DeferredBlock<DataCableBlock> DATA_CABLE = BLOCKS.register("data_cable", () -> new DataCableBlock(cableProps(), 128.0));
    public static final DeferredBlock<DataCableBlock> REINFORCED_DATA_CABLE = BLOCKS.register("reinforced_data_cable", () -> new DataCableBlock(cableProps(), 512.0));
    public static final DeferredBlock<DataCableBlock> FIBER_DATA_CABLE = BLOCKS.register("fiber_data_cable", () -> new DataCableBlock(cableProps(), 2048.0));
    public static final DeferredBlock<DataCableBlock> OVERCLOCKED_DATA_CABLE = BLOCKS.register("overclocked_data_cable", () -> new DataCableBlock(cableProps(), 4096.0));
    public static final DeferredBlock<QuantumFabricatorBlock> QUANTUM_FABRICATOR = BLOCKS.register("quantum_fabricator", () -> new QuantumFabricatorBlock(machineProps()));
    public static final DeferredBlock<DataMonitorBlock> DATA_MONITOR = BLOCKS.register("data_monitor", () -> new DataMonitorBlock(machineProps()));
    public static final DeferredBlock<ContractBoardBlock> CONTRACT_BOARD = BLOCKS.register("contract_board", () -> new ContractBoardBlock(machineProps()));
    public static final DeferredBlock<RadiatorBlock> RADIATOR = BLOCKS.register("radiator", () -> new RadiatorBlock(machineProps()));
    public static final DeferredBlock<LiquidCoolingPumpBlock> LIQUID_COOLING_PUMP = BLOCKS.register("liquid_cooling_pump", () -> new LiquidCoolingPumpBlock(machineProps()));
    public static final DeferredBlock<CoolantTankBlock> COOLANT_TANK = BLOCKS.register("coolant_tank", () -> new CoolantTankBlock(machineProps()));
    /**
     * The coolant pipe reuses the cable preset rather than the machine one, so it has no tool
     * requirement and does not cull neighbouring faces.
     */
    public static final DeferredBlock<CoolantPipeBlock> COOLANT_PIPE = BLOCKS.register("coolant_pipe", () -> new CoolantPipeBlock(cableProps()));
    /**
     * The controller and all nine core parts use coreProps, so they are far more blast resistant
     * than the machines above and give off light.
     */
    public static final DeferredBlock<NeuralCoreControllerBlock> NEURAL_CORE_CONTROLLER = BLOCKS.register("neural_core_controller", () -> new NeuralCoreControllerBlock(coreProps()));
    /**
     * All nine core parts are one class, distinguished only by the NeuralCorePartType passed in.
     */
    public static final DeferredBlock<NeuralCorePartBlock> NEURAL_CORE_CASING = BLOCKS.register("neural_core_casing", () -> new NeuralCorePartBlock(coreProps(), NeuralCorePartType.CASING));
    public static final DeferredBlock<NeuralCorePartBlock> NEURAL_MATRIX_BLOCK = BLOCKS.register("neural_matrix_block", () -> new NeuralCorePartBlock(coreProps(), NeuralCorePartType.MATRIX));
    public static final DeferredBlock<NeuralCorePartBlock> QUANTUM_PROCESSOR_BLOCK = BLOCKS.register("quantum_processor_block", () -> new NeuralCorePartBlock(coreProps(), NeuralCorePartType.QUANTUM));
    /**
     * noOcclusion is chained onto a freshly built preset, so only this block, the singularity
     * stabilizer and the ventilation hatch stop culling neighbour faces; the other core parts stay
     * opaque.
     */
    public static final DeferredBlock<NeuralCorePartBlock> AI_CORE_CHAMBER = BLOCKS.register("ai_core_chamber", () -> new NeuralCorePartBlock(coreProps().noOcclusion(), NeuralCorePartType.CHAMBER));
    public static final DeferredBlock<NeuralCorePartBlock> SINGULARITY_STABILIZER = BLOCKS.register("singularity_stabilizer", () -> new NeuralCorePartBlock(coreProps().noOcclusion(), NeuralCorePartType.STABILIZER));
    public static final DeferredBlock<NeuralCorePartBlock> COOLANT_PORT = BLOCKS.register("coolant_port", () -> new NeuralCorePartBlock(coreProps(), NeuralCorePartType.COOLANT_PORT));
    public static final DeferredBlock<NeuralCorePartBlock> POWER_INPUT_HATCH = BLOCKS.register("power_input_hatch", () -> new NeuralCorePartBlock(coreProps(), NeuralCorePartType.POWER_INPUT));
    public static final DeferredBlock<NeuralCorePartBlock> VENTILATION_HATCH = BLOCKS.register("ventilation_hatch", () -> new NeuralCorePartBlock(coreProps().noOcclusion(), NeuralCorePartType.VENTILATION));
    public static final DeferredBlock<NeuralCorePartBlock> SAFETY_CONTROLLER = BLOCKS.register("safety_controller", () -> new NeuralCorePartBlock(coreProps(), NeuralCorePartType.SAFETY));
    public static final DeferredBlock<NeuralCorePartBlock> HEAT_SHIELDING_PANEL = BLOCKS.register("heat_shielding_panel", () -> new NeuralCorePartBlock(coreProps(), NeuralCorePartType.HEAT_SHIELD));

    /**
     * Java runs static initializers top to bottom, so each block field must be declared above the
     * item field that wraps it; otherwise registerSimpleBlockItem would receive null.
     */
    public static final DeferredItem<?> SERVER_RACK_ITEM = ITEMS.registerSimpleBlockItem(SERVER_RACK);
    public static final DeferredItem<?> ADVANCED_SERVER_RACK_ITEM = ITEMS.registerSimpleBlockItem(ADVANCED_SERVER_RACK);
    public static final DeferredItem<?> GPU_SERVER_RACK_ITEM = ITEMS.registerSimpleBlockItem(GPU_SERVER_RACK);
    public static final DeferredItem<?> ASIC_SERVER_RACK_ITEM = ITEMS.registerSimpleBlockItem(ASIC_SERVER_RACK);
    public static final DeferredItem<?> STORAGE_SERVER_RACK_ITEM = ITEMS.registerSimpleBlockItem(STORAGE_SERVER_RACK);
    public static final DeferredItem<?> AI_COMPUTE_RACK_ITEM = ITEMS.registerSimpleBlockItem(AI_COMPUTE_RACK);
    public static final DeferredItem<?> KINETIC_DATA_DYNAMO_ITEM = ITEMS.registerSimpleBlockItem(KINETIC_DATA_DYNAMO);
    public static final DeferredItem<?> COOLING_FAN_ITEM = ITEMS.registerSimpleBlockItem(COOLING_FAN);
    public static final DeferredItem<?> HASH_CONTROLLER_ITEM = ITEMS.registerSimpleBlockItem(HASH_CONTROLLER);
    public static final DeferredItem<?> MARKET_TERMINAL_ITEM = ITEMS.registerSimpleBlockItem(MARKET_TERMINAL);
    public static final DeferredItem<?> DATA_CABLE_ITEM = ITEMS.registerSimpleBlockItem(DATA_CABLE);
    public static final DeferredItem<?> REINFORCED_DATA_CABLE_ITEM = ITEMS.registerSimpleBlockItem(REINFORCED_DATA_CABLE);
    public static final DeferredItem<?> FIBER_DATA_CABLE_ITEM = ITEMS.registerSimpleBlockItem(FIBER_DATA_CABLE);
    public static final DeferredItem<?> OVERCLOCKED_DATA_CABLE_ITEM = ITEMS.registerSimpleBlockItem(OVERCLOCKED_DATA_CABLE);
    public static final DeferredItem<?> QUANTUM_FABRICATOR_ITEM = ITEMS.registerSimpleBlockItem(QUANTUM_FABRICATOR);
    public static final DeferredItem<?> DATA_MONITOR_ITEM = ITEMS.registerSimpleBlockItem(DATA_MONITOR);
    public static final DeferredItem<?> CONTRACT_BOARD_ITEM = ITEMS.registerSimpleBlockItem(CONTRACT_BOARD);
    public static final DeferredItem<?> RADIATOR_ITEM = ITEMS.registerSimpleBlockItem(RADIATOR);
    public static final DeferredItem<?> LIQUID_COOLING_PUMP_ITEM = ITEMS.registerSimpleBlockItem(LIQUID_COOLING_PUMP);
    public static final DeferredItem<?> COOLANT_TANK_ITEM = ITEMS.registerSimpleBlockItem(COOLANT_TANK);
    public static final DeferredItem<?> COOLANT_PIPE_ITEM = ITEMS.registerSimpleBlockItem(COOLANT_PIPE);
    public static final DeferredItem<?> NEURAL_CORE_CONTROLLER_ITEM = ITEMS.registerSimpleBlockItem(NEURAL_CORE_CONTROLLER);
    public static final DeferredItem<?> NEURAL_CORE_CASING_ITEM = ITEMS.registerSimpleBlockItem(NEURAL_CORE_CASING);
    public static final DeferredItem<?> NEURAL_MATRIX_BLOCK_ITEM = ITEMS.registerSimpleBlockItem(NEURAL_MATRIX_BLOCK);
    public static final DeferredItem<?> QUANTUM_PROCESSOR_BLOCK_ITEM = ITEMS.registerSimpleBlockItem(QUANTUM_PROCESSOR_BLOCK);
    public static final DeferredItem<?> AI_CORE_CHAMBER_ITEM = ITEMS.registerSimpleBlockItem(AI_CORE_CHAMBER);
    public static final DeferredItem<?> SINGULARITY_STABILIZER_ITEM = ITEMS.registerSimpleBlockItem(SINGULARITY_STABILIZER);
    public static final DeferredItem<?> COOLANT_PORT_ITEM = ITEMS.registerSimpleBlockItem(COOLANT_PORT);
    public static final DeferredItem<?> POWER_INPUT_HATCH_ITEM = ITEMS.registerSimpleBlockItem(POWER_INPUT_HATCH);
    public static final DeferredItem<?> VENTILATION_HATCH_ITEM = ITEMS.registerSimpleBlockItem(VENTILATION_HATCH);
    public static final DeferredItem<?> SAFETY_CONTROLLER_ITEM = ITEMS.registerSimpleBlockItem(SAFETY_CONTROLLER);
    public static final DeferredItem<?> HEAT_SHIELDING_PANEL_ITEM = ITEMS.registerSimpleBlockItem(HEAT_SHIELDING_PANEL);

    /**
     * Returns a new builder on every call, so a caller can chain extra settings without affecting
     * other blocks. strength(2.5f) sets both hardness and blast resistance to 2.5. Because of
     * requiresCorrectToolForDrops, breaking the block with the wrong tool drops nothing.
     */
    private static BlockBehaviour.Properties machineProps() {
        return BlockBehaviour.Properties.of()
            .mapColor(MapColor.COLOR_GRAY)
            .strength(2.5f)
            .requiresCorrectToolForDrops()
            .sound(SoundType.NETHERITE_BLOCK);
    }

    /**
     * Sets hardness to 6 but blast resistance to 1200, so explosions barely touch these blocks
     * while mining time stays moderate. The light lambda ignores the state, so every state emits
     * level 4.
     */
    private static BlockBehaviour.Properties coreProps() {
        return BlockBehaviour.Properties.of()
            .mapColor(MapColor.COLOR_BLACK)
            .strength(6.0f, 1200.0f)
            .requiresCorrectToolForDrops()
            .lightLevel(state -> 4)
            .sound(SoundType.NETHERITE_BLOCK);
    }

    /**
     * This is the lightest preset: hardness and resistance are both 1.0 and there is no tool
     * requirement. noOcclusion keeps adjacent blocks from culling the faces that touch it.
     */
    private static BlockBehaviour.Properties cableProps() {
        return BlockBehaviour.Properties.of()
            .mapColor(MapColor.COLOR_BLACK)
            .strength(1.0f)
            .sound(SoundType.COPPER)
            .noOcclusion();
    }

    /**
     * Adds all 32 registered blocks, each once, in the order called here, which differs from the
     * declaration order: cables, dynamo and fan come first, then the racks, then the remaining
     * machines, the cooling blocks and the neural core blocks. Passing the block lets the tab
     * resolve its block item. Each .get() requires a filled holder, so this must run only after
     * both registers have fired.
     */
    public static void addToCreativeTab(CreativeModeTab.Output output) {
        output.accept(DATA_CABLE.get());
        output.accept(REINFORCED_DATA_CABLE.get());
        output.accept(FIBER_DATA_CABLE.get());
        output.accept(OVERCLOCKED_DATA_CABLE.get());
        output.accept(KINETIC_DATA_DYNAMO.get());
        output.accept(COOLING_FAN.get());
        output.accept(SERVER_RACK.get());
        output.accept(ADVANCED_SERVER_RACK.get());
        output.accept(GPU_SERVER_RACK.get());
        output.accept(ASIC_SERVER_RACK.get());
        output.accept(STORAGE_SERVER_RACK.get());
        output.accept(AI_COMPUTE_RACK.get());
        output.accept(HASH_CONTROLLER.get());
        output.accept(MARKET_TERMINAL.get());
        output.accept(QUANTUM_FABRICATOR.get());
        output.accept(CONTRACT_BOARD.get());
        output.accept(DATA_MONITOR.get());
        output.accept(RADIATOR.get());
        output.accept(LIQUID_COOLING_PUMP.get());
        output.accept(COOLANT_TANK.get());
        output.accept(COOLANT_PIPE.get());
        output.accept(NEURAL_CORE_CONTROLLER.get());
        output.accept(NEURAL_CORE_CASING.get());
        output.accept(NEURAL_MATRIX_BLOCK.get());
        output.accept(QUANTUM_PROCESSOR_BLOCK.get());
        output.accept(AI_CORE_CHAMBER.get());
        output.accept(SINGULARITY_STABILIZER.get());
        output.accept(COOLANT_PORT.get());
        output.accept(POWER_INPUT_HATCH.get());
        output.accept(VENTILATION_HATCH.get());
        output.accept(SAFETY_CONTROLLER.get());
        output.accept(HEAT_SHIELDING_PANEL.get());
    }

    /**
     * Call this once with the mod's own event bus before the registry events run; otherwise no
     * holder above ever resolves and every .get() fails. Each deferred register handles only its
     * own registry, so both must be attached.
     */
    public static void register(IEventBus modEventBus) { BLOCKS.register(modEventBus); ITEMS.register(modEventBus); }

    private DFBlocks() {}
}
