/*
 * Drives the quantum fabricator, the contract board and the data monitor with compute from racks
 * on one network. racks() lays a dynamo, a cable and a row of racks eastward and returns the next
 * free position, where each test places its machine so that it joins the network. The tests tick
 * to exact moments worked out from compute per tick, check the output inventories, and then open
 * menus to compare synced client values and screen text.
 */
package com.lanvovex.createdataforge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanvovex.createdataforge.block.QuantumFabricatorBlock;
import com.lanvovex.createdataforge.blockentity.ContractBoardBlockEntity;
import com.lanvovex.createdataforge.blockentity.DataMonitorBlockEntity;
import com.lanvovex.createdataforge.blockentity.QuantumFabricatorBlockEntity;
import com.lanvovex.createdataforge.config.DataForgeServerConfig;
import com.lanvovex.createdataforge.menu.ContractBoardMenu;
import com.lanvovex.createdataforge.menu.DataMonitorMenu;
import com.lanvovex.createdataforge.menu.QuantumFabricatorMenu;
import com.lanvovex.createdataforge.registry.DFBlocks;
import com.lanvovex.createdataforge.registry.DFItems;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandler;

import org.junit.jupiter.api.Test;

import standin.OpenMenu;

/** The quantum fabricator, the contract board and the data monitor on a rack network. */
class MachinesTest extends HostTest {
    /**
     * Every network here starts from this position and runs east.
     */
    private static final BlockPos DYNAMO = new BlockPos(2, 0, 2);

    /**
     * A dynamo at rpm, a cable, then the racks in a row (each with a board and a basic processor, overheating
     * off); returns the position after the last rack. Power reaches them at the first scan, tick 20.
     */
    private BlockPos racks(float rpm, int count) {
        // Turning overheating off keeps compute per tick constant, so the tick counts in the tests
        // come out exact.
        DataForgeServerConfig.ENABLE_OVERHEATING.set(false);
        dynamo(DYNAMO, rpm);
        // The cable joins the dynamo to the first rack, which is two blocks east.
        place(DYNAMO.east(), DFBlocks.DATA_CABLE.get());
        BlockPos pos = DYNAMO.east().east();
        // Each rack goes one block east of the one before, so pos ends one block past the last
        // rack.
        for (int i = 0; i < count; i++, pos = pos.east()) {
            rack(pos, DFItems.SERVER_BOARD.get(), DFItems.BASIC_PROCESSOR.get());
        }
        return pos;
    }

    private static String name(Item item) {
        // Resolves the translated name, as the screen shows it.
        return Component.translatable(item.getDescriptionId()).getString();
    }

    @Test
    void fabricatorTurnsComputeIntoTheSelectedItem() {
        BlockPos pos = racks(64, 1);
        place(pos, DFBlocks.QUANTUM_FABRICATOR.get());
        QuantumFabricatorBlockEntity fabricator = entity(pos, QuantumFabricatorBlockEntity.class);
        // 12 CU a tick from tick 20: coal costs 12,000, reached on tick 1,019.
        server.tick(1018);
        // The block still reports ACTIVE while the coal is unfinished.
        assertTrue(level.getBlockState(pos).getValue(QuantumFabricatorBlock.ACTIVE));
        assertEquals(0, count(fabricator.getOutputInventory(), Items.COAL));
        server.tick();
        assertEquals(1, count(fabricator.getOutputInventory(), Items.COAL));

        OpenMenu menu = open(pos);
        QuantumFabricatorMenu client = (QuantumFabricatorMenu) menu.clientMenu();
        assertEquals(List.of("<", ">"), menu.buttonLabels());
        // The client menu receives the rack count through synced data.
        assertEquals(1, client.getRackCount());
        server.tick(500);
        // Ticks 1,020 to 1,519 add 500 × 12 = 6,000 of the 12,000 CU: 50 %.
        assertEquals(50, client.getProgressPercent());
        List<String> text = HashControllerTest.screenText(menu);
        assertTrue(text.containsAll(List.of("Making: " + name(Items.COAL), "Progress: 50%", "Racks: 1")), text.toString());
        // Saves the rendered screen under target.
        menu.savePng(Path.of("target", "quantum_fabricator.png"));

        // The targets wrap both ways, and a change drops the progress.
        menu.clickButton("<");
        server.tick();
        assertEquals(Items.NETHERITE_SCRAP, client.getTarget().item());
        assertEquals(9_600_000L, client.getTarget().cost());
        assertEquals(0, client.getProgressPercent());
        // Two ">" clicks go from netherite scrap around to coal and then to redstone.
        menu.clickButton(">");
        menu.clickButton(">");
        assertEquals(Items.REDSTONE, fabricator.currentTarget().item());
        assertEquals(List.of("Quantum Fabricator", "Making: " + name(Items.REDSTONE), "Progress: 0%", "Racks: 1"),
                fabricator.statusLines().stream().map(Component::getString).toList());
        // Button id 2 is refused and leaves the target unchanged.
        assertFalse(menu.serverButton(2));
        assertEquals(Items.REDSTONE, fabricator.currentTarget().item());
    }

    @Test
    void fabricatorMakesAtMost16ATickAndOnlyWhileTheOutputHasRoom() {
        // Each rack makes as much as its 2,000 CU buffer holds every tick.
        DataForgeServerConfig.BASE_RACK_COMPUTE.set(4096.0);
        BlockPos pos = racks(64, 1);
        place(pos, DFBlocks.QUANTUM_FABRICATOR.get());
        QuantumFabricatorBlockEntity fabricator = entity(pos, QuantumFabricatorBlockEntity.class);
        // A funnel fills the output with diamonds: coal has no room, the compute keeps adding up.
        IItemHandler output = level.getCapability(Capabilities.ItemHandler.BLOCK, pos, null);
        // Nine slots of 64 diamonds fill the output.
        for (int i = 0; i < 9; i++) output.insertItem(i, new ItemStack(Items.DIAMOND, 64), false);
        // Ticks 20 to 219 are 200 ticks × 2,000 = 400,000 CU.
        server.tick(19 + 200);
        assertEquals(0, count(output, Items.COAL));
        // Progress stops at 100 % while the output has no room.
        assertEquals(100, fabricator.getProgressPercent());
        // 400,000 CU pay for 33 coal; a freed slot takes 16 a tick.
        output.extractItem(4, 64, false);
        server.tick();
        assertEquals(16, count(output, Items.COAL));
        server.tick();
        // The second tick adds another 16, for 32 in total.
        assertEquals(32, count(output, Items.COAL));
    }

    @Test
    void contractBoardMakesFragmentsAndANeuralMatrixFromTheSameCompute() {
        DataForgeServerConfig.BASE_RACK_COMPUTE.set(4096.0);
        BlockPos pos = racks(64, 1);
        place(pos, DFBlocks.CONTRACT_BOARD.get());
        ContractBoardBlockEntity board = entity(pos, ContractBoardBlockEntity.class);
        // 2,000 CU a tick from tick 20: 30,000 per fragment and, in parallel, 400,000 for the matrix.
        server.tick(19 + 199);
        assertEquals(13, count(board.getOutputInventory(), DFItems.ENCRYPTED_DATA_FRAGMENT.get()));
        assertEquals(0, count(board.getOutputInventory(), DFItems.NEURAL_MATRIX.get()));
        // Tick 219 reaches 400,000, so the matrix appears; the fragment counter has only 10,000,
        // so no 14th fragment is made.
        server.tick();
        assertEquals(13, count(board.getOutputInventory(), DFItems.ENCRYPTED_DATA_FRAGMENT.get()));
        assertEquals(1, count(board.getOutputInventory(), DFItems.NEURAL_MATRIX.get()));

        OpenMenu menu = open(pos);
        ContractBoardMenu client = (ContractBoardMenu) menu.clientMenu();
        // 400,000 − 13 × 30,000 = 10,000 toward the next fragment: 33 %.
        assertEquals(33, client.getResearchPercent());
        // Making the matrix sets its progress back to 0.
        assertEquals(0, client.getNeuralPercent());
        assertEquals(1, client.getRackCount());
        List<String> overlaps = new ArrayList<>();
        // overlaps collects every pair of labels drawn over each other.
        List<String> text = HashControllerTest.screenText(menu, overlaps);
        assertTrue(text.containsAll(List.of("Contract Board", "Research: 33%", "Neural Matrix: 0%", "Racks: 1")), text.toString());
        assertEquals(List.of(), overlaps, "labels drawn over each other");
    }

    @Test
    void dataMonitorShowsItsNetwork() {
        BlockPos pos = racks(64, 1);
        place(pos, DFBlocks.DATA_MONITOR.get());
        DataMonitorBlockEntity monitor = entity(pos, DataMonitorBlockEntity.class);
        // Before the first scan the monitor belongs to no network.
        assertEquals(List.of("Data Monitor", "Not connected to a network"),
                monitor.statusLines().stream().map(Component::getString).toList());
        // Tick 20 is the first network scan.
        server.tick(20);
        // 64 RPM gives 128; one rack with a basic processor asks for 8 + 16.
        assertEquals(List.of("Data Monitor", "Racks: 1", "Power: 128 DU/t", "Demand: 24 DU/t"),
                monitor.statusLines().stream().map(Component::getString).toList());
        OpenMenu menu = open(pos);
        DataMonitorMenu client = (DataMonitorMenu) menu.clientMenu();
        assertEquals(128, client.getThroughput());
        // The single cable is counted, and the menu shows its throughput limit of 128, the same
        // value getThroughput returns.
        assertEquals(List.of("Data Monitor", "Racks: 1", "Provided: 128 DU/t", "Demand: 24 DU/t", "Delivered: 128 DU/t",
                "Cables: 1 (limit: 128)"), HashControllerTest.screenText(menu));
    }

    @Test
    void dataMonitorWithoutCablesAndUndersupplied() {
        // Dynamo, two racks and the monitor touch: no cable, so no throughput limit.
        DataForgeServerConfig.ENABLE_OVERHEATING.set(false);
        // The dynamo, the two racks and the monitor all touch the monitor's position, so no cable
        // is needed.
        BlockPos monitorPos = new BlockPos(2, 0, 5);
        place(monitorPos, DFBlocks.DATA_MONITOR.get());
        dynamo(monitorPos.east(), 16);
        for (BlockPos rack : new BlockPos[] {monitorPos.south(), monitorPos.west()}) {
            rack(rack, DFItems.SERVER_BOARD.get(), DFItems.BASIC_PROCESSOR.get());
        }
        server.tick(20);
        OpenMenu menu = open(monitorPos);
        DataMonitorMenu client = (DataMonitorMenu) menu.clientMenu();
        // With no cable the throughput is the unlimited marker value.
        assertEquals(DataMonitorMenu.UNLIMITED_THROUGHPUT, client.getThroughput());
        // 16 RPM gives 32 for a demand of 48.
        assertEquals(List.of("Data Monitor", "Racks: 2", "Provided: 32 DU/t", "Demand: 48 DU/t", "Delivered: 32 DU/t",
                "Cables: 0 (limit: none)", "Undersupplied: racks will throttle"), HashControllerTest.screenText(menu));
    }
}
