/*
 * Checks that machine state survives a block-entity reload and a server restart, and that broken
 * machines drop what they hold. Machines are set up in a row at z 3, most of them next to a rig of
 * dynamo and server rack, driven through their screens and ticked, then reloaded one by one.
 * state() writes each machine's kept values into one string, so the values before and after a
 * reload are compared whole. The drop test fills the outputs fast through config, then breaks each
 * block as the player and compares the new item entities with the inventories.
 */
package com.lanvovex.createdataforge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanvovex.createdataforge.blockentity.ContractBoardBlockEntity;
import com.lanvovex.createdataforge.blockentity.HashControllerBlockEntity;
import com.lanvovex.createdataforge.blockentity.KineticDataDynamoBlockEntity;
import com.lanvovex.createdataforge.blockentity.MarketTerminalBlockEntity;
import com.lanvovex.createdataforge.blockentity.NeuralCoreControllerBlockEntity;
import com.lanvovex.createdataforge.blockentity.QuantumFabricatorBlockEntity;
import com.lanvovex.createdataforge.blockentity.ServerRackBlockEntity;
import com.lanvovex.createdataforge.config.DataForgeServerConfig;
import com.lanvovex.createdataforge.gameplay.mining.MiningCurrency;
import com.lanvovex.createdataforge.gameplay.neuralcore.CoreStatus;
import com.lanvovex.createdataforge.gameplay.neuralcore.NeuralCoreJob;
import com.lanvovex.createdataforge.menu.HashControllerMenu;
import com.lanvovex.createdataforge.menu.NeuralCoreMenu;
import com.lanvovex.createdataforge.menu.QuantumFabricatorMenu;
import com.lanvovex.createdataforge.registry.DFBlocks;
import com.lanvovex.createdataforge.registry.DFItems;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandler;

import org.junit.jupiter.api.Test;

import standin.OpenMenu;

/** Persistence (chunk reload, restart) and drops. */
class PersistenceTest extends HostTest {

    /** A dynamo at (x, 0, 3) turning at 64 RPM, and beside it a rack with a server board and a processor. */
    private ServerRackBlockEntity rig(int x) {
        // The dynamo sits at x and the rack at x + 1, so a machine placed at x + 2 is right next
        // to the rack.
        dynamo(new BlockPos(x, 0, 3), 64);
        return rack(new BlockPos(x + 1, 0, 3), DFItems.SERVER_BOARD.get(), DFItems.BASIC_PROCESSOR.get());
    }

    private void use(BlockPos pos, ItemStack held) {
        // Puts the stack in the main hand and uses the block with it, as a player's right-click
        // would.
        player.setItemInHand(InteractionHand.MAIN_HAND, held);
        player.useBlock(pos);
    }

    private static String items(IItemHandler handler) {
        // Writes each slot's stack in its string form, empties included, so a change in any slot
        // changes the string.
        StringBuilder out = new StringBuilder("[");
        for (int i = 0; i < handler.getSlots(); i++) out.append(handler.getStackInSlot(i)).append(',');
        return out.append("] ").toString();
    }

    /** What the machine at pos keeps: inventories, temperature, mode, progress, buffers, coolant, job. */
    private String state(BlockPos pos) {
        BlockEntity be = level.getBlockEntity(pos);
        if (be instanceof ServerRackBlockEntity r) {
            return items(r.getInventory()) + r.getTemperature() + " " + r.getStoredCompute() + " " + r.getStatusOrdinal();
        } else if (be instanceof HashControllerBlockEntity h) {
            return items(h.getOutputInventory()) + items(h.getContractInventory()) + h.getMode() + " "
                    + h.getSelectedCurrency() + " " + h.getMiningProgress() + " " + h.getTotalCoinsMinted();
        } else if (be instanceof QuantumFabricatorBlockEntity f) {
            return items(f.getOutputInventory()) + f.getSelectedTarget() + " " + f.getProgressPercent();
        } else if (be instanceof ContractBoardBlockEntity b) {
            return items(b.getOutputInventory()) + b.getResearchPercent() + " " + b.getNeuralPercent();
        } else if (be instanceof MarketTerminalBlockEntity m) {
            return items(m.getInventory()) + m.getCachedPrice();
        } else if (be instanceof KineticDataDynamoBlockEntity d) {
            return d.getSpeed() + " " + d.getEnergyStorage().getEnergyStored();
        }
        // Every other block entity is cast to the core controller, so a type not listed above
        // would throw here.
        NeuralCoreControllerBlockEntity n = (NeuralCoreControllerBlockEntity) be;
        return items(n.getInventory()) + n.getStatus() + " " + n.getMode() + " " + n.getTemperature() + " " + n.getStability()
                + " " + n.getCoolant() + " " + n.getJob() + " " + n.getJobProgressPercent() + " " + n.getStoredComputeValue();
    }

    @Test
    void everyMachineGetsItsStateBackAfterAReload() {
        // rig(0), rig(4) and rig(8) put a rack right beside the hash controller, fabricator and
        // board. rig(12)'s rack at 13 has no machine beside it, and the market at 16 stands apart.
        rig(0);
        BlockPos hash = new BlockPos(2, 0, 3), fabricator = new BlockPos(6, 0, 3), board = new BlockPos(10, 0, 3),
                rack = new BlockPos(13, 0, 3), market = new BlockPos(16, 0, 3), dynamo = new BlockPos(12, 0, 3),
                controller = new BlockPos(0, 10, 20);
        place(hash, DFBlocks.HASH_CONTROLLER.get());
        rig(4);
        place(fabricator, DFBlocks.QUANTUM_FABRICATOR.get());
        rig(8);
        place(board, DFBlocks.CONTRACT_BOARD.get());
        rig(12);
        place(market, DFBlocks.MARKET_TERMINAL.get());
        use(market, new ItemStack(DFItems.DATA_COIN.get(), 10));
        List<Block> parts = coreParts();
        // The core is built without its stabilizer, and five coolant cells go straight into slot 0
        // without using the menu.
        parts.remove(DFBlocks.SINGULARITY_STABILIZER.get());
        NeuralCoreControllerBlockEntity core = buildCore(controller, parts);
        core.getInventory().insertItem(0, new ItemStack(DFItems.COOLANT_CELL.get(), 5), false);
        HashControllerBlockEntity hashBe = entity(hash, HashControllerBlockEntity.class);
        // The blank drive in the contract slot is checked again after the reload.
        hashBe.getContractInventory().insertItem(0, new ItemStack(DFItems.BLANK_DATA_DRIVE.get()), false);
        // Twenty ticks reach validation, so the core is formed before its screen is used.
        server.tick(20);

        // Screens: the hash controller to FluxCoin, the fabricator's target one on, the core started on a job.
        open(hash).pressMenuButton(HashControllerMenu.BUTTON_CYCLE_CURRENCY);
        open(fabricator).pressMenuButton(QuantumFabricatorMenu.BUTTON_NEXT);
        open(controller).pressMenuButton(NeuralCoreMenu.BTN_START);
        // OpenMenu.of(player) presses on the menu the line above left open, selecting the first
        // job, which the assertions below find as AI_TRAINING.
        OpenMenu.of(player).pressMenuButton(NeuralCoreMenu.BTN_SELECT_JOB_BASE);
        server.tick(60);
        // Energy is pushed straight into the dynamo, so its storage holds something to keep across
        // the reload.
        level.getCapability(Capabilities.EnergyStorage.BLOCK, dynamo, null).receiveEnergy(100_000, false);

        // Each block entity is rebuilt from its saved data into a new instance, and its state
        // string must match; any value not saved would show as a difference, named by the class.
        for (BlockPos pos : List.of(hash, fabricator, board, rack, dynamo, market, controller)) {
            BlockEntity before = level.getBlockEntity(pos);
            String state = state(pos);
            assertNotSame(before, level.reloadBlockEntity(pos));
            assertEquals(state, state(pos), before.getClass().getSimpleName());
        }
        ServerRackBlockEntity lone = entity(rack, ServerRackBlockEntity.class);
        // These checks show the machines had actually run, so the equality above did not compare
        // empty defaults.
        assertTrue(lone.getStoredCompute() > 0 && lone.getTemperature() > 25, state(rack));
        hashBe = entity(hash, HashControllerBlockEntity.class);
        assertEquals(MiningCurrency.FLUXCOIN, hashBe.getSelectedCurrency());
        assertTrue(hashBe.getMiningProgress() > 0 && hashBe.getContractInventory().getStackInSlot(0).is(DFItems.BLANK_DATA_DRIVE.get()));
        assertEquals(1, entity(fabricator, QuantumFabricatorBlockEntity.class).getSelectedTarget());
        assertTrue(entity(fabricator, QuantumFabricatorBlockEntity.class).getProgressPercent() > 0);
        assertTrue(entity(board, ContractBoardBlockEntity.class).getResearchPercent() > 0);
        assertTrue(entity(dynamo, KineticDataDynamoBlockEntity.class).getEnergyStorage().getEnergyStored() > 0);
        // 8 coins × 8.0 = 64 credits, leaving 2 of the 10 coins handed over.
        assertEquals("[2 createdataforge:data_coin,64 createdataforge:data_credit,] 8.0", state(market));
        core = entity(controller, NeuralCoreControllerBlockEntity.class);
        assertEquals(List.of(CoreStatus.RUNNING, NeuralCoreJob.AI_TRAINING), List.of(core.getStatus(), core.getJob()));
        assertTrue(core.getCoolant() > 0, state(controller));

        // The reloaded machines rejoin their network and go on working.
        double progress = hashBe.getMiningProgress();
        // hashBe is the reloaded instance, so rising progress shows the new instance ticks and is
        // fed after the reload.
        server.tick(40);
        assertTrue(hashBe.getMiningProgress() > progress);
    }

    @Test
    void marketPriceSurvivesARestart() {
        // Permission level 2 lets the player run setprice. The price is read on the restarted
        // server from the first console message.
        player.setPermissionLevel(2);
        player.runCommand("dataforge setprice 5");
        MinecraftServer restarted = server.restart();
        restarted.runCommand("dataforge market");
        restarted.stop();
        assertEquals("DataCoin price: 5.00 Data Credits (DOWN)", restarted.consoleMessages().get(0).getString());
    }

    /** Breaks the block as the player; the stacks dropped, summed per item (the block's own item aside). */
    private Map<Item, Integer> breakAndCollect(BlockPos pos) {
        Item own = level.getBlockState(pos).getBlock().asItem();
        int before = level.entities().size();
        assertTrue(player.breakBlock(pos));
        Map<Item, Integer> drops = new HashMap<>();
        // New entities are expected after the existing ones, so skipping the old count leaves only
        // what the break spawned. Each is cast to ItemEntity, and stacks of the broken block's own
        // item are left out.
        level.entities().stream().skip(before).map(e -> ((ItemEntity) e).getItem())
                .filter(s -> !s.is(own)).forEach(s -> drops.merge(s.getItem(), s.getCount(), Integer::sum));
        return drops;
    }

    private static Map<Item, Integer> contents(IItemHandler... handlers) {
        Map<Item, Integer> out = new HashMap<>();
        for (IItemHandler h : handlers) {
            for (int i = 0; i < h.getSlots(); i++) {
                // Counts of one item in several slots or handlers add up into one entry, and empty
                // slots are skipped.
                if (!h.getStackInSlot(i).isEmpty()) out.merge(h.getStackInSlot(i).getItem(), h.getStackInSlot(i).getCount(), Integer::sum);
            }
        }
        return out;
    }

    @Test
    void brokenMachinesDropTheirItems() {
        // Fast racks and a difficulty of 1 fill the outputs in a few ticks; the controller's output fills up.
        DataForgeServerConfig.BASE_RACK_COMPUTE.set(4096.0);
        DataForgeServerConfig.DATACOIN_BASE_DIFFICULTY.set(1.0);
        ServerRackBlockEntity rack = rig(0);
        BlockPos hash = new BlockPos(2, 0, 3), fabricator = new BlockPos(6, 0, 3), board = new BlockPos(10, 0, 3),
                market = new BlockPos(16, 0, 3), controller = new BlockPos(18, 0, 3);
        place(hash, DFBlocks.HASH_CONTROLLER.get());
        rig(4);
        place(fabricator, DFBlocks.QUANTUM_FABRICATOR.get());
        rig(8);
        place(board, DFBlocks.CONTRACT_BOARD.get());
        place(market, DFBlocks.MARKET_TERMINAL.get());
        use(market, new ItemStack(DFItems.ZINC_HASH.get(), 30));
        place(controller, DFBlocks.NEURAL_CORE_CONTROLLER.get());
        // Items go in through the block's item capability: three coolant cells in slot 0 and two
        // drives in input slot 2.
        IItemHandler coreItems = level.getCapability(Capabilities.ItemHandler.BLOCK, controller, null);
        coreItems.insertItem(0, new ItemStack(DFItems.COOLANT_CELL.get(), 3), false);
        coreItems.insertItem(2, new ItemStack(DFItems.BLANK_DATA_DRIVE.get(), 2), false);
        HashControllerBlockEntity hashBe = entity(hash, HashControllerBlockEntity.class);
        hashBe.getContractInventory().insertItem(0, new ItemStack(DFItems.BLANK_DATA_DRIVE.get()), false);
        server.tick(40);

        Map<Item, Integer> expected = contents(hashBe.getOutputInventory(), hashBe.getContractInventory());
        // 576 = 9 stacks of 64 coins already in the output; breaking adds one more stack of 64,
        // 640 in all.
        assertEquals(576, expected.get(DFItems.DATA_COIN.get()));
        // Of the coins still pending, one more stack drops.
        expected.put(DFItems.DATA_COIN.get(), 576 + 64);
        assertEquals(expected, breakAndCollect(hash));
        // The rack drops exactly its board and processor.
        assertEquals(Map.of(DFItems.SERVER_BOARD.get(), 1, DFItems.BASIC_PROCESSOR.get(), 1), contents(rack.getInventory()));
        assertEquals(contents(rack.getInventory()), breakAndCollect(rack.getBlockPos()));
        for (BlockPos pos : List.of(fabricator, board)) {
            IItemHandler output = level.getCapability(Capabilities.ItemHandler.BLOCK, pos, null);
            // The outputs must be non-empty, so the comparison checks real drops rather than two
            // empty maps.
            assertTrue(output.getStackInSlot(0).getCount() > 0, pos.toString());
            Map<Item, Integer> inside = contents(output);
            assertEquals(inside, breakAndCollect(pos));
        }
        // 30 zinc hashes at 3 credits each: 21 sold for 63 credits, 9 left.
        assertEquals(Map.of(DFItems.ZINC_HASH.get(), 9, DFItems.DATA_CREDIT.get(), 63), breakAndCollect(market));
        // The lone controller drops exactly the 3 cells and 2 drives put into it.
        assertEquals(Map.of(DFItems.COOLANT_CELL.get(), 3, DFItems.BLANK_DATA_DRIVE.get(), 2), breakAndCollect(controller));
    }
}
