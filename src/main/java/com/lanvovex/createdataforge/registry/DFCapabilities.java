/*
 * Exposes block entity storage to NeoForge's capability lookup so that neighbouring blocks and
 * pipes can reach it. Six entity types offer an item handler, and the kinetic data dynamo offers
 * energy storage.
 */
package com.lanvovex.createdataforge.registry;

import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;

public final class DFCapabilities {
    /**
     * Every provider ignores the side and returns the same object for every face and for a null
     * side.
     */
    public static void register(RegisterCapabilitiesEvent event) {
        event.registerBlockEntity(Capabilities.ItemHandler.BLOCK, DFBlockEntities.SERVER_RACK.get(), (be, side) -> be.getInventory());
        // The hash controller, quantum fabricator and contract board expose only what
        // getOutputInventory returns, unlike the rack, market terminal and controller, which hand
        // out getInventory.
        event.registerBlockEntity(Capabilities.ItemHandler.BLOCK, DFBlockEntities.HASH_CONTROLLER.get(), (be, side) -> be.getOutputInventory());
        event.registerBlockEntity(Capabilities.ItemHandler.BLOCK, DFBlockEntities.MARKET_TERMINAL.get(), (be, side) -> be.getInventory());
        event.registerBlockEntity(Capabilities.ItemHandler.BLOCK, DFBlockEntities.QUANTUM_FABRICATOR.get(), (be, side) -> be.getOutputInventory());
        event.registerBlockEntity(Capabilities.ItemHandler.BLOCK, DFBlockEntities.CONTRACT_BOARD.get(), (be, side) -> be.getOutputInventory());
        event.registerBlockEntity(Capabilities.ItemHandler.BLOCK, DFBlockEntities.NEURAL_CORE_CONTROLLER.get(), (be, side) -> be.getInventory());
        event.registerBlockEntity(Capabilities.EnergyStorage.BLOCK, DFBlockEntities.KINETIC_DATA_DYNAMO.get(), (be, side) -> be.getEnergyStorage());
    }

    private DFCapabilities() {}
}
