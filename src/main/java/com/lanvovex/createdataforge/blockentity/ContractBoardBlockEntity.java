/*
 * Pulls stored compute from every server rack on its data network each server tick and pools it in
 * a buffer. It spends that compute on two progress counters, which turn into encrypted data
 * fragments and neural matrices in a nine-slot output inventory. In tickServer, drainNetwork
 * collects the compute, the buffer is emptied into both counters, and produce converts each
 * counter into items until it runs short or the output is full. The entity registers its position
 * with the level's network manager on load and unregisters it on removal. Progress, buffer and
 * output are saved; the rack count and sync timer are rebuilt while ticking.
 */
package com.lanvovex.createdataforge.blockentity;

import com.lanvovex.createdataforge.gameplay.compute.ComputeUnitStorage;
import com.lanvovex.createdataforge.gameplay.network.DataNetwork;
import com.lanvovex.createdataforge.gameplay.network.DataNetworkManager;
import com.lanvovex.createdataforge.gameplay.network.IComputeConsumer;
import com.lanvovex.createdataforge.gameplay.network.IComputeProvider;
import com.lanvovex.createdataforge.menu.ContractBoardMenu;
import com.lanvovex.createdataforge.registry.DFItems;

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
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.ItemHandlerHelper;
import net.neoforged.neoforge.items.ItemStackHandler;

import org.jetbrains.annotations.Nullable;

public class ContractBoardBlockEntity extends DFBlockEntity implements ServerTickable, StatusProvider, DroppableInventory, MenuProvider, IComputeConsumer {

    /**
     * Per-item costs: a fragment needs 30,000 progress and a neural matrix 400,000, so on the same
     * intake the matrix track yields items about thirteen times less often.
     */
    private static final double RESEARCH_COST = 30_000.0;
    private static final double NEURAL_COST = 400_000.0;
    private static final double BUFFER_CAPACITY = 100_000.0;
    private static final int OUTPUT_SLOTS = 9;
    /**
     * Ticks between client syncs; 20 ticks is one second at the normal tick rate.
     */
    private static final int SYNC_INTERVAL = 20;

    private final ComputeUnitStorage computeStored = new ComputeUnitStorage(BUFFER_CAPACITY);
    private final ItemStackHandler outputInventory = new ItemStackHandler(OUTPUT_SLOTS);

    /**
     * These counters have no upper bound: when the output is full, produce stops early and
     * leftover progress keeps building up here.
     */
    private double researchProgress;
    private double neuralProgress;
    private int connectedRackCount;
    private int syncTimer;

    public ContractBoardBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void tickServer() {
        // Nothing can be drained or produced before the entity is attached to a level.
        if (level == null) return;

        computeStored.add(drainNetwork());

        // Everything just collected, plus anything already in the buffer, is taken out at once, so
        // the buffer holds compute only between the add and this extract.
        double intake = computeStored.extract(computeStored.getStored());
        // The same intake is added to both counters, so each track advances by the full amount.
        researchProgress += intake;
        neuralProgress += intake;

        // Fragments are produced first, so when the output is nearly full they take the free space
        // before matrices.
        produce(DFItems.ENCRYPTED_DATA_FRAGMENT.get(), RESEARCH_COST, true);
        produce(DFItems.NEURAL_MATRIX.get(), NEURAL_COST, false);

        if (++syncTimer >= SYNC_INTERVAL) {
            syncTimer = 0;
            sync();
        }
    }

    /** Turns accumulated progress into finished items in the output slots, up to 16 per call. */
    private void produce(Item item, double cost, boolean research) {
        // Works on a local copy and writes it back to the chosen counter at the end. Example:
        // progress 65,000 at cost 30,000 makes two items and leaves 5,000.
        double progress = research ? researchProgress : neuralProgress;
        int made = 0;
        // The cap of 16 limits the work done per tick when a large backlog has built up; the rest
        // waits for later ticks.
        while (progress >= cost && made < 16) {
            ItemStack stack = new ItemStack(item);
            // Simulated insert first; if any of the item would be left over, the output is full
            // and the loop stops without touching progress.
            if (!ItemHandlerHelper.insertItem(outputInventory, stack, true).isEmpty()) {
                break;
            }
            ItemHandlerHelper.insertItem(outputInventory, stack, false);
            progress -= cost;
            made++;
        }
        if (research) {
            researchProgress = progress;
        } else {
            neuralProgress = progress;
        }
    }

    private double drainNetwork() {
        DataNetwork network = DataNetworkManager.forLevel(level).networkAt(worldPosition);
        if (network == null) {
            connectedRackCount = 0;
            return 0.0;
        }

        double collected = 0.0;
        int racks = 0;
        for (BlockPos pos : network.nodes()) {
            // Only server racks are counted and drained, and each one gives up everything it
            // reports as stored.
            if (level.getBlockEntity(pos) instanceof ServerRackBlockEntity && level.getBlockEntity(pos) instanceof IComputeProvider provider) {
                collected += provider.drainCompute(provider.getStoredCompute());
                racks++;
            }
        }
        connectedRackCount = racks;
        return collected;
    }

    public ItemStackHandler getOutputInventory() {
        return outputInventory;
    }

    public int getResearchPercent() {
        // Clamped to 100 and truncated: 15,000 research progress gives 50, and a backlog above the
        // cost still shows 100.
        return (int) Math.min(100.0, researchProgress / RESEARCH_COST * 100.0);
    }

    public int getNeuralPercent() {
        return (int) Math.min(100.0, neuralProgress / NEURAL_COST * 100.0);
    }

    public int getConnectedRackCount() {
        return connectedRackCount;
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("block.createdataforge.contract_board");
    }

    @Nullable
    @Override
    public AbstractContainerMenu createMenu(int id, Inventory playerInventory, Player player) {
        return new ContractBoardMenu(id, playerInventory, this);
    }

    @Override
    public List<Component> statusLines() {
        List<Component> lines = new ArrayList<>();
        lines.add(Component.translatable("block.createdataforge.contract_board").withStyle(ChatFormatting.AQUA));
        lines.add(Component.translatable("createdataforge.tooltip.racks", connectedRackCount));
        // Only the research track appears here; neural progress is read through getNeuralPercent.
        int pct = (int) Math.min(100.0, researchProgress / RESEARCH_COST * 100.0);
        lines.add(Component.translatable("createdataforge.tooltip.progress", pct));
        return lines;
    }

    @Override
    public void dropContents(Level level, BlockPos pos) {
        // Copies each output stack into a temporary container of the same size so
        // Containers.dropContents can spill them at the given position.
        SimpleContainer container = new SimpleContainer(outputInventory.getSlots());
        for (int i = 0; i < outputInventory.getSlots(); i++) {
            container.setItem(i, outputInventory.getStackInSlot(i));
        }
        Containers.dropContents(level, pos, container);
    }

    @Override
    public void onLoad() {
        super.onLoad();
        // Network bookkeeping happens only on the server.
        if (level != null && !level.isClientSide) {
            DataNetworkManager.forLevel(level).addNode(worldPosition);
        }
    }

    @Override
    public void setRemoved() {
        if (level != null && !level.isClientSide) {
            DataNetworkManager.forLevel(level).removeNode(worldPosition);
        }
        super.setRemoved();
    }

    @Override
    protected void saveData(CompoundTag tag, HolderLookup.Provider registries) {
        CompoundTag compute = new CompoundTag();
        computeStored.save(compute);
        tag.put("Compute", compute);
        tag.put("Output", outputInventory.serializeNBT(registries));
        tag.putDouble("Research", researchProgress);
        tag.putDouble("Neural", neuralProgress);
    }

    @Override
    protected void loadData(CompoundTag tag, HolderLookup.Provider registries) {
        // An absent compute or output tag leaves the current value as it is; missing progress keys
        // read as 0.0.
        if (tag.contains("Compute")) {
            computeStored.load(tag.getCompound("Compute"));
        }
        if (tag.contains("Output")) {
            outputInventory.deserializeNBT(registries, tag.getCompound("Output"));
        }
        researchProgress = tag.getDouble("Research");
        neuralProgress = tag.getDouble("Neural");
    }
}
