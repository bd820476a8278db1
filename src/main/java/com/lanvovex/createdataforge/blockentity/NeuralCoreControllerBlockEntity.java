/*
 * Runs a multiblock machine controller whose server tick turns heat, coolant, power and stability
 * into compute and then spends that compute on crafting jobs. The periodic revalidate call stores
 * the current NeuralCoreStructure, and the tick, the controls and the power methods all read part
 * counts from it. One compute buffer is filled by the tick and drained both by tickJob and by
 * drainCompute on the data network. Player controls change mode and status directly, and
 * updateStatusAndMeltdown then settles them on the next tick. saveData and loadData persist every
 * runtime value except the structure, the anchors and the supplied power.
 */
package com.lanvovex.createdataforge.blockentity;

import com.lanvovex.createdataforge.block.NeuralCoreControllerBlock;
import com.lanvovex.createdataforge.block.NeuralCorePartBlock;
import com.lanvovex.createdataforge.block.NeuralCorePartType;
import com.lanvovex.createdataforge.config.DataForgeServerConfig;
import com.lanvovex.createdataforge.gameplay.compute.ComputeUnitStorage;
import com.lanvovex.createdataforge.gameplay.heat.HeatUtils;
import com.lanvovex.createdataforge.gameplay.network.DataNetworkManager;
import com.lanvovex.createdataforge.gameplay.network.IComputeProvider;
import com.lanvovex.createdataforge.gameplay.network.IDataPowerConsumer;
import com.lanvovex.createdataforge.gameplay.neuralcore.CoreStatus;
import com.lanvovex.createdataforge.gameplay.neuralcore.NeuralCoreJob;
import com.lanvovex.createdataforge.gameplay.neuralcore.NeuralCoreMode;
import com.lanvovex.createdataforge.gameplay.neuralcore.NeuralCoreStructure;
import com.lanvovex.createdataforge.menu.NeuralCoreMenu;
import com.lanvovex.createdataforge.registry.DFItems;
import com.lanvovex.createdataforge.registry.DFSounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Containers;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.ItemStackHandler;

import org.jetbrains.annotations.Nullable;

/**
 * The Neural Core controller — the brain of the machine.
 *
 * <h3>Inventory layout (10 slots)</h3>
 * <ul>
 *   <li>0-1  — coolant cells / buckets (consumed to top up the coolant buffer)</li>
 *   <li>2-6  — job inputs (shared by all jobs)</li>
 *   <li>7-9  — job outputs</li>
 * </ul>
 *
 * <h3>Per-tick flow</h3>
 * <ol>
 *   <li>validate the multiblock every second;</li>
 *   <li>drain coolant items into the buffer;</li>
 *   <li>derive heat / compute rates from the active mode (or idle bleed-off);</li>
 *   <li>evolve temperature and stability and react (warn / overheat / meltdown / explode);</li>
 *   <li>advance the selected job, moving finished items to the output slots;</li>
 *   <li>update the controller + parts' glowing blockstates and sync the client.</li>
 * </ol>
 */
public class NeuralCoreControllerBlockEntity extends DFBlockEntity
        implements ServerTickable, StatusProvider, DroppableInventory, MenuProvider,
        IComputeProvider, IDataPowerConsumer {

    // --- inventory layout ------------------------------------------------
    public static final int SLOT_COOLANT_1 = 0;
    public static final int SLOT_COOLANT_2 = 1;
    /**
     * Job inputs span slots 2 to 6: the range runs from JOB_INPUT_START up to but not including
     * JOB_INPUT_START + JOB_INPUT_COUNT, and every loop over inputs uses that bound.
     */
    public static final int JOB_INPUT_START = 2;
    public static final int JOB_INPUT_COUNT = 5;
    public static final int JOB_OUTPUT_START = 7;
    public static final int JOB_OUTPUT_COUNT = 3;
    /**
     * Must equal JOB_OUTPUT_START + JOB_OUTPUT_COUNT. CoreInventory sizes the handler with it, and
     * dropContents walks every slot.
     */
    public static final int SLOT_COUNT = 10;

    // --- balance constants ------------------------------------------------
    private static final double COMPUTE_PER_QUANTUM = 60.0;
    /**
     * Compute per tick before multipliers is the configured base plus these per-part values. For
     * example, 2 quantum and 4 matrix parts add 120 + 80 = 200 to the base.
     */
    private static final double COMPUTE_PER_MATRIX = 20.0;
    /**
     * Gross heat before multipliers: 2 quantum and 4 matrix give 2.0 + 1.6 + 0.6 = 4.2 per tick.
     */
    private static final double HEAT_BASE = 2.0;
    private static final double HEAT_PER_QUANTUM = 0.8;
    private static final double HEAT_PER_MATRIX = 0.15;
    /**
     * Raw power demand: 2 quantum and 4 matrix give 60 + 12 + 8 = 80 before the mode's power
     * multiplier.
     */
    private static final double POWER_BASE = 60.0;
    private static final double POWER_PER_QUANTUM = 6.0;
    private static final double POWER_PER_MATRIX = 2.0;
    /**
     * getPowerDemand reports at most hatches × 300, so a structure with 3 power inputs never asks
     * for more than 900.
     */
    private static final double POWER_CAPACITY_PER_HATCH = 300.0;
    /**
     * Each coolant port moves up to 3 coolant per tick. Because COOLANT_PER_COOLING is 1, each
     * unit moved is one degree of active cooling.
     */
    private static final double PORT_FLOW = 3.0;
    private static final double COOLANT_PER_COOLING = 1.0;
    /**
     * Passive cooling per ventilation part per tick; it needs no coolant.
     */
    private static final double VENT_COOLING = 0.6;

    /**
     * Upper bound handed to the shared compute buffer.
     */
    private static final double COMPUTE_CAPACITY = 2_000_000.0;
    /**
     * Coolant buffer size is 2000 plus 1500 per coolant port, so two ports give 5000.
     */
    private static final double COOLANT_CAPACITY_BASE = 2000.0;
    private static final double COOLANT_CAPACITY_PER_PORT = 1500.0;

    /**
     * Scaled up by stress and divided by the stabilizer bonus in step 6 of the tick.
     */
    private static final double STABILITY_DRAIN = 0.6;     // per tick base
    private static final double STABILITY_REGEN = 0.5;     // per tick when idle or cool

    /**
     * Dumping a full 2000 units drops the temperature by 1000 degrees, never below ambient.
     */
    private static final double EMERGENCY_DUMP_COOLING = 0.5; // temperature drop per dumped coolant unit

    /**
     * Below 300 stability gets an extra regen. From 600 compute throttles and the warning sound
     * plays. At 850 the core is OVERHEATED and the visuals turn hot. At 1000 a meltdown starts
     * charging. The configured maximum temperature explodes the core outright.
     */
    private static final double TEMP_HOT = 300.0;
    private static final double TEMP_THROTTLE = 600.0;
    private static final double TEMP_CRITICAL = 850.0;
    private static final double TEMP_MELTDOWN = 1000.0;

    /**
     * Revalidation and client sync run every 20 and 10 ticks, counted by validateTimer and
     * syncTimer.
     */
    private static final int VALIDATE_INTERVAL = 20;
    private static final int SYNC_INTERVAL = 10;

    // --- data ------------------------------------------------------------
    private final ItemStackHandler inventory = new CoreInventory();
    /**
     * One buffer serves two consumers: tickJob extracts from it for job progress, and drainCompute
     * extracts for the data network.
     */
    private final ComputeUnitStorage computeBuffer = new ComputeUnitStorage(COMPUTE_CAPACITY);

    /**
     * Both persisted. mode alone decides whether the tick produces heat and compute, and status
     * records the outcome and drives the visuals.
     */
    private CoreStatus status = CoreStatus.INACTIVE;
    private NeuralCoreMode mode = NeuralCoreMode.OFFLINE;
    private double temperature = 25.0;
    private double stability = 100.0;
    /**
     * Coolant units, spent by port flow and refilled from items in the coolant slots.
     */
    private double coolant;
    /**
     * -1 means no meltdown countdown is active. Otherwise it holds the ticks left before explode.
     */
    private int meltdownTicks = -1;
    private NeuralCoreJob job = NeuralCoreJob.NONE;
    /**
     * Compute spent so far on the current job. Switching or cancelling the job resets it to zero.
     */
    private double jobProgress;

    /**
     * Rebuilt by revalidate and never saved, so it is null after a load until the first
     * validation.
     */
    private NeuralCoreStructure structure;
    /**
     * Copied from the last valid result and passed back into NeuralCoreStructure.validate. They
     * stay -1 until a structure has formed once.
     */
    private int anchorA = -1;
    private int anchorB = -1;

    /**
     * Last value given to setSuppliedPower. The tick reuses it until it is set again.
     */
    private double suppliedPower;

    // derived per-tick rates and the last applied part visual state
    private double lastCoolingRate;
    /**
     * Snapshots from the latest tick, exposed through getters for the menu.
     */
    private double lastHeatRate;
    private double lastComputePerTick;
    /**
     * Cache of the part blockstates last applied, so applyPartVisuals only walks the parts when a
     * flag changes.
     */
    private boolean lastPartsActive;
    private boolean lastPartsHot;
    /**
     * Set once the throttle-band warning sound has played, and cleared when the core returns to
     * normal running.
     */
    private boolean warned;

    private int validateTimer;
    private int syncTimer;

    public NeuralCoreControllerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    // ======================================================================
    // Server tick
    // ======================================================================

    @Override
    public void tickServer() {
        // All simulation is server-side. The config switch freezes every value in place.
        if (!(level instanceof ServerLevel server)) return;
        if (!DataForgeServerConfig.ENABLE_NEURAL_CORE.get()) return;
        // A collapsed core does nothing at all, not even revalidation, so structure stays null and
        // start, cycleMode and toggleSingularity have nothing to act on.
        if (status == CoreStatus.COLLAPSED) return;

        // 1. validate the multiblock periodically
        if (++validateTimer >= VALIDATE_INTERVAL) {
            validateTimer = 0;
            revalidate(server);
        }
        // An unformed core only cools toward ambient and regenerates, but it still syncs so the
        // menu sees the change.
        if (structure == null || !structure.isValid()) {
            idleCooldown();
            if (++syncTimer >= SYNC_INTERVAL) {
                syncTimer = 0;
                sync();
            }
            return;
        }

        // Part counts are read fresh every tick from the cached structure and change only when
        // revalidate replaces it.
        int quantum = structure.count(NeuralCorePartType.QUANTUM);
        int matrix = structure.count(NeuralCorePartType.MATRIX);
        int coolantPorts = structure.count(NeuralCorePartType.COOLANT_PORT);
        int vents = structure.count(NeuralCorePartType.VENTILATION);
        int heatShield = structure.count(NeuralCorePartType.HEAT_SHIELD);
        int stabilizers = structure.count(NeuralCorePartType.STABILIZER);
        int chambers = structure.count(NeuralCorePartType.CHAMBER);
        int safety = structure.count(NeuralCorePartType.SAFETY);

        // 2. coolant intake
        refillCoolantFromItems();

        // Coolant is topped up before the cooling step, so an item consumed this tick already
        // feeds this tick's port flow.
        double ambient = HeatUtils.ambientTemperature(level, worldPosition);
        // Production depends on mode, not status, so a MELTDOWN status still produces while the
        // mode runs.
        boolean running = mode.isRunning();

        // 3. cooling (passive ventilation + active coolant flow)
        double passiveCooling = vents * VENT_COOLING;
        // Port flow is limited by the coolant actually stored. With 2 ports (flow 6) and 4
        // coolant, active cooling is 4 and the buffer empties.
        double portFlow = coolantPorts * PORT_FLOW;
        double activeCooling = Math.min(portFlow, coolant / COOLANT_PER_COOLING);
        // The floor at zero absorbs rounding from the division above.
        coolant = Math.max(0.0, coolant - activeCooling * COOLANT_PER_COOLING);
        double coolingMul = DataForgeServerConfig.NEURAL_CORE_COOLING_MULTIPLIER.get();
        // The config multiplier scales vents and ports only. Natural dissipation is added
        // unscaled.
        double cooling = (passiveCooling + activeCooling) * coolingMul;
        double dissipation = HeatUtils.naturalDissipation(temperature, ambient);
        // The reported cooling rate includes natural dissipation, even though the multiplier above
        // left it out.
        lastCoolingRate = cooling + dissipation;

        // 4. compute + heat for the current mode
        double powerRatio = 1.0;
        // These defaults apply when the core is not running: no heat, no compute, full power
        // ratio.
        double grossHeat = 0.0;
        lastComputePerTick = 0.0;
        if (running) {
            // Uses the uncapped demand, unlike getPowerDemand, which caps it at the hatch
            // capacity.
            double rawDemand = basePowerDemand(quantum, matrix) * mode.powerMultiplier();
            // Fraction of demand met, capped at 1. A demand of 80 with 40 supplied gives 0.5. A
            // zero demand counts as fully powered.
            powerRatio = rawDemand <= 0 ? 1.0 : Math.min(1.0, suppliedPower / rawDemand);

            double tempThrottle = temperatureThrottle(temperature);
            // Maps stability 100 to a factor of 1.0 and stability 0 to 0.5, so an unstable core
            // still yields half output.
            double stabilityFactor = 0.5 + 0.5 * (stability / 100.0);
            double baseCompute = DataForgeServerConfig.NEURAL_CORE_BASE_COMPUTE.get()
                    + quantum * COMPUTE_PER_QUANTUM + matrix * COMPUTE_PER_MATRIX;
            // All factors multiply together. For example, a base of 300 at mode multiplier 1, 725
            // degrees (throttle 0.75), full power and stability 50 (factor 0.75) gives about 169
            // per tick.
            double compute = baseCompute * mode.computeMultiplier() * tempThrottle * powerRatio * stabilityFactor;
            lastComputePerTick = compute;
            computeBuffer.add(compute);

            // The selected job adds heat whenever one is chosen, even on ticks when tickJob makes
            // no progress because inputs are missing.
            double jobHeat = job != NeuralCoreJob.NONE ? job.heatFactor() : 0.0;
            // Diminishing shield effect: 10 shields give 1/1.3, about 0.77 of the heat.
            double shieldFactor = 1.0 / (1.0 + heatShield * 0.03);
            // Running at 50% power keeps 0.75 of the heat, because the last factor is 0.5 + 0.5 ×
            // powerRatio.
            grossHeat = (HEAT_BASE + quantum * HEAT_PER_QUANTUM + matrix * HEAT_PER_MATRIX)
                    * mode.heatMultiplier()
                    * (1.0 + jobHeat)
                    * shieldFactor
                    * DataForgeServerConfig.NEURAL_CORE_HEAT_MULTIPLIER.get()
                    * (0.5 + 0.5 * powerRatio); // partial power trims heat a little
        }
        // Recorded even when zero, so the getters stay accurate for an idle core.
        lastHeatRate = grossHeat;

        // 5. evolve temperature (clamped so it never runs away)
        double maxTemp = DataForgeServerConfig.NEURAL_CORE_MAX_TEMPERATURE.get();
        // Natural dissipation counts here alongside active and passive cooling.
        double netHeat = grossHeat - cooling - dissipation;
        // The temperature can never fall below ambient or rise above the configured maximum.
        // Reaching that maximum is exactly what makes updateStatusAndMeltdown explode.
        temperature = Math.max(ambient, Math.min(maxTemp, temperature + netHeat));

        // 6. evolve stability
        double stabilizerBonus = 1.0 + stabilizers * 0.15 + safety * 0.10
                + heatShield * 0.05 + chambers * 0.02;
        // Stress grows by 1 for every 200 degrees above 600. At 800 degrees it is the mode's
        // stress factor plus 1.0.
        double stress = (mode.stressFactor() + Math.max(0.0, (temperature - TEMP_THROTTLE) / 200.0));
        // With stress 1 and 2 stabilizers (bonus 1.3), stability drains about 0.46 per tick.
        double drain = STABILITY_DRAIN * stress / stabilizerBonus;
        // Idle and cool regen stack. An idle core below 300 degrees with 2 stabilizers regains 0.5
        // + 0.6 = 1.1 per tick, while a hot running core regains nothing.
        double regen = (running ? 0.0 : STABILITY_REGEN) + (temperature < TEMP_HOT ? STABILITY_REGEN * (1.0 + stabilizers * 0.1) : 0.0);
        // Net stability change is clamped to 0..100. Hitting 0 while running starts a meltdown
        // charge.
        stability = clamp(stability + regen - drain, 0.0, 100.0);

        // 7. job progress (only if running and inputs are present)
        if (running) tickJob(powerRatio);

        // 8. status / meltdown / explosion resolution
        updateStatusAndMeltdown(server, running, safety, maxTemp);

        // 9. visuals + sync
        updateVisuals();
        // Syncing at a fixed interval limits client updates to one every 10 ticks.
        if (++syncTimer >= SYNC_INTERVAL) {
            syncTimer = 0;
            sync();
        }
    }

    /**
     * Used while unformed: it cools, regenerates stability and cancels any countdown, but it
     * leaves status, mode and coolant unchanged.
     */
    private void idleCooldown() {
        double ambient = HeatUtils.ambientTemperature(level, worldPosition);
        // The relax step is at least 1 degree per tick plus natural dissipation.
        temperature = HeatUtils.relaxToward(temperature, ambient, 1.0 + HeatUtils.naturalDissipation(temperature, ambient));
        stability = clamp(stability + STABILITY_REGEN, 0.0, 100.0);
        meltdownTicks = -1;
        lastComputePerTick = 0.0;
        lastHeatRate = 0.0;
    }

    /**
     * Settles status after the tick's physics. It runs last, so it sees the final temperature and
     * stability.
     */
    private void updateStatusAndMeltdown(ServerLevel server, boolean running, int safety, double maxTemp) {
        // Whenever the mode is not running, the status returns to FORMED and the countdown is
        // dropped, with a shutdown sound if a meltdown had been charging.
        if (!running) {
            // a clean shutdown cancels charging/collapse pressure
            if (status == CoreStatus.MELTDOWN) playSound(DFSounds.NEURAL_CORE_SHUTDOWN.get());
            meltdownTicks = -1;
            status = CoreStatus.FORMED;
            return;
        }

        // already at the hard limit -> explode immediately
        if (temperature >= maxTemp) {
            // Reaching the clamped maximum skips the countdown entirely, even mid-charge.
            explode(server);
            return;
        }

        // A meltdown charges from heat alone (1000 or more) or from stability running out,
        // whichever comes first.
        boolean shouldCharge = temperature >= TEMP_MELTDOWN || stability <= 0.0;
        if (status == CoreStatus.MELTDOWN) {
            // The countdown shrinks by one each tick while charging. It is checked after recovery,
            // so recovering on the last tick still saves the core.
            meltdownTicks--;
            // recovery: cool back below critical and re-stabilise
            if (temperature < TEMP_CRITICAL && stability > 20.0) {
                // Recovery needs both conditions: below 850 degrees and stability above 20.
                status = CoreStatus.RUNNING;
                meltdownTicks = -1;
                playSound(DFSounds.NEURAL_CORE_STARTUP.get());
            } else if (meltdownTicks <= 0) {
                explode(server);
            }
            // Returning here means a charging core never re-enters the branches below or restarts
            // its countdown.
            return;
        }

        if (shouldCharge) {
            int base = DataForgeServerConfig.NEURAL_CORE_MELTDOWN_COUNTDOWN_TICKS.get();
            // Safety parts stretch the countdown by 50% each. A configured 200 ticks with 2 safety
            // parts gives 400.
            meltdownTicks = (int) (base * (1.0 + safety * 0.5));
            status = CoreStatus.MELTDOWN;
            playSound(DFSounds.NEURAL_CORE_CHARGE.get());
        } else if (temperature >= TEMP_CRITICAL) {
            // The critical sound plays only on the tick the core first becomes OVERHEATED.
            if (status != CoreStatus.OVERHEATED) playSound(DFSounds.NEURAL_CORE_CRITICAL.get());
            status = CoreStatus.OVERHEATED;
        } else if (temperature >= TEMP_THROTTLE && status == CoreStatus.RUNNING) {
            // The warning plays once on entering the throttle band.
            if (!warned) playSound(DFSounds.NEURAL_CORE_WARNING.get());
            // This branch needs status RUNNING. A core cooling from OVERHEATED into the 600–850
            // band first passes through the else branch below, and the warning sounds on the
            // following tick.
            warned = true;
            status = CoreStatus.RUNNING; // warning only; status stays running
        } else {
            // Normal running clears the warning latch, so the sound can play again on the next
            // entry into the band.
            warned = false;
            status = CoreStatus.RUNNING;
        }
    }

    // ======================================================================
    // Job processing
    // ======================================================================

    private void tickJob(double powerRatio) {
        // A job runs only when selected, when SINGULARITY mode is active if the job requires it,
        // and when every input is present. The inputs are checked here but only consumed on
        // completion.
        if (job == NeuralCoreJob.NONE) return;
        if (job.isSingularityOnly() && mode != NeuralCoreMode.SINGULARITY) return;
        if (!hasJobInputs(job)) return;

        // Takes only what the job still needs. With a cost of 1000, progress 900 and 500 stored,
        // 100 is extracted and the rest stays for the network.
        double available = computeBuffer.getStored();
        double needed = job.computeCost() - jobProgress;
        double used = computeBuffer.extract(Math.min(needed, available));
        jobProgress += used;

        // The output is inserted in simulation first, so inputs are consumed only when the whole
        // result fits into slots 7 to 9.
        if (jobProgress >= job.computeCost()) {
            ItemStack output = job.createOutput();
            if (insertOutput(output.copy(), true).isEmpty()) {
                insertOutput(output.copy(), false);
                consumeJobInputs(job);
                // Subtracting the cost, instead of zeroing, keeps any surplus progress. Because
                // extraction is capped at the remaining cost, this normally lands at zero.
                jobProgress -= job.computeCost();
            }
            // when output is full we hold at full progress and retry each tick
        }
    }

    /**
     * Each ingredient is checked against the total of matching items across all five input slots.
     */
    private boolean hasJobInputs(NeuralCoreJob job) {
        for (NeuralCoreJob.Ingredient ing : job.inputs()) {
            if (countInput(ing.item().get()) < ing.count()) return false;
        }
        return true;
    }

    /**
     * Sums every input slot holding the item, so a requirement can be split across several stacks.
     */
    private int countInput(Item item) {
        int total = 0;
        for (int i = JOB_INPUT_START; i < JOB_INPUT_START + JOB_INPUT_COUNT; i++) {
            ItemStack stack = inventory.getStackInSlot(i);
            if (stack.is(item)) total += stack.getCount();
        }
        return total;
    }

    /**
     * Takes from the lowest slots first. Needing 5 with stacks of 3 and 4 empties the first and
     * leaves 2 in the second.
     */
    private void consumeJobInputs(NeuralCoreJob job) {
        for (NeuralCoreJob.Ingredient ing : job.inputs()) {
            int remaining = ing.count();
            for (int i = JOB_INPUT_START; i < JOB_INPUT_START + JOB_INPUT_COUNT && remaining > 0; i++) {
                ItemStack stack = inventory.getStackInSlot(i);
                if (stack.is(ing.item().get())) {
                    int take = Math.min(remaining, stack.getCount());
                    stack.shrink(take);
                    remaining -= take;
                }
            }
        }
        // One setChanged after all shrinks marks the block entity dirty for saving.
        setChanged();
    }

    /**
     * Returns what would not fit, so an empty result means a full fit. In simulate mode only the
     * local copy is changed.
     */
    private ItemStack insertOutput(ItemStack stack, boolean simulate) {
        ItemStack remaining = stack.copy();
        // Stops early once everything is placed, filling empty slots and matching stacks in slot
        // order.
        for (int i = JOB_OUTPUT_START; i < JOB_OUTPUT_START + JOB_OUTPUT_COUNT && !remaining.isEmpty(); i++) {
            ItemStack in = inventory.getStackInSlot(i);
            if (in.isEmpty()) {
                // An empty slot takes up to one full stack of the item.
                int move = Math.min(remaining.getCount(), remaining.getMaxStackSize());
                if (!simulate) {
                    ItemStack placed = remaining.copy();
                    placed.setCount(move);
                    inventory.setStackInSlot(i, placed);
                }
                remaining.shrink(move);
            } else if (ItemStack.isSameItemSameComponents(in, remaining)) {
                // Matching stacks are filled only up to their maximum size. A slot holding a
                // different item is skipped.
                int space = in.getMaxStackSize() - in.getCount();
                int move = Math.min(space, remaining.getCount());
                if (!simulate && move > 0) {
                    in.grow(move);
                    // Writes the grown stack back through the handler so it records the change.
                    inventory.setStackInSlot(i, in);
                }
                remaining.shrink(move);
            }
        }
        return remaining;
    }

    /**
     * Capacity uses the same formula as getCoolantCapacity: 2000 plus 1500 per port.
     */
    private void refillCoolantFromItems() {
        double capacity = COOLANT_CAPACITY_BASE + (structure == null ? 0 : structure.count(NeuralCorePartType.COOLANT_PORT))
                * COOLANT_CAPACITY_PER_PORT;
        // Each coolant slot gives at most one item per tick.
        for (int slot : new int[]{SLOT_COOLANT_1, SLOT_COOLANT_2}) {
            ItemStack stack = inventory.getStackInSlot(slot);
            double add = coolantValue(stack.getItem());
            // An item is used only if its whole value fits. With capacity 2000 and 1500 stored, a
            // bucket (1000) waits until coolant falls to 1000.
            if (add > 0 && coolant + add <= capacity) {
                coolant += add;
                stack.shrink(1);
                setChanged();
            }
        }
    }

    /**
     * Shared with CoreInventory.isItemValid, so only items with a value here are accepted into the
     * coolant slots.
     */
    private static double coolantValue(Item item) {
        if (item == DFItems.CRYOGENIC_COOLANT_CELL.get()) return 2500.0;
        if (item == DFItems.COOLANT_BUCKET.get()) return 1000.0;
        if (item == DFItems.COOLANT_CELL.get()) return 200.0;
        return 0.0;
    }

    // ======================================================================
    // Structure / visuals
    // ======================================================================

    private void revalidate(ServerLevel server) {
        // Requires the controller block to carry the horizontal FACING property.
        Direction facing = getBlockState().getValue(HorizontalDirectionalBlock.FACING);
        NeuralCoreStructure result = NeuralCoreStructure.validate(server, worldPosition, facing, anchorA, anchorB);
        // The anchors are updated only on success, so a broken structure still validates with the
        // last good anchors.
        if (result.isValid()) {
            anchorA = result.anchorA();
            anchorB = result.anchorB();
        }
        // Captured before structure is replaced, to detect a formed-to-broken transition.
        boolean wasValid = structure != null && structure.isValid();
        boolean wasCharging = status == CoreStatus.MELTDOWN;
        if (result.isValid()) {
            // Re-forming only lifts an INACTIVE core to FORMED and leaves other statuses as they
            // were.
            if (!wasValid && status == CoreStatus.INACTIVE) status = CoreStatus.FORMED;
        } else {
            // if the structure breaks while a meltdown is charging, it collapses catastrophically
            if (wasValid && wasCharging && mode.isRunning()) {
                // Breaking a running core mid-charge explodes it at once. explode clears
                // structure, and the early return keeps the broken result from being stored.
                explode(server);
                return;
            }
            // Runs while structure still holds the previous valid result, so the old parts get
            // their visuals reset before the reference is replaced.
            clearPartVisuals();
            status = CoreStatus.INACTIVE;
            mode = NeuralCoreMode.OFFLINE;
        }
        // Stored after the visuals are cleared. Once this invalid result is stored,
        // applyPartVisuals returns early.
        structure = result;
    }

    private void updateVisuals() {
        // Lit only when the mode runs and the status is a formed one.
        boolean running = mode.isRunning() && status.isFormed();
        // Hot at 850 degrees or while a meltdown is charging, even if the temperature is below
        // that.
        boolean hot = temperature >= TEMP_CRITICAL || status == CoreStatus.MELTDOWN;
        BlockState state = getBlockState();
        // The type check guards the property reads below, since another block may occupy the
        // position.
        if (state.getBlock() instanceof NeuralCoreControllerBlock) {
            // The block is only rewritten when a property really changes, with UPDATE_CLIENTS to
            // push it to clients.
            if (state.getValue(NeuralCoreControllerBlock.ACTIVE) != running
                    || state.getValue(NeuralCoreControllerBlock.OVERHEATED) != hot) {
                level.setBlock(worldPosition, state
                        .setValue(NeuralCoreControllerBlock.ACTIVE, running)
                        .setValue(NeuralCoreControllerBlock.OVERHEATED, hot), Block.UPDATE_CLIENTS);
            }
        }
        // Part blocks are updated only when the cached flags change, so a part placed later keeps
        // its state until the next change.
        if (running != lastPartsActive || hot != lastPartsHot) {
            lastPartsActive = running;
            lastPartsHot = hot;
            applyPartVisuals(running, hot);
        }
    }

    private void applyPartVisuals(boolean active, boolean hot) {
        if (structure == null || !structure.isValid()) return;
        for (BlockPos pos : structure.partPositions()) {
            BlockState state = level.getBlockState(pos);
            // Positions whose block is no longer a part block are skipped.
            if (state.getBlock() instanceof NeuralCorePartBlock) {
                if (state.getValue(NeuralCorePartBlock.ACTIVE) != active
                        || state.getValue(NeuralCorePartBlock.HOT) != hot) {
                    level.setBlock(pos, state.setValue(NeuralCorePartBlock.ACTIVE, active)
                            .setValue(NeuralCorePartBlock.HOT, hot), Block.UPDATE_CLIENTS);
                }
            }
        }
    }

    /**
     * Resets the cache along with the blockstates, so a later updateVisuals reapplies lit states
     * from scratch.
     */
    private void clearPartVisuals() {
        lastPartsActive = false;
        lastPartsHot = false;
        applyPartVisuals(false, false);
    }

    /** Catastrophic failure: dramatic explosion, waste drops, and the controller collapses. */
    private void explode(ServerLevel server) {
        // Centres on the structure when it exists and falls back to the controller position.
        BlockPos center = structure != null ? structure.center() : worldPosition;
        double cx = center.getX() + 0.5, cy = center.getY() + 0.5, cz = center.getZ() + 0.5;

        // huge implosion-style blast
        playSound(DFSounds.NEURAL_CORE_IMPLOSION.get());
        // Four config switches choose between a real explosion, a particle-only effect, or no
        // blast at all.
        boolean boom = DataForgeServerConfig.ENABLE_CATASTROPHIC_EXPLOSION.get();
        boolean destroy = DataForgeServerConfig.NEURAL_CORE_DESTROY_BLOCKS.get();
        boolean fire = DataForgeServerConfig.NEURAL_CORE_FIRE.get();
        boolean damageEntities = DataForgeServerConfig.NEURAL_CORE_DAMAGE_ENTITIES.get();
        float radius = (float) (double) DataForgeServerConfig.NEURAL_CORE_EXPLOSION_RADIUS.get();
        if (boom) {
            // destroy_blocks only when explicitly enabled; otherwise NONE so we
            // never damage terrain/blocks.
            if (destroy || damageEntities) {
                // With destroy off but entity damage on, NONE interaction still hurts entities
                // while leaving blocks intact.
                Level.ExplosionInteraction interaction =
                        destroy ? Level.ExplosionInteraction.TNT : Level.ExplosionInteraction.NONE;
                server.explode(null, cx, cy, cz, radius, fire, interaction);
            } else {
                // Visual only: a single explosion emitter particle with no damage.
                server.sendParticles(ParticleTypes.EXPLOSION_EMITTER, cx, cy, cz, 1, 0, 0, 0, 0);
            }
        }

        // guaranteed waste drops
        dropItem(server, center, new ItemStack(DFItems.COLLAPSED_CORE_FRAGMENT.get()));
        // nextInt(5) yields 0 to 4, so 3 to 7 burnt circuits drop.
        dropItem(server, center, new ItemStack(DFItems.BURNT_CIRCUIT.get(), 3 + server.random.nextInt(5)));

        // wipe state
        computeBuffer.clear();
        // Job, progress, mode, countdown and stability are wiped. Temperature, coolant and the
        // inventory are left as they are.
        job = NeuralCoreJob.NONE;
        jobProgress = 0.0;
        mode = NeuralCoreMode.OFFLINE;
        meltdownTicks = -1;
        stability = 0.0;
        // COLLAPSED makes tickServer return immediately from now on.
        status = CoreStatus.COLLAPSED;
        // Must run before structure is nulled, because applyPartVisuals needs the structure to
        // find the parts.
        clearPartVisuals();
        structure = null;
        setChanged();
        sync();
    }

    /**
     * Spawns at the block centre with the default pickup delay.
     */
    private static void dropItem(ServerLevelAccessor level, BlockPos pos, ItemStack stack) {
        if (stack.isEmpty()) return;
        ItemEntity entity = new ItemEntity(level.getLevel(),
                pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, stack);
        entity.setDefaultPickUpDelay();
        level.getLevel().addFreshEntity(entity);
    }

    // ======================================================================
    // Controls
    // ======================================================================

    public void start() {
        // Only a formed, idle core can start, and it always starts in BALANCED mode.
        if (structure != null && structure.isValid() && !mode.isRunning()) {
            mode = NeuralCoreMode.BALANCED;   // default to balanced when started
            status = CoreStatus.RUNNING;
            playSound(DFSounds.NEURAL_CORE_STARTUP.get());
            sync();
        }
    }

    public void stop() {
        // The shutdown sound plays only if the core was running.
        if (mode.isRunning()) playSound(DFSounds.NEURAL_CORE_SHUTDOWN.get());
        mode = NeuralCoreMode.OFFLINE;
        // COLLAPSED and INACTIVE are kept. Any other status, MELTDOWN included, becomes FORMED.
        if (status != CoreStatus.COLLAPSED && status != CoreStatus.INACTIVE) status = CoreStatus.FORMED;
        meltdownTicks = -1;
        sync();
    }

    public void cycleMode() {
        if (structure == null || !structure.isValid()) return;
        // Mode advances along its normal cycle.
        mode = mode.nextNormal();
        // A charging meltdown keeps its status, so changing mode does not restart the countdown.
        if (mode.isRunning() && status.isFormed() && status != CoreStatus.MELTDOWN) status = CoreStatus.RUNNING;
        else if (!mode.isRunning()) status = CoreStatus.FORMED;
        // Clients receive the new mode and status at once instead of waiting for the sync
        // interval.
        sync();
    }

    /**
     * Needs the config switch, a formed structure and at least one stabilizer part.
     */
    public void toggleSingularity() {
        if (!DataForgeServerConfig.NEURAL_CORE_ALLOW_SINGULARITY.get()) return;
        if (structure == null || !structure.isValid()) return;
        if (structure.count(NeuralCorePartType.STABILIZER) < 1) return;
        // Toggles between SINGULARITY and BALANCED, so calling it from OFFLINE starts the core in
        // SINGULARITY.
        mode = (mode == NeuralCoreMode.SINGULARITY) ? NeuralCoreMode.BALANCED : NeuralCoreMode.SINGULARITY;
        // A charging meltdown keeps its status and its countdown.
        if (status != CoreStatus.MELTDOWN) status = CoreStatus.RUNNING;
        playSound(DFSounds.NEURAL_CORE_STARTUP.get());
        sync();
    }

    /** Stops the core, canceling any charging meltdown. */
    public void emergencyShutdown() {
        // Captured first, because status is overwritten below.
        boolean wasCharging = status == CoreStatus.MELTDOWN;
        mode = NeuralCoreMode.OFFLINE;
        meltdownTicks = -1;
        // A formed core drops to FORMED and an unformed one to INACTIVE. A collapsed core stays
        // collapsed.
        if (status != CoreStatus.COLLAPSED) status = (structure != null && structure.isValid())
                ? CoreStatus.FORMED : CoreStatus.INACTIVE;
        playSound(DFSounds.NEURAL_CORE_SHUTDOWN.get());
        // Only after interrupting a charging meltdown is stability raised to at least 25.
        if (wasCharging) stability = Math.max(stability, 25.0); // a hard reset keeps you standing
        sync();
    }

    /** Dumps up to 2000 units of coolant for a flat temperature drop. */
    public void emergencyCoolantDump() {
        // At most 2000 units are dumped even when ports raise capacity. Dumping 1500 lowers the
        // temperature by 750, floored at ambient.
        double dump = Math.min(coolant, COOLANT_CAPACITY_BASE);
        if (dump <= 0) return;
        coolant -= dump;
        temperature = Math.max(HeatUtils.ambientTemperature(level, worldPosition), temperature - dump * EMERGENCY_DUMP_COOLING);
        // Each dump costs 5 stability, floored at zero.
        stability = Math.max(0.0, stability - 5.0);
        playSound(DFSounds.NEURAL_CORE_SHUTDOWN.get());
        sync();
    }

    /**
     * Reselecting the current job keeps its progress. Switching discards compute already spent on
     * the old one.
     */
    public void selectJob(NeuralCoreJob newJob) {
        if (structure == null || !structure.isValid()) return;
        if (newJob != job) {
            job = newJob;
            jobProgress = 0.0;
            sync();
        }
    }

    /**
     * Works even on an unformed core.
     */
    public void cancelJob() {
        job = NeuralCoreJob.NONE;
        jobProgress = 0.0;
        sync();
    }

    // ======================================================================
    // Power (IDataPowerConsumer)
    // ======================================================================

    private double basePowerDemand(int quantum, int matrix) {
        // Same formula the tick uses before the mode's power multiplier.
        return POWER_BASE + quantum * POWER_PER_QUANTUM + matrix * POWER_PER_MATRIX;
    }

    @Override
    public double getPowerDemand() {
        // An idle or unformed core requests no power.
        if (structure == null || !structure.isValid() || !mode.isRunning()) return 0.0;
        int quantum = structure.count(NeuralCorePartType.QUANTUM);
        int matrix = structure.count(NeuralCorePartType.MATRIX);
        int hatches = structure.count(NeuralCorePartType.POWER_INPUT);
        double demand = basePowerDemand(quantum, matrix) * mode.powerMultiplier();
        double capacity = hatches * POWER_CAPACITY_PER_HATCH;
        // The request is capped by the power input hatches, so a structure with none requests
        // zero.
        return Math.min(demand, capacity);
    }

    @Override
    public void setSuppliedPower(double power) {
        // Only stored here. The next tick compares it against demand to get the power ratio.
        this.suppliedPower = power;
    }

    // ======================================================================
    // Compute (IComputeProvider)
    // ======================================================================

    @Override
    public double getStoredCompute() {
        return computeBuffer.getStored();
    }

    @Override
    public double drainCompute(double max) {
        // Network draws compete with job progress for the same buffer. The block is marked dirty
        // only when something was taken.
        double drained = computeBuffer.extract(max);
        if (drained > 0) setChanged();
        return drained;
    }

    // ======================================================================
    // Lifecycle / network
    // ======================================================================

    @Override
    public void onLoad() {
        super.onLoad();
        if (level != null && !level.isClientSide) {
            // Registers the controller as a data network node on the server only.
            DataNetworkManager.forLevel(level).addNode(worldPosition);
        }
    }

    @Override
    public void setRemoved() {
        if (level != null && !level.isClientSide) {
            // Deregisters before the superclass teardown.
            DataNetworkManager.forLevel(level).removeNode(worldPosition);
        }
        super.setRemoved();
    }

    private void playSound(SoundEvent event) {
        if (level != null && !level.isClientSide) {
            // The null player means every nearby player hears the sound, including the one who
            // triggered it.
            level.playSound(null, worldPosition, event, SoundSource.BLOCKS, 1.0f, 1.0f);
        }
    }

    // ======================================================================
    // Helpers
    // ======================================================================

    /** Compute throttle as a function of temperature (1.0 below TEMP_THROTTLE). */
    private static double temperatureThrottle(double t) {
        // Full speed below 600, easing to 0.5 at 850 (725 gives 0.75), then to 0.2 at 1000 (925
        // gives 0.35). At 1000 and above it steps down to 0.15.
        if (t < TEMP_THROTTLE) return 1.0;
        if (t < TEMP_CRITICAL) return lerp(1.0, 0.5, (t - TEMP_THROTTLE) / (TEMP_CRITICAL - TEMP_THROTTLE));
        if (t < TEMP_MELTDOWN) return lerp(0.5, 0.2, (t - TEMP_CRITICAL) / (TEMP_MELTDOWN - TEMP_CRITICAL));
        return 0.15;
    }

    private static double lerp(double a, double b, double f) {
        // The fraction is clamped, so values outside 0..1 return the nearest endpoint.
        return a + (b - a) * clamp(f, 0.0, 1.0);
    }

    private static double clamp(double v, double min, double max) {
        return Math.max(min, Math.min(max, v));
    }

    // ======================================================================
    // Getters
    // ======================================================================

    public ItemStackHandler getInventory() {
        // Returns the live handler, so callers change the real slots.
        return inventory;
    }

    public CoreStatus getStatus() {
        return status;
    }

    public NeuralCoreMode getMode() {
        return mode;
    }

    public NeuralCoreJob getJob() {
        return job;
    }

    public double getTemperature() {
        return temperature;
    }

    public double getStability() {
        return stability;
    }

    public double getCoolant() {
        return coolant;
    }

    public double getCoolantCapacity() {
        // Must match the capacity used in refillCoolantFromItems.
        int ports = structure == null ? 0 : structure.count(NeuralCorePartType.COOLANT_PORT);
        return COOLANT_CAPACITY_BASE + ports * COOLANT_CAPACITY_PER_PORT;
    }

    public double getStoredComputeValue() {
        return computeBuffer.getStored();
    }

    public double getCoolingRate() {
        return lastCoolingRate;
    }

    public double getComputePerTick() {
        return lastComputePerTick;
    }

    public int getMeltdownTicks() {
        return meltdownTicks;
    }

    public int getMeltdownCountdownMax() {
        // This is the unscaled configured countdown. With safety parts, getMeltdownTicks can start
        // above it.
        return DataForgeServerConfig.NEURAL_CORE_MELTDOWN_COUNTDOWN_TICKS.get();
    }

    public int getJobProgressPercent() {
        // Truncated and capped at 100. A progress of 333 out of 1000 shows 33.
        return job == NeuralCoreJob.NONE || job.computeCost() <= 0 ? 0
                : (int) Math.min(100, (jobProgress / job.computeCost()) * 100);
    }

    /** Reason the structure is not formed (empty if formed). */
    public String getInvalidReason() {
        // Returns "not_formed" before the first validation, an empty string when formed, and the
        // structure's error otherwise.
        return structure == null ? "not_formed" : (structure.isValid() ? "" : structure.error());
    }

    /** Offset of the structure error position relative to the controller. */
    public int[] getErrorOffset() {
        if (structure == null || structure.errorPos() == null) return new int[]{0, 0, 0};
        BlockPos e = structure.errorPos();
        // Error position minus controller position, per axis. It is zeroes when there is no error
        // position.
        return new int[]{e.getX() - worldPosition.getX(), e.getY() - worldPosition.getY(), e.getZ() - worldPosition.getZ()};
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("block.createdataforge.neural_core_controller");
    }

    @Nullable
    @Override
    public AbstractContainerMenu createMenu(int id, Inventory playerInventory, Player player) {
        // The menu gets this block entity directly to read its state and send control actions.
        return new NeuralCoreMenu(id, playerInventory, this);
    }

    // ======================================================================
    // StatusProvider
    // ======================================================================

    @Override
    public List<Component> statusLines() {
        List<Component> lines = new ArrayList<>();
        lines.add(Component.translatable("block.createdataforge.neural_core_controller")
                .withStyle(ChatFormatting.AQUA));
        // Status text is keyed by the status id and coloured by the status.
        lines.add(Component.translatable("createdataforge.neural_core.status." + status.getId())
                .withStyle(status.getColour()));
        // Temperature is shown only when formed, rounded to whole degrees.
        if (structure != null && structure.isValid()) {
            lines.add(Component.translatable("createdataforge.tooltip.temperature",
                    String.format("%.0f", temperature)));
        }
        return lines;
    }

    // ======================================================================
    // DroppableInventory
    // ======================================================================

    @Override
    public void dropContents(Level level, BlockPos pos) {
        // Copies every slot, outputs included, into a temporary container so
        // Containers.dropContents can scatter them.
        SimpleContainer container = new SimpleContainer(inventory.getSlots());
        for (int i = 0; i < inventory.getSlots(); i++) {
            container.setItem(i, inventory.getStackInSlot(i));
        }
        Containers.dropContents(level, pos, container);
    }

    // ======================================================================
    // Persistence + sync
    // ======================================================================

    @Override
    protected void saveData(CompoundTag tag, HolderLookup.Provider registries) {
        // The inventory and compute buffer are saved as nested tags, and the enums by their ids.
        tag.put("Inventory", inventory.serializeNBT(registries));
        CompoundTag compute = new CompoundTag();
        computeBuffer.save(compute);
        tag.put("Compute", compute);
        tag.putString("Status", status.getId());
        tag.putString("Mode", mode.getSerializedName());
        tag.putDouble("Temperature", temperature);
        tag.putDouble("Stability", stability);
        tag.putDouble("Coolant", coolant);
        tag.putInt("MeltdownTicks", meltdownTicks);
        tag.putString("Job", job.getId());
        tag.putDouble("JobProgress", jobProgress);
    }

    @Override
    protected void loadData(CompoundTag tag, HolderLookup.Provider registries) {
        // Structure, anchors and supplied power are not saved. After a load the next tick
        // revalidates, so the idle path does not cancel a charging countdown in the meantime.
        validateTimer = VALIDATE_INTERVAL - 1;
        // Absent sections leave the existing inventory and buffer contents untouched.
        if (tag.contains("Inventory")) inventory.deserializeNBT(registries, tag.getCompound("Inventory"));
        if (tag.contains("Compute")) computeBuffer.load(tag.getCompound("Compute"));
        // Unknown or missing names are resolved by each type's byName.
        status = CoreStatus.byName(tag.getString("Status"));
        mode = NeuralCoreMode.byName(tag.getString("Mode"));
        // Missing keys fall back to the field defaults: 25 degrees, 100 stability, -1 countdown,
        // and zero for coolant and progress.
        temperature = tag.contains("Temperature") ? tag.getDouble("Temperature") : 25.0;
        stability = tag.contains("Stability") ? tag.getDouble("Stability") : 100.0;
        coolant = tag.getDouble("Coolant");
        meltdownTicks = tag.contains("MeltdownTicks") ? tag.getInt("MeltdownTicks") : -1;
        job = NeuralCoreJob.byName(tag.getString("Job"));
        jobProgress = tag.getDouble("JobProgress");
    }

    // ======================================================================
    // Inventory
    // ======================================================================

    /** Routes coolant items into slots 0-1 and known job inputs into slots 2-6. */
    private static class CoreInventory extends ItemStackHandler {
        CoreInventory() {
            // Slot count comes from SLOT_COUNT, so the layout constants above fix every index.
            super(SLOT_COUNT);
        }

        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            // The coolant slots accept only items with a positive coolant value.
            if (slot == SLOT_COOLANT_1 || slot == SLOT_COOLANT_2) {
                return coolantValue(stack.getItem()) > 0;
            }
            if (slot >= JOB_INPUT_START && slot < JOB_INPUT_START + JOB_INPUT_COUNT) {
                // Input slots accept any item used by some selectable job, not just the current
                // job.
                return isAnyJobInput(stack.getItem());
            }
            // Internal placement through setStackInSlot in insertOutput skips this check, which is
            // how outputs are filled.
            return false; // output slots accept nothing
        }

        @Override
        public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
            // Rejected stacks are returned whole, untouched, so callers treat them as not
            // inserted.
            if (!isItemValid(slot, stack)) return stack;
            return super.insertItem(slot, stack, simulate);
        }
    }

    /**
     * Only selectable jobs are scanned. An item used solely by other jobs is refused by the input
     * slots.
     */
    private static boolean isAnyJobInput(Item item) {
        for (NeuralCoreJob job : NeuralCoreJob.selectable()) {
            for (NeuralCoreJob.Ingredient ing : job.inputs()) {
                if (ing.item().get() == item) return true;
            }
        }
        return false;
    }
}
