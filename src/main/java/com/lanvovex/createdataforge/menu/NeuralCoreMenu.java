/*
 * Drives the neural core controller screen. It has ten machine slots from the core's single item
 * handler, a player inventory placed lower than usual for the taller panel, seventeen synced ints
 * describing core state, and button ids that map to core actions or job selection. On the server,
 * backedData reads each value live from the block entity, rounding or scaling doubles into ints
 * and turning the invalid-reason string into an index into REASONS. On the client, a blank
 * SimpleContainerData is filled by sync, and the getters read it back, dividing where a value was
 * scaled. clickMenuButton forwards each known button id to one core method.
 */
package com.lanvovex.createdataforge.menu;

import com.lanvovex.createdataforge.blockentity.NeuralCoreControllerBlockEntity;
import com.lanvovex.createdataforge.gameplay.neuralcore.NeuralCoreJob;
import com.lanvovex.createdataforge.registry.DFMenus;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.items.SlotItemHandler;

public class NeuralCoreMenu extends DFMenu {

    public static final int BTN_START = 0;
    public static final int BTN_STOP = 1;
    public static final int BTN_CYCLE_MODE = 2;
    public static final int BTN_EMERGENCY_SHUTDOWN = 3;
    public static final int BTN_EMERGENCY_DUMP = 4;
    public static final int BTN_CANCEL_JOB = 5;
    public static final int BTN_TOGGLE_SINGULARITY = 6;
    /**
     * Job buttons use ids from 10 upward, keeping them clear of the fixed buttons 0–6; for
     * example, id 12 selects NeuralCoreJob.selectable()[2].
     */
    public static final int BTN_SELECT_JOB_BASE = 10; // + NeuralCoreJob.selectable() index

    private static final int DATA_SIZE = 17;

    /**
     * Since only ints are synced, the server sends a reason's position in this array instead of
     * the string. The index read by invalidReasonIndex is therefore only meaningful against this
     * exact order.
     */
    public static final String[] REASONS = {
            "", "not_formed", "unloaded", "cavity_not_empty", "incomplete_frame",
            "multiple_controllers", "need_matrix", "need_quantum", "need_chamber",
            "need_coolant", "need_power", "need_ventilation", "need_safety"
    };

    private final NeuralCoreControllerBlockEntity core;
    private final ContainerData data;

    // server
    public NeuralCoreMenu(int id, Inventory inv, NeuralCoreControllerBlockEntity core) {
        this(id, inv, core, backedData(core));
    }

    public NeuralCoreMenu(int id, Inventory inv, RegistryFriendlyByteBuf buf) {
        this(id, inv, resolve(inv, buf.readBlockPos()), new SimpleContainerData(DATA_SIZE));
    }

    private NeuralCoreMenu(int id, Inventory inv, NeuralCoreControllerBlockEntity core, ContainerData data) {
        super(DFMenus.NEURAL_CORE.get(), id, inv.player.level(), core.getBlockPos(), core.getBlockState().getBlock());
        this.core = core;
        this.data = data;

        ItemStackHandler h = core.getInventory();
        // Handler slots 0 and 1 sit in the left column, 2–6 are inputs and 7–9 are take-out
        // outputs, giving menu indices 0–9 in handler order.
        addSlot(new SlotItemHandler(h, 0, 8, 20));
        addSlot(new SlotItemHandler(h, 1, 8, 42));
        int[] inX = {32, 50, 68, 86, 104};
        for (int i = 0; i < 5; i++) addSlot(new SlotItemHandler(h, 2 + i, inX[i], 88)); // inputs
        int[] outX = {140, 158, 176};
        for (int i = 0; i < 3; i++) addSlot(new OutputSlot(h, 7 + i, outX[i], 88));     // outputs

        machineSlotCount = 10;
        addNeuralCorePlayerInventory(inv);
        addDataSlots(data);
    }

    // Player inventory shifted down for the multi-row core panel (main rows + separated hotbar).
    private void addNeuralCorePlayerInventory(Inventory inv) {
        // Main inventory indices 9–35 fill three rows at y 152, 170 and 188. The hotbar, indices
        // 0–8, sits at y 212, leaving a 6-pixel gap below the last main row.
        int left = 19;
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                addSlot(new Slot(inv, col + row * 9 + 9, left + col * 18, 152 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            addSlot(new Slot(inv, col, left + col * 18, 212));
        }
    }

    @Override
    public boolean clickMenuButton(Player player, int id) {
        if (core == null) return false;
        switch (id) {
            case BTN_START -> core.start();
            case BTN_STOP -> core.stop();
            case BTN_CYCLE_MODE -> core.cycleMode();
            case BTN_EMERGENCY_SHUTDOWN -> core.emergencyShutdown();
            case BTN_EMERGENCY_DUMP -> core.emergencyCoolantDump();
            case BTN_CANCEL_JOB -> core.cancelJob();
            case BTN_TOGGLE_SINGULARITY -> core.toggleSingularity();
            default -> {
                // Ids beyond the fixed buttons select a job only if they fall inside selectable().
                // For example, with four selectable jobs, ids 10–13 are accepted and 14 returns
                // false.
                if (id >= BTN_SELECT_JOB_BASE && id < BTN_SELECT_JOB_BASE + NeuralCoreJob.selectable().length) {
                    core.selectJob(NeuralCoreJob.selectable()[id - BTN_SELECT_JOB_BASE]);
                    return true;
                }
                return false;
            }
        }
        return true;
    }

    private static NeuralCoreControllerBlockEntity resolve(Inventory inv, BlockPos pos) {
        BlockEntity be = inv.player.level().getBlockEntity(pos);
        if (be instanceof NeuralCoreControllerBlockEntity c) return c;
        throw new IllegalStateException("No Neural Core Controller at " + pos);
    }

    private static ContainerData backedData(NeuralCoreControllerBlockEntity core) {
        return new ContainerData() {
            @Override
            public int get(int index) {
                return switch (index) {
                    // Enums travel as ordinals, so the client has to read them against the same
                    // declaration order.
                    case 0 -> core.getStatus().ordinal();
                    case 1 -> core.getMode().ordinal();
                    case 2 -> (int) Math.round(core.getTemperature());
                    case 3 -> (int) Math.round(core.getStability());
                    case 4 -> (int) Math.round(core.getCoolant());
                    case 5 -> (int) Math.round(core.getCoolantCapacity());
                    // Cooling rate is sent times ten and rounded; for example, 1.25 becomes 13 and
                    // reads back as 1.3 in coolingRate.
                    case 6 -> (int) Math.round(core.getCoolingRate() * 10.0);
                    case 7 -> core.getJob().ordinal();
                    case 8 -> core.getJobProgressPercent();
                    case 9 -> core.getMeltdownTicks();
                    case 10 -> core.getMeltdownCountdownMax();
                    // Stored compute is sent in whole thousands, truncated, so 2,499,999 becomes
                    // 2499.
                    case 11 -> (int) (core.getStoredComputeValue() / 1000.0);
                    case 12 -> (int) Math.round(core.getComputePerTick());
                    case 13 -> reasonIndex(core.getInvalidReason());
                    // The three components of the error offset use indices 14–16.
                    case 14 -> core.getErrorOffset()[0];
                    case 15 -> core.getErrorOffset()[1];
                    case 16 -> core.getErrorOffset()[2];
                    default -> 0;
                };
            }

            @Override
            public void set(int index, int value) {
            }

            @Override
            public int getCount() {
                return DATA_SIZE;
            }
        };
    }

    /**
     * Returns the reason's position in REASONS; a reason not found in the table, including null,
     * falls back to 1.
     */
    private static int reasonIndex(String reason) {
        for (int i = 0; i < REASONS.length; i++) {
            if (REASONS[i].equals(reason)) return i;
        }
        return 1;
    }

    // ----- synced values (client-side getters) -----

    public int statusOrdinal() { return data.get(0); }
    public int modeOrdinal() { return data.get(1); }
    public int temperature() { return data.get(2); }
    public int stability() { return data.get(3); }
    public int coolant() { return data.get(4); }
    public int coolantCapacity() { return data.get(5); }
    public double coolingRate() { return data.get(6) / 10.0; }
    public int jobOrdinal() { return data.get(7); }
    public int jobProgressPercent() { return data.get(8); }
    public int meltdownTicks() { return data.get(9); }
    public int meltdownMax() { return data.get(10); }
    public int storedComputeThousands() { return data.get(11); }
    public int computePerTick() { return data.get(12); }
    public int invalidReasonIndex() { return data.get(13); }
    /**
     * Builds a new array from indices 14–16 on each call.
     */
    public int[] errorOffset() { return new int[]{data.get(14), data.get(15), data.get(16)}; }
}
