/*
 * Turns compute units collected from server racks on the same data network into items from a fixed
 * list of vanilla targets. Each server tick drains every rack's stored compute into a buffer and
 * moves the buffer's stored amount into progress. While progress covers the selected target's
 * cost, items are inserted into a nine-slot output and the cost is subtracted each time. An active
 * flag from that tick is mirrored into the block state, and status values are pushed to clients
 * every 20 ticks. The block joins the level's DataNetworkManager on load and leaves on removal,
 * server side only.
 */
package com.lanvovex.createdataforge.blockentity;

import com.lanvovex.createdataforge.block.QuantumFabricatorBlock;
import com.lanvovex.createdataforge.gameplay.compute.ComputeUnitStorage;
import com.lanvovex.createdataforge.gameplay.network.DataNetwork;
import com.lanvovex.createdataforge.gameplay.network.DataNetworkManager;
import com.lanvovex.createdataforge.gameplay.network.IComputeConsumer;
import com.lanvovex.createdataforge.gameplay.network.IComputeProvider;
import com.lanvovex.createdataforge.menu.QuantumFabricatorMenu;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Containers;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.ItemHandlerHelper;
import net.neoforged.neoforge.items.ItemStackHandler;

import org.jetbrains.annotations.Nullable;

public class QuantumFabricatorBlockEntity extends DFBlockEntity
        implements ServerTickable, StatusProvider, DroppableInventory,
        MenuProvider, IComputeConsumer {

    public record SynthTarget(Item item, long cost) {
    }

    /**
     * Selection order follows this list. Costs are compute units per item, from 12,000 for coal to
     * 9,600,000 for netherite scrap. Reordering the list changes which item a saved Target index
     * picks.
     */
    public static final List<SynthTarget> TARGETS = List.of(
        new SynthTarget(Items.COAL, 12_000L),
        new SynthTarget(Items.REDSTONE, 18_000L),
        new SynthTarget(Items.QUARTZ, 26_000L),
        new SynthTarget(Items.LAPIS_LAZULI, 32_000L),
        new SynthTarget(Items.COPPER_INGOT, 40_000L),
        new SynthTarget(Items.IRON_INGOT, 55_000L),
        new SynthTarget(Items.GOLD_INGOT, 95_000L),
        new SynthTarget(Items.AMETHYST_SHARD, 70_000L),
        new SynthTarget(Items.EMERALD, 520_000L),
        new SynthTarget(Items.DIAMOND, 650_000L),
        new SynthTarget(Items.NETHERITE_SCRAP, 9_600_000L)
    );

    private static final double BUFFER_CAPACITY = 100_000.0D;
    private static final int OUTPUT_SLOTS = 9;
    private static final int SYNC_INTERVAL = 20;

    /**
     * Sits between the network drain and progress, and is asked to give up everything it holds in
     * the same tick it is filled.
     */
    private final ComputeUnitStorage computeStored = new ComputeUnitStorage(BUFFER_CAPACITY);
    private final ItemStackHandler outputInventory = new ItemStackHandler(OUTPUT_SLOTS);

    private int selectedTarget;
    private double progress;
    private boolean active;
    private int connectedRackCount;
    private int syncTimer;

    public QuantumFabricatorBlockEntity(BlockEntityType<?> type, BlockPos pos,
                                        BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void tickServer() {
        if (level == null) {
            return;
        }

        // Compute drained from racks goes into the buffer first, then the buffer's whole stored
        // amount is requested as intake. Compute therefore reaches progress on the tick it arrives
        // instead of being kept in reserve.
        double collected = drainNetwork();
        computeStored.add(collected);

        SynthTarget target = currentTarget();
        double intake = computeStored.extract(computeStored.getStored());
        progress += intake;

        // At most 16 items per tick; stops early when the output is full.
        int produced = 0;
        while (progress >= target.cost() && produced < 16) {
            ItemStack stack = new ItemStack(target.item());
            // A simulated insert comes first so the cost is only subtracted when the item fits.
            // With 30,000 progress on coal (12,000), two coal are made and 6,000 carries over. If
            // the output is full, progress keeps growing past the cost until space frees up.
            ItemStack remainder = ItemHandlerHelper.insertItem(outputInventory,
                stack, true);
            if (!remainder.isEmpty()) {
                break;
            }
            ItemHandlerHelper.insertItem(outputInventory, stack, false);
            progress -= target.cost();
            produced++;
        }

        // Active when compute arrived this tick or an item was made. It returns to false on the
        // first tick that brings neither.
        active = intake > 0.0D || produced > 0;
        updateVisualState();

        syncTimer++;
        if (syncTimer >= SYNC_INTERVAL) {
            syncTimer = 0;
            sync();
        }
    }

    private double drainNetwork() {
        DataNetwork network = DataNetworkManager.forLevel(level)
            .networkAt(worldPosition);
        if (network == null) {
            // Outside any network, the rack count resets to zero and no compute is drawn.
            connectedRackCount = 0;
            return 0.0D;
        }

        double collected = 0.0D;
        int racks = 0;
        for (BlockPos pos : network.nodes()) {
            // Only nodes holding a server rack count; other compute providers on the network are
            // skipped. Each counted rack is asked for everything it has stored.
            if (level.getBlockEntity(pos) instanceof ServerRackBlockEntity
                    && level.getBlockEntity(pos) instanceof IComputeProvider provider) {
                collected += provider.drainCompute(provider.getStoredCompute());
                racks++;
            }
        }
        connectedRackCount = racks;
        return collected;
    }

    private void updateVisualState() {
        BlockState state = getBlockState();
        // The block state is written only on change. UPDATE_CLIENTS sends the update to clients without
        // notifying neighbours.
        if (state.getBlock() instanceof QuantumFabricatorBlock
                && state.getValue(QuantumFabricatorBlock.ACTIVE) != active) {
            level.setBlock(worldPosition,
                state.setValue(QuantumFabricatorBlock.ACTIVE, active), Block.UPDATE_CLIENTS);
        }
    }

    public void cycleTarget(int direction) {
        int size = TARGETS.size();
        // Wraps both ways. From index 0 with direction -1 and 11 targets, ((-1 % 11) + 11) % 11 =
        // 10, which is netherite scrap. Progress resets on every change because it was earned
        // against the old cost, and the sync shows the new target at once.
        selectedTarget = ((selectedTarget + direction) % size + size) % size;
        progress = 0.0D;
        sync();
    }

    public SynthTarget currentTarget() {
        // floorMod keeps a stored index outside the list usable; for example, 13 picks index 2,
        // quartz.
        return TARGETS.get(Math.floorMod(selectedTarget, TARGETS.size()));
    }

    public int getSelectedTarget() {
        return selectedTarget;
    }

    public int getProgressPercent() {
        long cost = currentTarget().cost();
        // Capped at 100 because progress can exceed the cost while the output is full. Progress of
        // 6,000 against 12,000 shows 50.
        return cost <= 0 ? 0 : (int) Math.min(100.0D,
            progress / cost * 100.0D);
    }

    public int getConnectedRackCount() {
        return connectedRackCount;
    }

    public ItemStackHandler getOutputInventory() {
        return outputInventory;
    }

    @Override
    public List<Component> statusLines() {
        List<Component> lines = new ArrayList<>();
        lines.add(Component
            .translatable("block.createdataforge.quantum_fabricator")
            .withStyle(ChatFormatting.AQUA));
        lines.add(Component.translatable("createdataforge.tooltip.synthesizing",
            Component.translatable(currentTarget().item().getDescriptionId())));
        lines.add(Component.translatable("createdataforge.tooltip.progress",
            getProgressPercent()));
        lines.add(Component.translatable("createdataforge.tooltip.racks",
            connectedRackCount));
        return lines;
    }

    @Override
    public void dropContents(Level level, BlockPos pos) {
        // Only the output slots drop. Buffered compute and progress go away with the block.
        SimpleContainer container = new SimpleContainer(outputInventory.getSlots());
        for (int i = 0; i < outputInventory.getSlots(); i++) {
            container.setItem(i, outputInventory.getStackInSlot(i));
        }
        Containers.dropContents(level, pos, container);
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("block.createdataforge.quantum_fabricator");
    }

    @Override
    @Nullable
    public AbstractContainerMenu createMenu(int id, Inventory playerInventory,
                                            Player player) {
        return new QuantumFabricatorMenu(id, playerInventory, this);
    }

    @Override
    protected void saveData(CompoundTag tag, HolderLookup.Provider registries) {
        CompoundTag compute = new CompoundTag();
        computeStored.save(compute);
        tag.put("Compute", compute);
        tag.put("Output", outputInventory.serializeNBT(registries));
        tag.putInt("Target", selectedTarget);
        tag.putDouble("Progress", progress);
        tag.putBoolean("Active", active);
    }

    @Override
    protected void loadData(CompoundTag tag, HolderLookup.Provider registries) {
        if (tag.contains("Compute")) {
            computeStored.load(tag.getCompound("Compute"));
        }
        if (tag.contains("Output")) {
            outputInventory.deserializeNBT(registries, tag.getCompound("Output"));
        }
        // Read as stored, and currentTarget's floorMod handles a value outside the list. Missing
        // keys read as 0, 0.0 and false.
        selectedTarget = tag.getInt("Target");
        progress = tag.getDouble("Progress");
        active = tag.getBoolean("Active");
    }

    @Override
    public void onLoad() {
        super.onLoad();
        // Registering only on the server keeps client-side block entities out of the network
        // manager. setRemoved undoes this before the base removal.
        if (level != null && !level.isClientSide()) {
            DataNetworkManager.forLevel(level).addNode(worldPosition);
        }
    }

    @Override
    public void setRemoved() {
        if (level != null && !level.isClientSide()) {
            DataNetworkManager.forLevel(level).removeNode(worldPosition);
        }
        super.setRemoved();
    }
}
