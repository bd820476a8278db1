/*
 * Declares every block entity type in the mod on a deferred register for the createdataforge
 * namespace. register must hand that register to the mod event bus, and only then can the
 * suppliers be resolved. Each entry's factory creates its block entity and passes in its own type.
 * Each entry lists the blocks allowed to host it. One type covers all six server rack variants,
 * and every other type has a single block. Blocks come from DFBlocks and are read inside the
 * registration lambdas, not when the class loads.
 */
package com.lanvovex.createdataforge.registry;

import com.lanvovex.createdataforge.blockentity.ContractBoardBlockEntity;
import com.lanvovex.createdataforge.blockentity.CoolingFanBlockEntity;
import com.lanvovex.createdataforge.blockentity.DataMonitorBlockEntity;
import com.lanvovex.createdataforge.blockentity.HashControllerBlockEntity;
import com.lanvovex.createdataforge.blockentity.KineticDataDynamoBlockEntity;
import com.lanvovex.createdataforge.blockentity.MarketTerminalBlockEntity;
import com.lanvovex.createdataforge.blockentity.NeuralCoreControllerBlockEntity;
import com.lanvovex.createdataforge.blockentity.QuantumFabricatorBlockEntity;
import com.lanvovex.createdataforge.blockentity.ServerRackBlockEntity;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class DFBlockEntities {

    /**
     * Ids become createdataforge:server_rack, createdataforge:cooling_fan and so on.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "createdataforge");

    /**
     * Any of these six rack blocks gets a ServerRackBlockEntity. This is why ServerRackMenu takes
     * its block from the block state.
     */
    public static final Supplier<BlockEntityType<ServerRackBlockEntity>> SERVER_RACK = BLOCK_ENTITIES.register(
            "server_rack",
            () -> BlockEntityType.Builder.of(
                    (pos, state) -> new ServerRackBlockEntity(DFBlockEntities.SERVER_RACK.get(), pos, state),
                    DFBlocks.SERVER_RACK.get(),
                    DFBlocks.ADVANCED_SERVER_RACK.get(),
                    DFBlocks.GPU_SERVER_RACK.get(),
                    DFBlocks.ASIC_SERVER_RACK.get(),
                    DFBlocks.STORAGE_SERVER_RACK.get(),
                    DFBlocks.AI_COMPUTE_RACK.get()
            ).build(null));

    /**
     * The remaining entries follow the same shape, each tied to exactly one block.
     */
    public static final Supplier<BlockEntityType<KineticDataDynamoBlockEntity>> KINETIC_DATA_DYNAMO = BLOCK_ENTITIES.register(
            "kinetic_data_dynamo",
            () -> BlockEntityType.Builder.of(
                    (pos, state) -> new KineticDataDynamoBlockEntity(DFBlockEntities.KINETIC_DATA_DYNAMO.get(), pos, state),
                    DFBlocks.KINETIC_DATA_DYNAMO.get()
            ).build(null));

    public static final Supplier<BlockEntityType<CoolingFanBlockEntity>> COOLING_FAN = BLOCK_ENTITIES.register(
            "cooling_fan",
            () -> BlockEntityType.Builder.of(
                    (pos, state) -> new CoolingFanBlockEntity(DFBlockEntities.COOLING_FAN.get(), pos, state),
                    DFBlocks.COOLING_FAN.get()
            ).build(null));

    public static final Supplier<BlockEntityType<HashControllerBlockEntity>> HASH_CONTROLLER = BLOCK_ENTITIES.register(
            "hash_controller",
            () -> BlockEntityType.Builder.of(
                    (pos, state) -> new HashControllerBlockEntity(DFBlockEntities.HASH_CONTROLLER.get(), pos, state),
                    DFBlocks.HASH_CONTROLLER.get()
            ).build(null));

    public static final Supplier<BlockEntityType<MarketTerminalBlockEntity>> MARKET_TERMINAL = BLOCK_ENTITIES.register(
            "market_terminal",
            () -> BlockEntityType.Builder.of(
                    (pos, state) -> new MarketTerminalBlockEntity(DFBlockEntities.MARKET_TERMINAL.get(), pos, state),
                    DFBlocks.MARKET_TERMINAL.get()
            ).build(null));

    public static final Supplier<BlockEntityType<QuantumFabricatorBlockEntity>> QUANTUM_FABRICATOR = BLOCK_ENTITIES.register(
            "quantum_fabricator",
            () -> BlockEntityType.Builder.of(
                    (pos, state) -> new QuantumFabricatorBlockEntity(DFBlockEntities.QUANTUM_FABRICATOR.get(), pos, state),
                    DFBlocks.QUANTUM_FABRICATOR.get()
            ).build(null));

    public static final Supplier<BlockEntityType<DataMonitorBlockEntity>> DATA_MONITOR = BLOCK_ENTITIES.register(
            "data_monitor",
            () -> BlockEntityType.Builder.of(
                    (pos, state) -> new DataMonitorBlockEntity(DFBlockEntities.DATA_MONITOR.get(), pos, state),
                    DFBlocks.DATA_MONITOR.get()
            ).build(null));

    public static final Supplier<BlockEntityType<ContractBoardBlockEntity>> CONTRACT_BOARD = BLOCK_ENTITIES.register(
            "contract_board",
            () -> BlockEntityType.Builder.of(
                    (pos, state) -> new ContractBoardBlockEntity(DFBlockEntities.CONTRACT_BOARD.get(), pos, state),
                    DFBlocks.CONTRACT_BOARD.get()
            ).build(null));

    public static final Supplier<BlockEntityType<NeuralCoreControllerBlockEntity>> NEURAL_CORE_CONTROLLER = BLOCK_ENTITIES.register(
            "neural_core_controller",
            () -> BlockEntityType.Builder.of(
                    (pos, state) -> new NeuralCoreControllerBlockEntity(DFBlockEntities.NEURAL_CORE_CONTROLLER.get(), pos, state),
                    DFBlocks.NEURAL_CORE_CONTROLLER.get()
            ).build(null));

    private DFBlockEntities() {
    }

    /**
     * Must run with the mod event bus before the registry event fires. Otherwise none of these
     * types register, and the suppliers have nothing to return.
     */
    public static void register(IEventBus modEventBus) {
        BLOCK_ENTITIES.register(modEventBus);
    }
}
