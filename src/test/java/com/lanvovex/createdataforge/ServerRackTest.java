/*
 * Checks server racks in a test world: taking parts through the rack's menu, compute output and
 * buffer caps per rack tier and module, temperature-based throttling with the overheat latch, and
 * the cooling blocks and ambient conditions that set a rack's temperature. poweredRack puts a
 * dynamo at 128 RPM directly under each rack so it has power without cables, and untilActive ticks
 * up to 40 times until the rack's first producing tick. Assertions right after that tick read one
 * tick of output, heat and cooling.
 */
package com.lanvovex.createdataforge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanvovex.createdataforge.block.CoolantPipeBlock;
import com.lanvovex.createdataforge.block.ServerRackBlock;
import com.lanvovex.createdataforge.blockentity.CoolingFanBlockEntity;
import com.lanvovex.createdataforge.blockentity.ServerRackBlockEntity;
import com.lanvovex.createdataforge.config.DataForgeServerConfig;
import com.lanvovex.createdataforge.gameplay.heat.HeatStatus;
import com.lanvovex.createdataforge.menu.ServerRackMenu;
import com.lanvovex.createdataforge.registry.DFBlocks;
import com.lanvovex.createdataforge.registry.DFItems;

import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.PipeBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.Test;

import standin.OpenMenu;

/** Server rack, rack heat, coolant pipe and cooling fan. */
class ServerRackTest extends HostTest {

    /** A rack of the given block with a dynamo at 128 RPM (256 power) under it and the parts from slot 0 on. */
    private ServerRackBlockEntity poweredRack(BlockPos pos, ItemLike block, Item... parts) {
        // The dynamo goes in directly below the rack before the rack itself; parts go in by index,
        // and an Items.AIR entry makes an empty stack, which skips that slot.
        dynamo(pos.below(), 128);
        place(pos, block);
        ServerRackBlockEntity rack = entity(pos, ServerRackBlockEntity.class);
        for (int slot = 0; slot < parts.length; slot++) {
            rack.getInventory().insertItem(slot, new ItemStack(parts[slot]), false);
        }
        return rack;
    }

    private boolean active(BlockPos pos) {
        return level.getBlockState(pos).getValue(ServerRackBlock.ACTIVE);
    }

    private void untilActive(BlockPos rack) {
        // Stops as soon as ACTIVE is set, and fails after at most 40 ticks.
        for (int i = 0; i < 40 && !active(rack); i++) {
            server.tick();
        }
        assertTrue(active(rack), "rack at " + rack + " runs");
    }

    @Test
    void rackTakesComponentsThroughItsScreenAndComputes() {
        BlockPos pos = new BlockPos(2, 0, 2);
        dynamo(pos.west(), 64);
        place(pos, DFBlocks.SERVER_RACK.get());
        ServerRackBlockEntity rack = entity(pos, ServerRackBlockEntity.class);
        // The board sits in hotbar slot 1 and two basic processors in hotbar slot 2, which are
        // menu slots 34 and 35.
        player.getInventory().setItem(1, new ItemStack(DFItems.SERVER_BOARD.get()));
        player.getInventory().setItem(2, new ItemStack(DFItems.BASIC_PROCESSOR.get(), 2));

        player.useBlock(pos);
        OpenMenu menu = OpenMenu.of(player);
        // Hotbar slot i is menu slot 6 + 27 + i.
        menu.quickMove(34);
        // Shift-moving slot 34 sends the board into the rack; the processors are then picked up
        // from slot 35 and clicked onto the memory and accelerator slots, which refuse them, so
        // both are still carried.
        menu.clickSlot(35);
        menu.clickSlot(ServerRackBlockEntity.SLOT_MEMORY);
        menu.clickSlot(ServerRackBlockEntity.SLOT_ACCELERATOR);
        assertEquals(2, menu.carried().getCount());
        // The processor slot takes only one, leaving one carried, which the click on slot 35 puts
        // back in the hotbar.
        menu.clickSlot(ServerRackBlockEntity.SLOT_PROCESSOR);
        assertEquals(1, menu.carried().getCount());
        menu.clickSlot(35);
        assertTrue(rack.getInventory().getStackInSlot(ServerRackBlockEntity.SLOT_SERVER_BOARD).is(DFItems.SERVER_BOARD.get()));
        assertEquals(1, rack.getInventory().getStackInSlot(ServerRackBlockEntity.SLOT_PROCESSOR).getCount());

        untilActive(pos);
        assertEquals(12.0, rack.getStoredCompute());
        // After the first producing tick the rack holds 12; ten more ticks at 12 CU/t bring it to
        // 12 x 11 = 132.
        server.tick(10);
        assertEquals(12.0 * 11, rack.getStoredCompute());
        // The status lines are compared as plain strings, so the check covers their wording and
        // units as well as the values.
        List<String> lines = rack.statusLines().stream().map(Component::getString).toList();
        assertEquals(List.of("Server Rack", "Status: Running", "Temperature: " + rack.getTemperatureInt() + "°C",
                "Efficiency: 100%", "Compute: 12.0 CU/t"), lines);

        // The client copy of the menu must show the same temperature, efficiency and status as the
        // rack on the server.
        ServerRackMenu shown = (ServerRackMenu) menu.clientMenu();
        assertEquals(rack.getTemperatureInt(), shown.getTemperature());
        assertEquals(100, shown.getEfficiencyPercent());
        assertEquals(HeatStatus.RUNNING.ordinal(), shown.getStatusOrdinal());
        // The efficiency bar (x 95..167, y 65..71 on the 176 x 166 panel) is filled green.
        int left = (OpenMenu.WINDOW_WIDTH - 176) / 2;
        // The 176 by 166 panel is centred in the window, so its corner is half the spare width and
        // height in; panel x 165, y 68 lies inside the bar near its right end, which only a nearly
        // full bar reaches.
        int top = (OpenMenu.WINDOW_HEIGHT - 166) / 2;
        assertEquals(0xFF33CC33, menu.draw().getRGB(left + 165, top + 68));
        menu.savePng(Path.of("target/server_rack.png"));
    }

    @Test
    void tiersScaleComputeAndStorageRaisesTheBuffer() {
        // Items.AIR leaves the third and fourth parts slots empty, so the storage and cooling
        // modules land fifth and sixth.
        Item air = Items.AIR;
        BlockPos ai = new BlockPos(0, 0, 4);
        BlockPos basic = new BlockPos(4, 0, 4);
        ServerRackBlockEntity aiRack = poweredRack(ai, DFBlocks.AI_COMPUTE_RACK.get(), DFItems.SERVER_BOARD.get(),
                DFItems.BASIC_PROCESSOR.get(), air, air, DFItems.STORAGE_MODULE.get(), DFItems.COOLING_MODULE.get());
        ServerRackBlockEntity basicRack = poweredRack(basic, DFBlocks.SERVER_RACK.get(), DFItems.SERVER_BOARD.get(),
                DFItems.BASIC_PROCESSOR.get(), air, air, DFItems.STORAGE_MODULE.get(), DFItems.COOLING_MODULE.get());
        // Each slot takes only its own component, one at a time.
        assertEquals(1, aiRack.getInventory().insertItem(ServerRackBlockEntity.SLOT_MEMORY,
                new ItemStack(DFItems.BASIC_PROCESSOR.get()), false).getCount());
        // A basic processor offered to the memory slot comes back whole, and of two memory modules
        // only one goes in, so the AI rack ends up with exactly one memory module.
        assertEquals(1, aiRack.getInventory().insertItem(ServerRackBlockEntity.SLOT_MEMORY,
                new ItemStack(DFItems.MEMORY_MODULE.get(), 2), false).getCount());

        untilActive(ai);
        // (base 4 + processor 8) x AI 2.0 x (1 + memory 0.10 + AI 0.15)
        assertEquals(24.0 * 1.25, aiRack.getStoredCompute(), 1e-9);
        // The plain rack with board and basic processor makes base 4 plus processor 8, 12 a tick,
        // with no tier multiplier or memory bonus.
        assertEquals(12.0, basicRack.getStoredCompute());
        // 600 ticks is far more than either buffer needs (the AI rack alone would make 18,000 at
        // 30 a tick), so both stop at their caps: 2,000 base plus 4,000 for storage on the plain
        // rack, and 6,000 more on the AI rack.
        server.tick(600);
        assertEquals(2_000 + 4_000 + 6_000, aiRack.getStoredCompute());
        assertEquals(2_000 + 4_000, basicRack.getStoredCompute());
        // With a cooling module fitted, the plain rack is still at the 25 degree idle temperature
        // after all these ticks.
        assertEquals(25.0, basicRack.getTemperature());

        // Taking the storage module out cuts the cap back to 2,000, and the stored compute is
        // trimmed to it at once, without a tick.
        basicRack.getInventory().extractItem(ServerRackBlockEntity.SLOT_STORAGE, 1, false);
        assertEquals(2_000, basicRack.getStoredCompute());
    }

    @Test
    void heatThrottlesThenLatchesAt105AndRestartsAt85() {
        BlockPos pos = new BlockPos(0, 0, 4);
        // A quantum processor alone heats the rack fast enough to pass every throttle band and
        // reach 105 within the 400-tick limit.
        ServerRackBlockEntity rack = poweredRack(pos, DFBlocks.SERVER_RACK.get(), DFItems.SERVER_BOARD.get(),
                DFItems.QUANTUM_PROCESSOR.get());
        Set<Integer> efficiencies = new HashSet<>();
        boolean latched = false;
        boolean restarted = false;
        // The loop ends at the first producing tick after the latch was seen, which is the
        // restart.
        for (int i = 0; i < 400 && !restarted; i++) {
            double before = rack.getTemperature();
            server.tick();
            BlockState state = level.getBlockState(pos);
            if (state.getValue(ServerRackBlock.ACTIVE)) {
                // Efficiency follows the temperature before the tick: above 100 gives 40, above 80
                // gives 70, above 60 gives 90, else 100, so a rack at 72 degrees runs at 90
                // percent.
                int expected = before > 100 ? 40 : before > 80 ? 70 : before > 60 ? 90 : 100;
                assertEquals(expected, rack.getEfficiencyPercent(), "at " + before);
                efficiencies.add(expected);
                assertTrue(before < 105);
                assertTrue(rack.getTemperature() >= before, "a producing rack warms");
                restarted = latched;
                if (restarted) {
                    assertTrue(before <= 85, "restarts at 85 or below, not " + before);
                }
            } else if (rack.getTemperature() >= 105) {
                // A stopped rack at 105 or more must show OVERHEATED, and from then on the test
                // treats it as latched.
                assertTrue(state.getValue(ServerRackBlock.OVERHEATED));
                latched = true;
            } else if (latched) {
                // While latched and stopped, OVERHEATED stays set exactly while the rack is above
                // 85, and the rack cools every tick.
                assertEquals(rack.getTemperature() > 85, state.getValue(ServerRackBlock.OVERHEATED));
                assertTrue(rack.getTemperature() < before, "an overheated rack cools");
            }
        }
        assertTrue(restarted);
        // All four bands must have been seen on the way up to the latch.
        assertEquals(Set.of(100, 90, 70, 40), efficiencies);
    }

    @Test
    void eachCoolingSourceCoolsARunningRack() {
        Item board = DFItems.SERVER_BOARD.get();
        Item cpu = DFItems.QUANTUM_PROCESSOR.get();
        Item gpu = DFItems.GRAPHICS_CARD_RTX.get();
        Item air = Items.AIR;
        // Heat 0.2 + 4 + 7 per tick at full power; passive cooling 0.05.
        double[] expected = {0, 1, 3, 6, 2, 3, 2, 0, 0};
        BlockPos[] racks = new BlockPos[expected.length];
        for (int i = 0; i < racks.length; i++) {
            // Racks stand four blocks apart along x, so each cooling block touches only its own
            // rack.
            racks[i] = new BlockPos(4 * i, 0, -6);
            poweredRack(racks[i], DFBlocks.SERVER_RACK.get(), board, cpu, gpu, air, air,
                    i == 6 ? DFItems.COOLING_MODULE.get() : air);
        }
        // The player looks toward negative z before the fans go down; with that, the fan south of
        // rack 1 blows onto it and the one north of rack 7 blows away, as the expected 1 and 0
        // show.
        player.lookAt(new BlockPos(0, 1, -100));
        place(racks[1].south(), DFBlocks.COOLING_FAN.get());
        entity(racks[1].south(), CoolingFanBlockEntity.class).setSpeed(32);
        place(racks[2].north(), DFBlocks.RADIATOR.get());
        place(racks[3].north(), DFBlocks.LIQUID_COOLING_PUMP.get());
        place(racks[4].north(), DFBlocks.COOLANT_TANK.get());
        place(racks[5].north(), DFBlocks.COOLANT_PIPE.get());
        place(racks[5].north().north(), DFBlocks.COOLANT_TANK.get());
        // A fan blowing away from its rack, and a pipe with no source.
        place(racks[7].north(), DFBlocks.COOLING_FAN.get());
        entity(racks[7].north(), CoolingFanBlockEntity.class).setSpeed(32);
        place(racks[8].north(), DFBlocks.COOLANT_PIPE.get());

        // The check assumes every rack started on the same tick as rack 0, so each reads 25
        // ambient plus 11.2 heat minus 0.05 passive minus its source; rack 3 with the pump reads
        // 25 + 11.2 - 0.05 - 6 = 30.15.
        untilActive(racks[0]);
        for (int i = 0; i < racks.length; i++) {
            ServerRackBlockEntity rack = entity(racks[i], ServerRackBlockEntity.class);
            assertEquals(25.0 + 11.2 - 0.05 - expected[i], rack.getTemperature(), 1e-9, "rack " + i);
        }
    }

    @Test
    void ambientSetsTheIdleTemperatureWithOverheatingOff() {
        // With overheating off and no parts or power, the rack settles on its ambient temperature
        // within one tick: 25 in the open, 22 with water beside it, and 7 once the biome
        // temperature drops to 0.15.
        DataForgeServerConfig.ENABLE_OVERHEATING.set(false);
        BlockPos pos = new BlockPos(0, 0, 3);
        place(pos, DFBlocks.SERVER_RACK.get());
        ServerRackBlockEntity rack = entity(pos, ServerRackBlockEntity.class);
        server.tick();
        assertEquals(25.0, rack.getTemperature());
        level.setBlock(pos.east(), Blocks.WATER.defaultBlockState(), Block.UPDATE_ALL);
        server.tick();
        assertEquals(22.0, rack.getTemperature());
        level.setBiomeTemperature(0.15F);
        server.tick();
        assertEquals(7.0, rack.getTemperature());

        // The level and player fields are switched to the Nether before the second rack goes in;
        // there its idle temperature is 45.
        level = server.getLevel(Level.NETHER);
        player = server.addPlayer("Nether", level, BlockPos.ZERO);
        place(pos, DFBlocks.SERVER_RACK.get());
        server.tick();
        assertEquals(45.0, entity(pos, ServerRackBlockEntity.class).getTemperature());
    }

    @Test
    void coolantPipeLinksAndFlowsOnlyBesideASource() {
        BlockPos pipe = new BlockPos(0, 0, 3);
        place(pipe, DFBlocks.COOLANT_PIPE.get());
        place(pipe.east(), DFBlocks.COOLANT_PIPE.get());
        place(pipe.north(), DFBlocks.SERVER_RACK.get());
        // The pipe links to the pipe east of it but not to the rack north of it, and nothing flows
        // with no source nearby.
        BlockState state = level.getBlockState(pipe);
        assertTrue(state.getValue(PipeBlock.EAST));
        assertFalse(state.getValue(PipeBlock.NORTH) || state.getValue(CoolantPipeBlock.FLOWING));

        // Each source type in turn goes west of the first pipe: that pipe links and flows, while
        // the second pipe links back but does not flow, so flow needs a source right beside the
        // pipe; breaking the source stops the flow before the next is tried.
        for (Block source : List.of(DFBlocks.COOLANT_TANK.get(), DFBlocks.RADIATOR.get(), DFBlocks.LIQUID_COOLING_PUMP.get())) {
            place(pipe.west(), source);
            state = level.getBlockState(pipe);
            assertTrue(state.getValue(PipeBlock.WEST) && state.getValue(CoolantPipeBlock.FLOWING), source.toString());
            assertTrue(level.getBlockState(pipe.east()).getValue(PipeBlock.WEST));
            assertFalse(level.getBlockState(pipe.east()).getValue(CoolantPipeBlock.FLOWING));
            player.breakBlock(pipe.west());
            assertFalse(level.getBlockState(pipe).getValue(CoolantPipeBlock.FLOWING));
        }
    }

    @Test
    void fanCoolingGrowsWithSpeed() {
        place(new BlockPos(0, 0, 3), DFBlocks.COOLING_FAN.get());
        CoolingFanBlockEntity fan = entity(new BlockPos(0, 0, 3), CoolingFanBlockEntity.class);
        assertEquals(0.0, fan.getCoolingPower());
        // Cooling power is the absolute speed over 32: 16 gives 0.5 and -64 gives 2.0, while a
        // stopped fan gives none.
        fan.setSpeed(16);
        assertEquals(0.5, fan.getCoolingPower());
        fan.setSpeed(-64);
        assertEquals(2.0, fan.getCoolingPower());
    }
}
