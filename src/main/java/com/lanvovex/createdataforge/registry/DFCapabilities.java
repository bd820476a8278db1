package com.lanvovex.createdataforge.registry;

import com.lanvovex.createdataforge.blockentity.ContractBoardBlockEntity;
import com.lanvovex.createdataforge.blockentity.HashControllerBlockEntity;
import com.lanvovex.createdataforge.blockentity.KineticDataDynamoBlockEntity;
import com.lanvovex.createdataforge.blockentity.MarketTerminalBlockEntity;
import com.lanvovex.createdataforge.blockentity.NeuralCoreControllerBlockEntity;
import com.lanvovex.createdataforge.blockentity.QuantumFabricatorBlockEntity;
import com.lanvovex.createdataforge.blockentity.ServerRackBlockEntity;

import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;

/**
 * Exposes mod block entities to other mods and to automation through NeoForge capabilities.
 */
public final class DFCapabilities {
    /**
     * Every provider ignores the side and returns the same object for every face and for a null
     * side. The cast is valid because each provider is only asked about entities of the type it
     * was registered for.
     */
    public static void register(RegisterCapabilitiesEvent event) {
        event.registerBlockEntity(Capabilities.ItemHandler.BLOCK, DFBlockEntities.SERVER_RACK.get(), (be, side) -> ((ServerRackBlockEntity) be).getInventory());
        // Only the output inventory of the hash controller, fabricator and contract board is
        // reachable through this capability. Their other slots are not exposed to pipes or
        // hoppers.
        event.registerBlockEntity(Capabilities.ItemHandler.BLOCK, DFBlockEntities.HASH_CONTROLLER.get(), (be, side) -> ((HashControllerBlockEntity) be).getOutputInventory());
        event.registerBlockEntity(Capabilities.ItemHandler.BLOCK, DFBlockEntities.MARKET_TERMINAL.get(), (be, side) -> ((MarketTerminalBlockEntity) be).getInventory());
        event.registerBlockEntity(Capabilities.ItemHandler.BLOCK, DFBlockEntities.QUANTUM_FABRICATOR.get(), (be, side) -> ((QuantumFabricatorBlockEntity) be).getOutputInventory());
        event.registerBlockEntity(Capabilities.ItemHandler.BLOCK, DFBlockEntities.CONTRACT_BOARD.get(), (be, side) -> ((ContractBoardBlockEntity) be).getOutputInventory());
        event.registerBlockEntity(Capabilities.ItemHandler.BLOCK, DFBlockEntities.NEURAL_CORE_CONTROLLER.get(), (be, side) -> ((NeuralCoreControllerBlockEntity) be).getInventory());
        // The dynamo exposes energy storage only and has no item handler.
        event.registerBlockEntity(Capabilities.EnergyStorage.BLOCK, DFBlockEntities.KINETIC_DATA_DYNAMO.get(), (be, side) -> ((KineticDataDynamoBlockEntity) be).getEnergyStorage());
    }

    private DFCapabilities() {}
}
