/*
 * Checks that each machine's item and energy capabilities, as the level hands them out, are the
 * same handler objects its block entity exposes. The items helper places a block and looks up its
 * item handler from above, and most assertions compare identity with assertSame rather than
 * contents. The rack section also checks that insertion keeps each part in its own slot. The
 * dynamo section checks the opposite split: energy storage but no item handler.
 */
package com.lanvovex.createdataforge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanvovex.createdataforge.blockentity.ContractBoardBlockEntity;
import com.lanvovex.createdataforge.blockentity.HashControllerBlockEntity;
import com.lanvovex.createdataforge.blockentity.KineticDataDynamoBlockEntity;
import com.lanvovex.createdataforge.blockentity.MarketTerminalBlockEntity;
import com.lanvovex.createdataforge.blockentity.NeuralCoreControllerBlockEntity;
import com.lanvovex.createdataforge.blockentity.QuantumFabricatorBlockEntity;
import com.lanvovex.createdataforge.blockentity.ServerRackBlockEntity;
import com.lanvovex.createdataforge.registry.DFBlocks;
import com.lanvovex.createdataforge.registry.DFItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandler;

import org.junit.jupiter.api.Test;

/** What pipes and funnels reach through the capabilities. */
class AutomationTest extends HostTest {

    /**
     * Places the block as the player would, then returns whatever the capability lookup gives for
     * the top face, so a block without an item handler would give null.
     */
    private IItemHandler items(BlockPos pos, ItemLike block) {
        place(pos, block);
        return level.getCapability(Capabilities.ItemHandler.BLOCK, pos, Direction.UP);
    }

    @Test
    void machinesExposeTheirInventoriesAndTheDynamoItsEnergy() {
        BlockPos rack = new BlockPos(0, 0, 3);
        IItemHandler rackItems = items(rack, DFBlocks.SERVER_RACK.get());
        // Identity, not equality: the capability must be the rack's own inventory, so the
        // insertions below change the rack itself.
        assertSame(entity(rack, ServerRackBlockEntity.class).getInventory(), rackItems);
        // A funnel puts a part only into its own slot, one at a time.
        ItemStack cpus = new ItemStack(DFItems.BASIC_PROCESSOR.get(), 3);
        // Processors are refused by the memory slot, and insertItem hands back the very stack it
        // was given, still whole.
        assertSame(cpus, rackItems.insertItem(ServerRackBlockEntity.SLOT_MEMORY, cpus, false));
        // Since the first call returned cpus untouched, it still counts 3; the processor slot
        // takes one of them and the remainder holds 2.
        assertEquals(2, rackItems.insertItem(ServerRackBlockEntity.SLOT_PROCESSOR, cpus, false).getCount());

        BlockPos hash = new BlockPos(2, 0, 3);
        // The hash controller, fabricator and contract board expose only their output inventory,
        // while the market terminal and neural core expose their full inventory.
        assertSame(items(hash, DFBlocks.HASH_CONTROLLER.get()), entity(hash, HashControllerBlockEntity.class).getOutputInventory());
        BlockPos market = new BlockPos(4, 0, 3);
        IItemHandler marketItems = items(market, DFBlocks.MARKET_TERMINAL.get());
        assertSame(entity(market, MarketTerminalBlockEntity.class).getInventory(), marketItems);
        // One coin fits the market's input slot completely, so the returned remainder is empty.
        assertTrue(marketItems.insertItem(MarketTerminalBlockEntity.SLOT_INPUT, new ItemStack(DFItems.DATA_COIN.get()), false).isEmpty());
        BlockPos fab = new BlockPos(6, 0, 3);
        assertSame(items(fab, DFBlocks.QUANTUM_FABRICATOR.get()), entity(fab, QuantumFabricatorBlockEntity.class).getOutputInventory());
        BlockPos board = new BlockPos(8, 0, 3);
        assertSame(items(board, DFBlocks.CONTRACT_BOARD.get()), entity(board, ContractBoardBlockEntity.class).getOutputInventory());
        BlockPos core = new BlockPos(10, 0, 3);
        assertSame(items(core, DFBlocks.NEURAL_CORE_CONTROLLER.get()), entity(core, NeuralCoreControllerBlockEntity.class).getInventory());

        BlockPos dynamo = new BlockPos(12, 0, 3);
        KineticDataDynamoBlockEntity be = dynamo(dynamo, 0);
        // The dynamo is placed through the dynamo helper rather than items(), and it offers no
        // item handler at all.
        assertNull(level.getCapability(Capabilities.ItemHandler.BLOCK, dynamo, Direction.UP));
        // Asked from the north side, the energy capability is the same storage object the block
        // entity holds.
        assertSame(be.getEnergyStorage(), level.getCapability(Capabilities.EnergyStorage.BLOCK, dynamo, Direction.NORTH));
        // Nothing else has energy storage.
        assertNull(level.getCapability(Capabilities.EnergyStorage.BLOCK, rack, null));
        // A null side still finds the rack's item handler, so the null energy result above comes
        // from the missing capability, not from the side argument.
        assertNotNull(level.getCapability(Capabilities.ItemHandler.BLOCK, rack, null));
    }
}
