/*
 * Checks in a test world how kinetic data dynamos turn rotation and stored FE into power, and how
 * data networks join dynamos, cables and racks. Each test places blocks with the level, server and
 * player inherited from HostTest, ticks the server, and reads the resulting network through
 * DataNetworkManager. Racks only produce once a network scan reaches them, so most tests call
 * untilActive before asserting. The checked values show the rules: two power per RPM above a
 * minimum speed, FE covering missing rotation at a capped rate, throughput set by the weakest
 * cable, and short supply shared in proportion to demand.
 */
package com.lanvovex.createdataforge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanvovex.createdataforge.block.DataCableBlock;
import com.lanvovex.createdataforge.block.ServerRackBlock;
import com.lanvovex.createdataforge.blockentity.KineticDataDynamoBlockEntity;
import com.lanvovex.createdataforge.blockentity.ServerRackBlockEntity;
import com.lanvovex.createdataforge.gameplay.network.DataNetwork;
import com.lanvovex.createdataforge.gameplay.network.DataNetworkManager;
import com.lanvovex.createdataforge.registry.DFBlocks;
import com.lanvovex.createdataforge.registry.DFItems;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.PipeBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.energy.IEnergyStorage;

import org.junit.jupiter.api.Test;

/** The kinetic data dynamo, and the data network and cables. */
class PowerNetworkTest extends HostTest {

    /**
     * Asks the level's manager afresh on each call, so a test sees whichever network holds the
     * position after the latest ticks rather than one kept from earlier.
     */
    private DataNetwork network(BlockPos pos) {
        return DataNetworkManager.forLevel(level).networkAt(pos);
    }

    /** Ticks until the rack has produced in one tick (the first network scan has reached it). */
    private void untilActive(BlockPos rack) {
        // Checks ACTIVE before each tick and gives up after 40 ticks, so a rack already running
        // costs no ticks and one that never starts fails the assertion below instead of looping.
        for (int i = 0; i < 40 && !level.getBlockState(rack).getValue(ServerRackBlock.ACTIVE); i++) {
            server.tick();
        }
        assertTrue(level.getBlockState(rack).getValue(ServerRackBlock.ACTIVE), "rack at " + rack + " runs");
    }

    @Test
    void dynamoTurnsRotationAndFeIntoPower() {
        KineticDataDynamoBlockEntity dynamo = dynamo(new BlockPos(2, 0, 0), 64);
        // At 64 RPM the dynamo gives two power per RPM, 128, once one tick has run.
        server.tick();
        assertEquals(128.0, dynamo.getProvidedPower());

        IEnergyStorage energy = level.getCapability(Capabilities.EnergyStorage.BLOCK, dynamo.getBlockPos(), null);
        // With rotation stopped, stored FE takes over: 5,000 FE goes in, and the next tick still
        // gives 128 power but uses only 4,096 FE (128 x 32), leaving 904, so FE is drawn at 32 per
        // power unit and capped at 128 power a tick.
        dynamo.setSpeed(0);
        assertEquals(5_000, energy.receiveEnergy(5_000, false));
        server.tick();
        assertEquals(128.0, dynamo.getProvidedPower());
        assertEquals(904, energy.getEnergyStored());
        server.tick();
        // The following tick burns the 904 left for 904 / 32 = 28.25 power, and the one after that
        // has nothing to burn.
        assertEquals(904 / 32.0, dynamo.getProvidedPower());
        server.tick();
        assertEquals(0.0, dynamo.getProvidedPower());
    }

    @Test
    void dynamoMinimumRpmBufferLimitsAndSaving() {
        // At 15 RPM the dynamo gives nothing, while at -16 it gives 32, so the sign of the speed
        // does not matter and the minimum speed lies above 15.
        KineticDataDynamoBlockEntity dynamo = dynamo(new BlockPos(2, 0, 0), 15);
        server.tick();
        assertEquals(0.0, dynamo.getProvidedPower());
        dynamo.setSpeed(-16);
        server.tick();
        assertEquals(32.0, dynamo.getProvidedPower());

        IEnergyStorage energy = level.getCapability(Capabilities.EnergyStorage.BLOCK, dynamo.getBlockPos(), null);
        // Negative offers are refused, a simulated insert reports 200,000 of 300,000 without
        // storing anything, the real insert then fills the buffer to 200,000 so a further FE is
        // refused, and nothing can be extracted.
        assertEquals(0, energy.receiveEnergy(-5, false));
        assertEquals(200_000, energy.receiveEnergy(300_000, true));
        assertEquals(0, energy.getEnergyStored());
        assertEquals(200_000, energy.receiveEnergy(300_000, false));
        assertEquals(0, energy.receiveEnergy(1, false));
        assertEquals(0, energy.extractEnergy(100, false));

        // The stored FE survives a reload, and the next tick adds the capped 128 from FE to the 32
        // from rotation.
        KineticDataDynamoBlockEntity reloaded = (KineticDataDynamoBlockEntity) level.reloadBlockEntity(dynamo.getBlockPos());
        assertEquals(200_000, reloaded.getEnergyStorage().getEnergyStored());
        server.tick();
        assertEquals(32.0 + 128.0, reloaded.getProvidedPower());
    }

    @Test
    void cablesJoinDynamoAndRackAndLightUp() {
        // Dynamo, one cable and rack lie in a row along x, so the cable links west and east as
        // soon as it is placed, while POWERED stays false until the network has been scanned.
        BlockPos d = new BlockPos(2, 0, 0);
        BlockPos c = new BlockPos(3, 0, 0);
        BlockPos r = new BlockPos(4, 0, 0);
        KineticDataDynamoBlockEntity dynamo = dynamo(d, 64);
        place(c, DFBlocks.DATA_CABLE.get());
        ServerRackBlockEntity rack = rack(r, DFItems.SERVER_BOARD.get(), DFItems.BASIC_PROCESSOR.get());
        BlockState cable = level.getBlockState(c);
        assertTrue(cable.getValue(PipeBlock.WEST) && cable.getValue(PipeBlock.EAST));
        assertFalse(cable.getValue(DataCableBlock.POWERED));

        untilActive(r);
        // Rack and dynamo share one network; the 24 demanded by a board and basic processor is
        // under the 128 provided, and the rack has made one tick of 12 compute.
        DataNetwork net = network(r);
        assertSame(net, network(d));
        assertEquals(128.0, net.getLastProvided());
        assertEquals(24.0, net.getLastDemand());
        assertEquals(1, net.cableCount());
        assertTrue(level.getBlockState(c).getValue(DataCableBlock.POWERED));
        assertEquals(12.0, rack.getStoredCompute());

        // Links: not to a market terminal (no network node) or a coolant pipe; a shape update keeps POWERED.
        place(c.north(), DFBlocks.MARKET_TERMINAL.get());
        place(c.south(), DFBlocks.COOLANT_PIPE.get());
        place(c.above(), DFBlocks.DATA_MONITOR.get());
        cable = level.getBlockState(c);
        assertFalse(cable.getValue(PipeBlock.NORTH) || cable.getValue(PipeBlock.SOUTH));
        assertTrue(cable.getValue(PipeBlock.UP) && cable.getValue(DataCableBlock.POWERED));

        // No power flows once the rack asks for none (no board), or the dynamo stops.
        ItemStack board = rack.getInventory().extractItem(ServerRackBlockEntity.SLOT_SERVER_BOARD, 1, false);
        // Twenty ticks give the network time to rescan after the board comes out; with no demand
        // the cable goes dark, and it lights again once the board is back.
        server.tick(20);
        assertFalse(level.getBlockState(c).getValue(DataCableBlock.POWERED));
        rack.getInventory().insertItem(ServerRackBlockEntity.SLOT_SERVER_BOARD, board, false);
        server.tick(20);
        assertTrue(level.getBlockState(c).getValue(DataCableBlock.POWERED));
        // No FE was ever stored here, so stopping the dynamo leaves nothing provided and the cable
        // goes dark.
        dynamo.setSpeed(0);
        server.tick(20);
        assertFalse(level.getBlockState(c).getValue(DataCableBlock.POWERED));
    }

    @Test
    void cablesPastTheCountCapStillLightUp() {
        // The row of 300 cables runs from the dynamo at x 0 to the rack at x 301; the network
        // still reaches the rack and lights every cable, though cableCount stops at 256.
        dynamo(new BlockPos(0, 0, 5), 64);
        for (int x = 1; x <= 300; x++) place(new BlockPos(x, 0, 5), DFBlocks.DATA_CABLE.get());
        BlockPos r = new BlockPos(301, 0, 5);
        rack(r, DFItems.SERVER_BOARD.get(), DFItems.BASIC_PROCESSOR.get());
        untilActive(r);
        assertEquals(256, network(r).cableCount());
        for (int x = 1; x <= 300; x++) {
            assertTrue(level.getBlockState(new BlockPos(x, 0, 5)).getValue(DataCableBlock.POWERED), "cable " + x);
        }
    }

    @Test
    void throughputIsTheWeakestCableAndShortSupplyIsSharedByDemand() {
        // At 256 RPM the dynamo provides 512, but the basic data cable limits throughput to 128,
        // while the reinforced cable before it allows more, as the later swap to fiber shows.
        dynamo(new BlockPos(0, 0, 3), 256);
        place(new BlockPos(1, 0, 3), DFBlocks.REINFORCED_DATA_CABLE.get());
        place(new BlockPos(2, 0, 3), DFBlocks.DATA_CABLE.get());
        BlockPos a = new BlockPos(3, 0, 3);
        ServerRackBlockEntity small = rack(a, DFItems.SERVER_BOARD.get(), DFItems.BASIC_PROCESSOR.get());
        // The second rack sits south of the first with no cable of its own, yet joins the same
        // network, as the rack count of 2 shows.
        ServerRackBlockEntity big = rack(a.south(), DFItems.SERVER_BOARD.get(), DFItems.QUANTUM_PROCESSOR.get(),
                DFItems.GRAPHICS_CARD_RTX.get());
        place(a.north(), DFBlocks.RADIATOR.get());
        // A second group with no cable between its dynamo and rack.
        dynamo(new BlockPos(8, 0, 3), 64);
        BlockPos lone = new BlockPos(9, 0, 3);
        rack(lone, DFItems.SERVER_BOARD.get(), DFItems.BASIC_PROCESSOR.get());

        untilActive(a);
        DataNetwork net = network(a);
        assertEquals(128.0, net.getThroughput());
        assertEquals(512.0, net.getLastProvided());
        // Demand is 24 for the small rack plus 138 for the quantum processor and graphics card
        // rack, 162 in all; deliverable is the lesser of the 512 provided and the 128 throughput.
        assertEquals(24.0 + 138.0, net.getLastDemand());
        assertEquals(128.0, net.getLastDeliverable());
        assertEquals(2, net.getRackCount());
        // Each rack gets 128 / 162 of its demand.
        assertEquals(79, small.getEfficiencyPercent());
        assertEquals(79, big.getEfficiencyPercent());

        // The lone dynamo and rack touch with no cable between them and form their own network;
        // with no cable to limit it, its throughput reads as positive infinity.
        DataNetwork other = network(lone);
        assertNotSame(net, other);
        assertEquals(Double.POSITIVE_INFINITY, other.getThroughput());
        assertEquals(0, other.cableCount());

        // Swapping the basic cable for fiber lifts throughput to 512, which covers the 162 demand,
        // so the small rack is back at 100 percent.
        player.breakBlock(new BlockPos(2, 0, 3));
        place(new BlockPos(2, 0, 3), DFBlocks.FIBER_DATA_CABLE.get());
        server.tick(20);
        assertEquals(512.0, network(a).getThroughput());
        assertEquals(100, small.getEfficiencyPercent());

        // With the middle cable gone, the dynamo and the racks fall into separate networks and the
        // rack stops.
        player.breakBlock(new BlockPos(2, 0, 3));
        server.tick(20);
        assertNotSame(network(a), network(new BlockPos(0, 0, 3)));
        assertFalse(level.getBlockState(a).getValue(ServerRackBlock.ACTIVE));
    }
}
