/*
 * Drives a Neural Core multiblock end to end through HostTest's simulated server, level and
 * player. Cores are built with buildCore, powered by a data cable and a dynamo, and worked by
 * clicking buttons on the screen the player opens. Each test advances the server tick by tick,
 * then reads the controller block entity, the synced client menu, block states, recorded sounds,
 * explosions, drops and rendered vertices. The structure is validated on the 20th tick after
 * building, so most tests tick 20 before asserting on a formed core. Server and client config
 * values are set inside the tests to change compute, heat, requirements and explosion behaviour.
 */
package com.lanvovex.createdataforge;

import static com.lanvovex.createdataforge.gameplay.neuralcore.CoreStatus.COLLAPSED;
import static com.lanvovex.createdataforge.gameplay.neuralcore.CoreStatus.FORMED;
import static com.lanvovex.createdataforge.gameplay.neuralcore.CoreStatus.INACTIVE;
import static com.lanvovex.createdataforge.gameplay.neuralcore.CoreStatus.MELTDOWN;
import static com.lanvovex.createdataforge.gameplay.neuralcore.CoreStatus.RUNNING;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import com.lanvovex.createdataforge.block.NeuralCoreControllerBlock;
import com.lanvovex.createdataforge.block.NeuralCorePartBlock;
import com.lanvovex.createdataforge.blockentity.NeuralCoreControllerBlockEntity;
import com.lanvovex.createdataforge.config.DataForgeClientConfig;
import com.lanvovex.createdataforge.config.DataForgeServerConfig;
import com.lanvovex.createdataforge.gameplay.neuralcore.NeuralCoreJob;
import com.lanvovex.createdataforge.gameplay.neuralcore.NeuralCoreMode;
import com.lanvovex.createdataforge.menu.NeuralCoreMenu;
import com.lanvovex.createdataforge.registry.DFBlockEntities;
import com.lanvovex.createdataforge.registry.DFBlocks;
import com.lanvovex.createdataforge.registry.DFItems;
import com.lanvovex.createdataforge.registry.DFSounds;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.items.ItemStackHandler;

import org.junit.jupiter.api.Test;

import standin.OpenMenu;
import standin.Renderers;

/** The Neural Core the player builds, powers and runs through its screen. */
class NeuralCoreTest extends HostTest {
    /** The controller; its shell lies behind it (x ±3, y ±3, z +0..+6), centre at +3 z. */
    private static final BlockPos C = new BlockPos(0, 4, 4);

    /** A data cable in front of the controller and a dynamo turning at rpm in front of that. */
    private void power(BlockPos c, float rpm) {
        // The cable sits directly in front of the controller (z - 1) and the dynamo one block
        // further out (z - 2), so the dynamo reaches the core's front through the cable.
        place(c.offset(0, 0, -1), DFBlocks.DATA_CABLE.get());
        dynamo(c.offset(0, 0, -2), rpm);
    }

    /** The player, moved in front of the controller at c, opens the core's screen with an empty hand. */
    @Override
    protected OpenMenu open(BlockPos c) {
        // Standing 4 below and 4 in front of the controller keeps the player outside the shell,
        // which spans y - 3 to + 3 and z + 0 to + 6, while x stays centred on the controller.
        player.setPos(c.getX() + 0.5, c.getY() - 4, c.getZ() - 4);
        return super.open(c);
    }

    /** Each stack goes into the player's inventory and is shift-clicked into the core. */
    private void give(OpenMenu m, ItemStack... stacks) {
        // Inventory slot 9 is the first main-inventory slot, and the menu lists it right after the
        // core's own slots 0 to 9 as menu slot 10, so quickMove(10) shift-clicks it into whichever
        // core slot takes it. setItem replaces whatever an earlier stack left there.
        for (ItemStack s : stacks) {
            player.getInventory().setItem(9, s);
            m.quickMove(10);
        }
    }

    /**
     * The condition is checked after each tick, so the returned count is the number of ticks run
     * and is at least 1 even if the condition already held. If it never holds within max ticks,
     * fail throws; its generic return type lets it stand in a return.
     */
    private int tickUntil(BooleanSupplier done, int max) {
        for (int t = 1; t <= max; t++) {
            server.tick();
            if (done.getAsBoolean()) return t;
        }
        return fail("not reached within " + max + " ticks");
    }

    private boolean played(SoundEvent sound) {
        // Compares by identity against every sound the level has recorded since it began or since
        // its list was last cleared, so a play at any earlier moment counts.
        return level.sounds().stream().anyMatch(s -> s.sound() == sound);
    }

    /** The standard core, formed on its validation tick and powered by a dynamo at 64 RPM. */
    private NeuralCoreControllerBlockEntity poweredCore() {
        // Twenty ticks reach the validation tick that forms the structure. The cable and dynamo
        // are placed before it, so that tick's network scan already finds the power.
        NeuralCoreControllerBlockEntity core = buildCore(C, coreParts());
        power(C, 64);
        server.tick(20);
        return core;
    }

    private int dropped(Item item) {
        // Sums across every dropped item entity of this item in the whole level, so drops from
        // earlier cores in the same test are included in the total.
        return level.entities().stream().filter(e -> e instanceof ItemEntity i && i.getItem().is(item))
                .mapToInt(e -> ((ItemEntity) e).getItem().getCount()).sum();
    }

    // ---------------------------------------------------------------- structure

    @Test
    void structureFormsOnItsValidationTickAndUnformsWhenBroken() {
        NeuralCoreControllerBlockEntity core = buildCore(C, coreParts());
        // Nineteen ticks leave the core INACTIVE and the twentieth forms it, pinning validation to
        // tick 20.
        server.tick(19);
        assertEquals(INACTIVE, core.getStatus());
        server.tick();
        assertEquals(FORMED, core.getStatus());
        OpenMenu m = open(C);
        NeuralCoreMenu menu = (NeuralCoreMenu) m.clientMenu();
        // Index 0 of the synced reason list means no problem is reported.
        assertEquals(0, menu.invalidReasonIndex());
        // No cable or dynamo is placed here, yet after Start and one tick the part at (3, 3, 5)
        // reports ACTIVE.
        m.clickButton("Start");
        server.tick();
        assertTrue(level.getBlockState(C.offset(3, 3, 5)).getValue(NeuralCorePartBlock.ACTIVE));

        // Breaking the corner (3, 3, 6) takes effect only at the next validation 20 ticks later.
        // The core then drops to INACTIVE and OFFLINE, its parts go dark, and the menu points at
        // the broken cell as an offset from the controller.
        assertTrue(player.breakBlock(C.offset(3, 3, 6)));
        server.tick(20);
        assertEquals(INACTIVE, core.getStatus());
        assertEquals(NeuralCoreMode.OFFLINE, core.getMode());
        assertFalse(level.getBlockState(C.offset(3, 3, 5)).getValue(NeuralCorePartBlock.ACTIVE), "the parts go dark");
        assertEquals("incomplete_frame", NeuralCoreMenu.REASONS[menu.invalidReasonIndex()]);
        assertArrayEquals(new int[] {3, 3, 6}, menu.errorOffset());
    }

    @Test
    void structureNamesWhatIsMissingAndWhere() {
        // kinds and reasons pair up by index: removing kinds[i] from the full part list must
        // produce reasons[i].
        List<Block> kinds = List.of(DFBlocks.NEURAL_MATRIX_BLOCK.get(), DFBlocks.QUANTUM_PROCESSOR_BLOCK.get(),
                DFBlocks.AI_CORE_CHAMBER.get(), DFBlocks.COOLANT_PORT.get(), DFBlocks.POWER_INPUT_HATCH.get(),
                DFBlocks.VENTILATION_HATCH.get(), DFBlocks.SAFETY_CONTROLLER.get());
        List<String> reasons = List.of("need_matrix", "need_quantum", "need_chamber", "need_coolant", "need_power",
                "need_ventilation", "need_safety");
        List<NeuralCoreControllerBlockEntity> onePartShort = new ArrayList<>();
        for (int i = 0; i < kinds.size(); i++) {
            List<Block> p = coreParts();
            p.remove(kinds.get(i));
            // Each core sits 20 blocks further along x, so the shells, 7 blocks wide, never touch.
            onePartShort.add(buildCore(C.offset(20 * i, 0, 0), p));
        }
        BlockPos cavity = C.offset(-20, 0, 0);
        NeuralCoreControllerBlockEntity filled = buildCore(cavity, coreParts());
        // A casing in the centre cell (0, 0, 3) fills the cavity, which must otherwise stay empty.
        place(cavity.offset(0, 0, 3), DFBlocks.NEURAL_CORE_CASING.get());
        NeuralCoreControllerBlockEntity twice = buildCore(C.offset(-40, 0, 0), coreParts());
        // A second controller at offset (2, -2, 0) from the core at x - 40, on its front face,
        // gives that structure two controllers.
        place(C.offset(-38, -2, 0), DFBlocks.NEURAL_CORE_CONTROLLER.get());
        // One shared validation tick judges all nine cores at once.
        server.tick(20);

        for (int i = 0; i < kinds.size(); i++) {
            // one short: the reason names the part, the offset is the first free face cell to place it on
            assertEquals(reasons.get(i), onePartShort.get(i).getInvalidReason());
            assertArrayEquals(new int[] {2, -2, 0}, onePartShort.get(i).getErrorOffset());
        }
        // This menu stays open, so the later assert on it reads values the server keeps syncing
        // after the config change.
        NeuralCoreMenu menu = (NeuralCoreMenu) open(cavity).clientMenu();
        assertEquals("cavity_not_empty", NeuralCoreMenu.REASONS[menu.invalidReasonIndex()]);
        assertArrayEquals(new int[] {0, 0, 3}, menu.errorOffset());
        assertEquals("multiple_controllers", twice.getInvalidReason());

        // the safety controller and the empty cavity are required only by the server config
        DataForgeServerConfig.NEURAL_CORE_REQUIRE_SAFETY_CONTROLLER.set(false);
        DataForgeServerConfig.NEURAL_CORE_REQUIRE_EMPTY_CAVITY.set(false);
        // The relaxed settings take effect at the next validation, 20 ticks on.
        server.tick(20);
        assertEquals(FORMED, onePartShort.get(6).getStatus());
        assertEquals(FORMED, filled.getStatus());
        assertEquals(0, menu.invalidReasonIndex());
        // The core without ventilation still fails, so only the two relaxed rules changed.
        assertEquals("need_ventilation", onePartShort.get(5).getInvalidReason());
    }

    // ---------------------------------------------------------------- operation

    @Test
    void startRunsTheCoreOnNetworkPowerIntoItsComputeBuffer() {
        NeuralCoreControllerBlockEntity core = poweredCore();
        OpenMenu m = open(C);
        m.clickButton("Start");
        // Start puts an offline core into BALANCED mode and RUNNING status and plays the startup
        // sound at once, before any tick.
        assertEquals(NeuralCoreMode.BALANCED, core.getMode());
        assertEquals(RUNNING, core.getStatus());
        assertTrue(played(DFSounds.NEURAL_CORE_STARTUP.get()));

        server.tick(40);
        // 200 base + 4 quantum × 60 + 8 matrix × 20, the 100 demanded all supplied by the 128 of the dynamo
        assertEquals(600, core.getComputePerTick(), 1e-9);
        NeuralCoreMenu menu = (NeuralCoreMenu) m.clientMenu();
        assertEquals(600, menu.computePerTick());
        // The value is in thousands, so 12 means at least 12,000 CU stored. At 600 per tick that
        // takes 20 running ticks, fewer than the 40 run.
        assertTrue(menu.storedComputeThousands() >= 12);
        assertTrue(level.getBlockState(C).getValue(NeuralCoreControllerBlock.ACTIVE));
        assertTrue(level.getBlockState(C.offset(3, 3, 6)).getValue(NeuralCorePartBlock.ACTIVE));
        // Writes the screen as rendered to target/neural_core.png.
        m.savePng(Path.of("target", "neural_core.png"));

        // Stop returns the mode to OFFLINE while the structure stays FORMED, and one tick later
        // both controller and part turn ACTIVE off.
        m.clickButton("Stop");
        server.tick();
        assertEquals(NeuralCoreMode.OFFLINE, core.getMode());
        assertEquals(FORMED, core.getStatus());
        assertTrue(played(DFSounds.NEURAL_CORE_SHUTDOWN.get()));
        assertFalse(level.getBlockState(C).getValue(NeuralCoreControllerBlock.ACTIVE));
        assertFalse(level.getBlockState(C.offset(3, 3, 6)).getValue(NeuralCorePartBlock.ACTIVE));
    }

    @Test
    void coolantModesSingularityAndDump() {
        NeuralCoreControllerBlockEntity core = poweredCore();
        OpenMenu m = open(C);

        // 2 ports hold 2000 + 2 × 1500; an item is taken only when all of it fits
        give(m, new ItemStack(DFItems.CRYOGENIC_COOLANT_CELL.get(), 2), new ItemStack(DFItems.COOLANT_BUCKET.get()));
        // One cryogenic cell (2500) and the bucket (1000) make 3500, so a second cell would reach
        // 6000, above the 5000 capacity, and it stays in slot 0. Five ticks of draining at 6 per
        // tick then remove 30.
        server.tick(5);
        assertEquals(1, core.getInventory().getStackInSlot(0).getCount());
        assertTrue(core.getInventory().getStackInSlot(1).isEmpty());
        assertEquals(2500 + 1000 - 5 * 6, core.getCoolant(), 1e-9);
        assertEquals(5000, ((NeuralCoreMenu) m.clientMenu()).coolantCapacity());

        // Tripling the heat drives the temperature past 100 within 40 running ticks.
        DataForgeServerConfig.NEURAL_CORE_HEAT_MULTIPLIER.set(3.0);
        m.clickButton("Start");
        server.tick(40);
        double coolant = core.getCoolant();
        assertTrue(core.getTemperature() > 100);
        // Dump spends 2000 coolant and drops the temperature straight to ambient, with no tick in
        // between.
        m.clickButton("Dump");
        assertEquals(coolant - 2000, core.getCoolant(), 1e-9);
        assertEquals(25, core.getTemperature(), 1e-9); // ambient

        List<NeuralCoreMode> modes = new ArrayList<>();
        // Five presses of Mode from BALANCED go once round the cycle. Passing OFFLINE inside the
        // cycle does not stop the core, which is still RUNNING after the fifth press.
        for (int i = 0; i < 5; i++) {
            m.clickButton("Mode");
            modes.add(core.getMode());
        }
        assertEquals(List.of(NeuralCoreMode.PERFORMANCE, NeuralCoreMode.OVERCLOCK, NeuralCoreMode.OFFLINE,
                NeuralCoreMode.ECO, NeuralCoreMode.BALANCED), modes);
        assertEquals(RUNNING, core.getStatus());

        // Singul. toggles between SINGULARITY and BALANCED, and does nothing while the server
        // config forbids it.
        DataForgeServerConfig.NEURAL_CORE_ALLOW_SINGULARITY.set(false);
        m.clickButton("Singul.");
        assertEquals(NeuralCoreMode.BALANCED, core.getMode());
        DataForgeServerConfig.NEURAL_CORE_ALLOW_SINGULARITY.set(true);
        m.clickButton("Singul.");
        assertEquals(NeuralCoreMode.SINGULARITY, core.getMode());
        m.clickButton("Singul.");
        assertEquals(NeuralCoreMode.BALANCED, core.getMode());
        // without the stabilizer the core still forms, but singularity mode stays shut
        assertTrue(player.breakBlock(C.offset(-2, -2, 6)));
        // The next validation notices the removed block, and after it the toggle is refused again.
        server.tick(20);
        m.clickButton("Singul.");
        assertEquals(NeuralCoreMode.BALANCED, core.getMode());
    }

    @Test
    void hatchesCapTheDemandAndShortPowerScalesComputeAndHeat() {
        DataForgeServerConfig.NEURAL_CORE_HEAT_MULTIPLIER.set(0.1);
        List<Block> p = coreParts();
        // 121 extra processors on top of the standard 4 give 125, so the wanted power exceeds what
        // the hatches will ask for.
        p.addAll(Collections.nCopies(121, DFBlocks.QUANTUM_PROCESSOR_BLOCK.get()));
        NeuralCoreControllerBlockEntity core = buildCore(C, p);
        // A fibre cable and two dynamos at 256 RPM feed the network, so the full 600 the hatches
        // ask for is supplied and the hatch cap, not the supply, limits the power.
        place(C.offset(0, 0, -1), DFBlocks.FIBER_DATA_CABLE.get());
        dynamo(C.offset(0, 0, -2), 256);
        dynamo(C.offset(1, 0, -1), 256);
        server.tick(20);
        open(C).clickButton("Start");
        server.tick(20);

        // 125 quantum: 60 + 125 × 6 + 8 × 2 = 826 wanted, 2 hatches × 300 asked for and supplied
        assertEquals(600, core.getPowerDemand(), 1e-9);
        // Compute scales linearly with the power ratio: 600 / 826 ≈ 0.7264 times the full 7860
        // gives about 5709 per tick.
        double ratio = 600 / 826.0;
        assertEquals((200 + 125 * 60 + 8 * 20) * ratio, core.getComputePerTick(), 1e-6);
        // The temperature changes by heat made minus cooling, so adding the cooling rate back
        // recovers the heat made in this one tick.
        double before = core.getTemperature();
        server.tick();
        double heat = core.getTemperature() - before + core.getCoolingRate();
        // Heat follows the power ratio only by half: 103.2 × 0.1 × (0.5 + 0.5 × 0.7264) ≈ 8.91 per
        // tick.
        assertEquals((2 + 125 * 0.8 + 8 * 0.15) * 0.1 * (0.5 + 0.5 * ratio), heat, 1e-9);
    }

    // ---------------------------------------------------------------- jobs

    @Test
    void jobConsumesItsInputsAndOutputsAfterItsComputeCost() {
        NeuralCoreControllerBlockEntity core = poweredCore();
        OpenMenu m = open(C);
        // A blank drive, a matrix and 8 credits go to the input slots. With the job selector
        // untouched, Run picks AI_TRAINING.
        give(m, new ItemStack(DFItems.BLANK_DATA_DRIVE.get()), new ItemStack(DFItems.NEURAL_MATRIX.get()),
                new ItemStack(DFItems.DATA_CREDIT.get(), 8));
        m.clickButton("Run");
        assertEquals(NeuralCoreJob.AI_TRAINING, core.getJob());
        m.clickButton("Start");

        ItemStackHandler inv = core.getInventory();
        // Slot 7 is the first output slot, and the loop stops on the tick the trained model
        // appears there.
        int t = tickUntil(() -> !inv.getStackInSlot(7).isEmpty(), 500);
        // power arrives with the network scan on the 20th tick; then 240,000 CU at 600 per tick
        assertEquals(19 + 400, t);
        assertTrue(inv.getStackInSlot(7).is(DFItems.TRAINED_AI_MODEL.get()));
        assertEquals(1, inv.getStackInSlot(7).getCount());
        // Slots 2 to 6 are the input slots, and every one ends empty, so all inputs were consumed.
        for (int s = 2; s < 7; s++) assertTrue(inv.getStackInSlot(s).isEmpty(), "input slot " + s);
        // Progress resets to 0 once the output is delivered.
        assertEquals(0, core.getJobProgressPercent());
    }

    @Test
    void jobsWaitForInputsRoomAndSingularityModeAndCancelClears() {
        // A base compute of a million finishes any job in one tick and zero heat keeps the core
        // cool, so only inputs, output room and mode can hold a job back.
        DataForgeServerConfig.NEURAL_CORE_BASE_COMPUTE.set(1e6);
        DataForgeServerConfig.NEURAL_CORE_HEAT_MULTIPLIER.set(0.0);
        NeuralCoreControllerBlockEntity core = poweredCore();
        OpenMenu m = open(C);
        m.clickButton("Start");
        server.tick(20);
        ItemStackHandler inv = core.getInventory();

        // Two presses of > move the selector from AI_TRAINING, the pick with no presses, to
        // MARKET_PREDICTION.
        m.clickButton(">");
        m.clickButton(">");
        m.clickButton("Run");
        assertEquals(NeuralCoreJob.MARKET_PREDICTION, core.getJob());
        // With no inputs the selected job makes no progress.
        server.tick(3);
        assertEquals(0, core.getJobProgressPercent());

        // output slots full: the job holds at its cost and keeps its inputs
        for (int s = 7; s < 10; s++) inv.setStackInSlot(s, new ItemStack(DFItems.BURNT_CIRCUIT.get(), 64));
        // The credits and fragment arrive and the job reaches 100 % within two ticks but cannot
        // deliver, so slot 2 still holds all 16 credits.
        give(m, new ItemStack(DFItems.DATA_CREDIT.get(), 16), new ItemStack(DFItems.ENCRYPTED_DATA_FRAGMENT.get()));
        server.tick(2);
        assertEquals(100, core.getJobProgressPercent());
        assertEquals(16, inv.getStackInSlot(2).getCount());
        m.clickButton("Cancel");
        assertEquals(NeuralCoreJob.NONE, core.getJob());
        assertEquals(0, core.getJobProgressPercent());

        // Shift-clicking each output slot moves the burnt circuits to the player and frees the
        // room.
        for (int s = 7; s < 10; s++) m.quickMove(s);
        // Cancel cleared the job but not the selector, so Run starts MARKET_PREDICTION again, and
        // one tick both finishes and delivers it, using up its inputs.
        m.clickButton("Run");
        server.tick();
        assertTrue(inv.getStackInSlot(7).is(DFItems.MARKET_PREDICTION_DATA.get()));
        assertTrue(inv.getStackInSlot(2).isEmpty());

        // the singularity job runs only in singularity mode
        give(m, new ItemStack(DFItems.QUANTUM_PROCESSOR.get(), 2), new ItemStack(DFItems.NEURAL_MATRIX.get(), 2),
                new ItemStack(DFItems.BRASS_BIT.get(), 4), new ItemStack(DFItems.FLUX_COIN.get(), 4),
                new ItemStack(DFItems.ENCRYPTED_DATA_FRAGMENT.get(), 4));
        // Two more presses of > reach SINGULARITY_COMPUTATION.
        m.clickButton(">");
        m.clickButton(">");
        m.clickButton("Run");
        assertEquals(NeuralCoreJob.SINGULARITY_COMPUTATION, core.getJob());
        // Its inputs are in place, but in BALANCED mode it makes no progress and delivers nothing.
        server.tick(3);
        assertEquals(0, core.getJobProgressPercent());
        assertTrue(inv.getStackInSlot(8).isEmpty());
        m.clickButton("Singul.");
        // Slot 7 still holds the market prediction data, so the shard goes to slot 8.
        server.tick();
        assertTrue(inv.getStackInSlot(8).is(DFItems.SINGULARITY_SHARD.get()));
        for (int s = 2; s < 7; s++) assertTrue(inv.getStackInSlot(s).isEmpty(), "input slot " + s);
    }

    // ---------------------------------------------------------------- meltdown

    @Test
    void overheatingCountsDownAndCollapsesTheCore() {
        NeuralCoreControllerBlockEntity core = poweredCore();
        OpenMenu m = open(C);
        DataForgeServerConfig.NEURAL_CORE_HEAT_MULTIPLIER.set(3.5);
        m.clickButton("Start");

        // The controller shows OVERHEATED and the parts show HOT once the meltdown has begun at
        // 1000 or more.
        tickUntil(() -> core.getStatus() == MELTDOWN, 300);
        assertTrue(core.getTemperature() >= 1000);
        assertTrue(level.getBlockState(C).getValue(NeuralCoreControllerBlock.OVERHEATED));
        assertTrue(level.getBlockState(C.offset(3, 3, 6)).getValue(NeuralCorePartBlock.HOT));
        // 400 ticks, +50 % for the one safety controller
        assertEquals(600, core.getMeltdownTicks());
        // Ten ticks before the reload and ten after take 20 off the 600, so the reloaded entity
        // resumes at 580 instead of starting over.
        server.tick(10);
        // a chunk reload goes on counting down where it stopped
        NeuralCoreControllerBlockEntity reloaded = (NeuralCoreControllerBlockEntity) level.reloadBlockEntity(C);
        server.tick(10);
        assertEquals(MELTDOWN, reloaded.getStatus());
        assertEquals(580, reloaded.getMeltdownTicks());
        // Exactly 580 more ticks reach COLLAPSED, so the core collapses on the tick the countdown
        // reaches 0.
        assertEquals(580, tickUntil(() -> reloaded.getStatus() == COLLAPSED, 700));
        for (var s : List.of(DFSounds.NEURAL_CORE_WARNING, DFSounds.NEURAL_CORE_CRITICAL, DFSounds.NEURAL_CORE_CHARGE,
                DFSounds.NEURAL_CORE_IMPLOSION)) {
            assertTrue(played(s.get()), s.getId().toString());
        }
        // The one explosion is centred on the core's middle cell, 3 blocks behind the controller,
        // with radius 8 and TNT-style block breaking, which reaches the cable 4 blocks from the
        // centre.
        assertEquals(1, level.explosions().size());
        assertEquals(Level.ExplosionInteraction.TNT, level.explosions().get(0).interaction());
        assertEquals(8, level.explosions().get(0).radius());
        assertEquals(C.offset(0, 0, 3).getCenter(), level.explosions().get(0).center());
        assertTrue(level.getBlockState(C.offset(0, 0, -1)).isAir(), "the blast breaks the cable");
        assertEquals(1, dropped(DFItems.COLLAPSED_CORE_FRAGMENT.get()));
        // The burnt circuit count is checked only as a range, 3 to 7, not as an exact number.
        int burnt = dropped(DFItems.BURNT_CIRCUIT.get());
        assertTrue(burnt >= 3 && burnt <= 7, burnt + " burnt circuits");

        // Forty more ticks cover two validations, and the collapsed core still ignores Start,
        // staying COLLAPSED and OFFLINE.
        server.tick(40);
        open(C).clickButton("Start");
        server.tick();
        assertEquals(COLLAPSED, reloaded.getStatus());
        assertEquals(NeuralCoreMode.OFFLINE, reloaded.getMode());
    }

    @Test
    void stabilityLossScramRecoveryAndABrokenShell() {
        NeuralCoreControllerBlockEntity core = poweredCore();
        OpenMenu m = open(C);
        m.clickButton("Start");
        // Two presses of Mode from BALANCED reach OVERCLOCK, which drains stability to 0 and
        // starts a meltdown while the temperature is still below 1000.
        m.clickButton("Mode");
        m.clickButton("Mode");
        assertEquals(NeuralCoreMode.OVERCLOCK, core.getMode());
        tickUntil(() -> core.getStatus() == MELTDOWN, 400);
        assertEquals(0, core.getStability());
        assertTrue(core.getTemperature() < 1000);

        // SCRAM ends the meltdown at once: status back to FORMED, no countdown (-1), and stability
        // reset to 25.
        m.clickButton("SCRAM");
        assertEquals(FORMED, core.getStatus());
        assertEquals(-1, core.getMeltdownTicks());
        assertEquals(25, core.getStability());

        // cooled below 850 with stability back above 20 before the countdown ends: running again
        DataForgeServerConfig.NEURAL_CORE_HEAT_MULTIPLIER.set(3.5);
        // This time heat starts the meltdown. Normal heat, a fresh cryogenic cell and a Dump then
        // bring the temperature down to ambient.
        m.clickButton("Start");
        tickUntil(() -> core.getStatus() == MELTDOWN, 300);
        DataForgeServerConfig.NEURAL_CORE_HEAT_MULTIPLIER.set(1.0);
        give(m, new ItemStack(DFItems.CRYOGENIC_COOLANT_CELL.get()));
        server.tick();
        m.clickButton("Dump");
        // Clearing the recorded sounds means the startup check below can see only the recovery's
        // sound.
        level.sounds().clear();
        // Recovery needs both conditions, and the temperature is low already, so stability just
        // over 20 shows the core recovers on the first tick stability crosses 20.
        tickUntil(() -> core.getStatus() == RUNNING, 500);
        assertEquals(-1, core.getMeltdownTicks());
        assertTrue(core.getTemperature() < 850 && core.getStability() > 20 && core.getStability() < 21, "recovered on the tick it passed 20");
        assertTrue(played(DFSounds.NEURAL_CORE_STARTUP.get()));

        // breaking the shell while it charges collapses it at the next validation
        DataForgeServerConfig.NEURAL_CORE_HEAT_MULTIPLIER.set(3.5);
        // The shell is broken mid-countdown, and the validation within the next 20 ticks collapses
        // the core. The two earlier meltdowns ended without a collapse, so this is the only
        // explosion.
        tickUntil(() -> core.getStatus() == MELTDOWN, 300);
        assertTrue(player.breakBlock(C.offset(3, 3, 6)));
        tickUntil(() -> core.getStatus() == COLLAPSED, 20);
        assertEquals(1, level.explosions().size());
    }

    @Test
    void explosionFollowsTheConfig() {
        // the core blows at once when it reaches the configured maximum temperature
        DataForgeServerConfig.NEURAL_CORE_MAX_TEMPERATURE.set(100.0);
        DataForgeServerConfig.NEURAL_CORE_DESTROY_BLOCKS.set(false);
        // The three cores try entity damage with a catastrophic explosion, a catastrophic
        // explosion alone, and neither; block destruction is off for all three.
        for (int i = 0; i < 3; i++) {
            BlockPos c = C.offset(20 * i, 0, 0);
            DataForgeServerConfig.NEURAL_CORE_DAMAGE_ENTITIES.set(i == 0);
            DataForgeServerConfig.ENABLE_CATASTROPHIC_EXPLOSION.set(i < 2);
            NeuralCoreControllerBlockEntity core = buildCore(c, coreParts());
            power(c, 64);
            server.tick(20);
            open(c).clickButton("Start");
            tickUntil(() -> core.getStatus() == COLLAPSED, 200);
            // The cable survives every collapse, and each collapse adds one fragment to the
            // level's running total.
            assertFalse(level.getBlockState(c.offset(0, 0, -1)).isAir(), "blocks stay");
            assertEquals(i + 1, dropped(DFItems.COLLAPSED_CORE_FRAGMENT.get()));
        }
        // entity-only: an explosion that breaks nothing; particles only; nothing
        assertEquals(1, level.explosions().size());
        assertEquals(Level.ExplosionInteraction.NONE, level.explosions().get(0).interaction());
        assertEquals(1, level.particles().stream().filter(p -> p.type() == ParticleTypes.EXPLOSION_EMITTER).count());
    }

    // ---------------------------------------------------------------- hologram

    private List<Renderers.Vertex> frame(NeuralCoreControllerBlockEntity core) {
        // Renders the controller at partial tick 0 and flattens the vertices of all its render
        // buffers into one list.
        return Renderers.render(core, 0).values().stream().flatMap(List::stream).toList();
    }

    private static float extent(List<Renderers.Vertex> vs, int axis, boolean max) {
        // Starting from the opposite extreme lets the first vertex replace it; axis 0, 1 and 2
        // pick x, y and z. An empty list returns the start value unchanged.
        float out = max ? -Float.MAX_VALUE : Float.MAX_VALUE;
        for (Renderers.Vertex v : vs) {
            float x = axis == 0 ? v.x : axis == 1 ? v.y : v.z;
            out = max ? Math.max(out, x) : Math.min(out, x);
        }
        return out;
    }

    @Test
    void hologramSitsBehindTheControllerAndFollowsTheCore() {
        NeuralCoreControllerBlockEntity core = buildCore(C, coreParts());
        power(C, 64);
        // The renderer is registered for the controller type but draws nothing before the
        // structure forms.
        assertTrue(Renderers.has(DFBlockEntities.NEURAL_CORE_CONTROLLER.get()));
        assertTrue(Renderers.render(core, 0).isEmpty(), "not formed");
        server.tick(20);
        List<Renderers.Vertex> idle = frame(core);
        OpenMenu m = open(C);
        m.clickButton("Start");
        // Start takes effect at once, so this frame, taken without a tick, already shows the
        // running core.
        List<Renderers.Vertex> running = frame(core);

        // beams reach 2.5 blocks along each axis from the centre, 3 blocks behind the north-facing controller
        float[] centre = {0.5F, 0.5F, 3.5F};
        // Running vertices span exactly 5 blocks on each axis, while idle ones span less than 4,
        // since no beams are drawn.
        for (int a = 0; a < 3; a++) {
            assertEquals(centre[a] - 2.5F, extent(running, a, false), 1e-4);
            assertEquals(centre[a] + 2.5F, extent(running, a, true), 1e-4);
            assertTrue(extent(idle, a, true) - extent(idle, a, false) < 4, "no beams while offline");
        }
        // The first vertex's colour follows the temperature: mostly blue while cool, full red with
        // little blue above 700.
        assertTrue(running.get(0).b > 0.9F && running.get(0).r < 0.3F, "cool cyan " + running.get(0));

        DataForgeServerConfig.NEURAL_CORE_HEAT_MULTIPLIER.set(3.0);
        tickUntil(() -> core.getTemperature() > 700, 200);
        Renderers.Vertex hot = frame(core).get(0);
        assertTrue(hot.r == 1F && hot.b < 0.2F, "hot red " + hot);

        // The client setting turns the renderer off even for a formed, running core.
        DataForgeClientConfig.ENABLE_NEURAL_CORE_RENDERER.set(false);
        assertTrue(Renderers.render(core, 0).isEmpty(), "switched off");
    }
}
