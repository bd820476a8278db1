/*
 * Collects compute from server racks on its data network each server tick, up to a configured
 * number of racks. It spends that compute in one of two modes: mining turns it into coins of the
 * selected currency, and contract renders blank data drives into rendered drives. In tickServer,
 * racks are drained into a buffer and the current mode runs only if its config switch is on.
 * Pending coins are then flushed into the nine-slot output, the block's active state is updated,
 * and a sync is sent every twentieth tick. Mined coins are first counted in pendingCoins, so a
 * full output delays their delivery without dropping the count.
 */
package com.lanvovex.createdataforge.blockentity;

import com.lanvovex.createdataforge.block.HashControllerBlock;
import com.lanvovex.createdataforge.config.DataForgeServerConfig;
import com.lanvovex.createdataforge.gameplay.compute.ComputeUnitStorage;
import com.lanvovex.createdataforge.gameplay.mining.CurrencyItems;
import com.lanvovex.createdataforge.gameplay.mining.MiningCurrency;
import com.lanvovex.createdataforge.gameplay.network.DataNetwork;
import com.lanvovex.createdataforge.gameplay.network.DataNetworkManager;
import com.lanvovex.createdataforge.gameplay.network.IComputeConsumer;
import com.lanvovex.createdataforge.gameplay.network.IComputeProvider;
import com.lanvovex.createdataforge.menu.HashControllerMenu;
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
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.ItemHandlerHelper;
import net.neoforged.neoforge.items.ItemStackHandler;

import org.jetbrains.annotations.Nullable;

/**
 * Draws compute from connected racks, converts it into a mined currency or
 * data drives, and outputs the result via item inventories.
 */
public class HashControllerBlockEntity extends DFBlockEntity implements ServerTickable, StatusProvider, DroppableInventory, MenuProvider, IComputeConsumer {

    /**
     * Toggled by cycleMode and saved by name; on load, any value other than CONTRACT means MINING.
     */
    public enum Mode {
        MINING,
        CONTRACT
    }

    private static final double BUFFER_CAPACITY = 100_000.0;
    /**
     * Compute needed to render one drive.
     */
    private static final double CONTRACT_COST = 5_000.0;
    private static final int OUTPUT_SLOTS = 9;
    private static final int SYNC_INTERVAL = 20;

    private final ComputeUnitStorage computeStored = new ComputeUnitStorage(BUFFER_CAPACITY);
    private final ItemStackHandler outputInventory = new ItemStackHandler(OUTPUT_SLOTS);
    /**
     * Holds the blank input drives and the rendered output drive, separate from the coin output.
     */
    private final ContractInventory contractInventory = new ContractInventory();

    private MiningCurrency selectedCurrency = MiningCurrency.DATACOIN;
    private Mode mode = Mode.MINING;

    /** Accumulated hash points toward the next coin. */
    private double miningProgress;
    /** Accumulated compute toward the current contract. */
    private double contractProgress;
    /**
     * Running total of every coin minted, including those still pending; it only grows.
     */
    private long totalCoinsMinted;
    /** Coins produced but not yet deposited into the output inventory. */
    private int pendingCoins;

    /**
     * Mirrored into the block's ACTIVE property by updateVisualState.
     */
    private boolean active;
    private int syncTimer;
    /**
     * Compute consumed by the last mining tick, kept for the menu and status lines.
     */
    private double lastHashRate;
    private int connectedRackCount;

    public HashControllerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void tickServer() {
        if (level == null) return;

        // Racks are drained every tick in either mode, so compute is moved into the buffer even
        // while the mode's config switch is off.
        double collected = drainConnectedRacks();
        computeStored.add(collected);

        boolean working = false;
        if (mode == Mode.MINING && DataForgeServerConfig.ENABLE_DATACOIN_MINING.get()) {
            working = runMining();
        } else if (mode == Mode.CONTRACT && DataForgeServerConfig.ENABLE_CONTRACTS.get()) {
            working = runContract();
        }

        // Runs after either mode, so coins already pending keep flowing out even in contract mode.
        flushPendingCoins();

        // The block shows as active while a mode did work or any rack gave compute this tick.
        active = working || collected > 0;
        updateVisualState();

        if (++syncTimer >= SYNC_INTERVAL) {
            syncTimer = 0;
            sync();
        }
    }

    /**
     * Drains the stored compute of server racks on this block's network, up to
     * the configured rack limit, and returns the total collected.
     */
    private double drainConnectedRacks() {
        DataNetwork network = DataNetworkManager.forLevel(level).networkAt(worldPosition);
        if (network == null) {
            connectedRackCount = 0;
            return 0.0;
        }

        double collected = 0.0;
        int racks = 0;
        // The limit counts racks, not nodes: other nodes are skipped without using it up, and once
        // it is reached the loop stops, so racks later in the network's node order stay undrained.
        int max = DataForgeServerConfig.MAX_RACKS_PER_CONTROLLER.get();
        for (BlockPos pos : network.nodes()) {
            if (racks >= max) break;
            if (level.getBlockEntity(pos) instanceof IComputeProvider provider
                    && level.getBlockEntity(pos) instanceof ServerRackBlockEntity) {
                collected += provider.drainCompute(provider.getStoredCompute());
                racks++;
            }
        }
        connectedRackCount = racks;
        return collected;
    }

    @Override
    public void onLoad() {
        super.onLoad();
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

    private boolean runMining() {
        double hash = computeStored.extract(computeStored.getStored());
        lastHashRate = hash;
        // With no new compute and no carried progress there is nothing to mint, so the tick
        // reports idle.
        if (hash <= 0 && miningProgress <= 0) return false;

        miningProgress += hash;
        double difficulty = getDifficulty();
        int produced = 0;
        // Mints while progress covers the difficulty, at most 64 coins per tick, and the remainder
        // carries over. Example: difficulty 1,000 and progress 2,500 give two pending coins and
        // 500 left.
        while (miningProgress >= difficulty && produced < 64) {
            miningProgress -= difficulty;
            pendingCoins++;
            totalCoinsMinted++;
            produced++;
        }
        // Reports work only when new compute arrived, even if carried progress minted a coin.
        return hash > 0;
    }

    private boolean runContract() {
        ItemStack input = contractInventory.getStackInSlot(ContractInventory.SLOT_INPUT);
        // Without a blank drive in the input slot no compute is drawn, so the buffer keeps its
        // contents.
        if (!input.is(DFItems.BLANK_DATA_DRIVE.get())) {
            return false;
        }

        double needed = CONTRACT_COST - contractProgress;
        // Draws only what is still missing: progress 4,200 with 3,000 stored requests 800 and
        // leaves 2,200 in the buffer. Once progress reaches the cost, needed drops to zero and
        // nothing more is drawn.
        double used = computeStored.extract(Math.min(needed, computeStored.getStored()));
        contractProgress += used;

        if (contractProgress >= CONTRACT_COST) {
            ItemStack rendered = new ItemStack(DFItems.RENDERED_DATA_DRIVE.get());
            // Simulated first; if the output slot cannot take the drive, progress stays at the
            // cost and the input is kept until space frees up.
            ItemStack remainder = contractInventory.insertItem(ContractInventory.SLOT_OUTPUT, rendered, true);
            if (remainder.isEmpty()) {
                contractInventory.insertItem(ContractInventory.SLOT_OUTPUT, rendered, false);
                // Consumes one blank drive from the stack held in the input slot.
                input.shrink(1);
                contractProgress -= CONTRACT_COST;
            }
        }
        return used > 0;
    }

    /** Moves up to a stack of pending coins into the output inventory as space allows. */
    private void flushPendingCoins() {
        if (pendingCoins <= 0) return;
        // Pending coins carry no currency, so they come out as whichever currency is selected when
        // flushed. Example: 100 pending with room for 54 inserts 54 of a 64 stack and leaves 46
        // pending.
        ItemStack coins = new ItemStack(CurrencyItems.itemFor(selectedCurrency), Math.min(pendingCoins, 64));
        ItemStack remainder = ItemHandlerHelper.insertItem(outputInventory, coins, false);
        pendingCoins -= coins.getCount() - remainder.getCount();
    }

    public double getDifficulty() {
        // Config base difficulty scaled by the selected currency's multiplier, so switching
        // currency changes the target for progress already carried.
        return DataForgeServerConfig.DATACOIN_BASE_DIFFICULTY.get() * selectedCurrency.getBaseDifficultyMultiplier();
    }

    private void updateVisualState() {
        BlockState state = getBlockState();
        // The block state is written only when the flag actually changes, which avoids a block
        // update every tick; the type check keeps setValue off other blocks.
        if (state.getBlock() instanceof HashControllerBlock
                && state.getValue(HashControllerBlock.ACTIVE) != active) {
            // UPDATE_CLIENTS sends the change to clients without notifying neighbours.
            level.setBlock(worldPosition, state.setValue(HashControllerBlock.ACTIVE, active), Block.UPDATE_CLIENTS);
        }
    }

    public void cycleMode() {
        // Progress in the mode not selected is kept, not reset.
        mode = (mode == Mode.MINING) ? Mode.CONTRACT : Mode.MINING;
        sync();
    }

    public void cycleCurrency() {
        // Mining progress is kept across the switch, but it is measured against the new currency's
        // difficulty.
        selectedCurrency = selectedCurrency.nextEnabled();
        sync();
    }

    public Mode getMode() {
        return mode;
    }

    public MiningCurrency getSelectedCurrency() {
        return selectedCurrency;
    }

    public double getMiningProgress() {
        return miningProgress;
    }

    public int getConnectedRackCount() {
        return connectedRackCount;
    }

    public long getTotalCoinsMinted() {
        return totalCoinsMinted;
    }

    public ItemStackHandler getOutputInventory() {
        return outputInventory;
    }

    public ItemStackHandler getContractInventory() {
        return contractInventory;
    }

    public int getHashRateTimesTen() {
        // Keeps one decimal as an integer: a rate of 12.34 gives 123.
        return (int) Math.round(lastHashRate * 10);
    }

    public int getDifficultyInt() {
        return (int) Math.round(getDifficulty());
    }

    public int getProgressPercent() {
        double difficulty = getDifficulty();
        // Guards the division when difficulty is zero or negative.
        if (difficulty <= 0) return 0;
        return (int) Math.min(100.0, miningProgress / difficulty * 100.0);
    }

    public int getCurrencyOrdinal() {
        return selectedCurrency.ordinal();
    }

    public int getModeOrdinal() {
        return mode.ordinal();
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("block.createdataforge.hash_controller");
    }

    @Nullable
    @Override
    public AbstractContainerMenu createMenu(int id, Inventory playerInventory, Player player) {
        return new HashControllerMenu(id, playerInventory, this);
    }

    @Override
    public List<Component> statusLines() {
        List<Component> lines = new ArrayList<>();
        lines.add(Component.translatable("createdataforge.machine.hash_controller").withStyle(ChatFormatting.AQUA));
        lines.add(Component.translatable("createdataforge.tooltip.racks", connectedRackCount));
        lines.add(Component.translatable("createdataforge.tooltip.hashrate", String.format("%.1f", lastHashRate)));
        lines.add(Component.translatable("createdataforge.tooltip.difficulty", String.format("%.0f", getDifficulty())));
        // Same clamped ratio as getProgressPercent, but rounded by the format string instead of
        // truncated.
        double pct = getDifficulty() <= 0 ? 0 : Math.min(100.0, miningProgress / getDifficulty() * 100.0);
        lines.add(Component.translatable("createdataforge.tooltip.progress", String.format("%.0f", pct)));
        return lines;
    }

    @Override
    public void dropContents(Level level, BlockPos pos) {
        // Sized for nine output slots, two contract slots and one extra slot for pending coins; at
        // most 64 pending coins are dropped.
        SimpleContainer container = new SimpleContainer(outputInventory.getSlots() + contractInventory.getSlots() + 1);
        int index = 0;
        for (int i = 0; i < outputInventory.getSlots(); i++) {
            container.setItem(index++, outputInventory.getStackInSlot(i));
        }
        for (int i = 0; i < contractInventory.getSlots(); i++) {
            container.setItem(index++, contractInventory.getStackInSlot(i));
        }
        if (pendingCoins > 0) {
            container.setItem(index, new ItemStack(CurrencyItems.itemFor(selectedCurrency), Math.min(pendingCoins, 64)));
        }
        Containers.dropContents(level, pos, container);
    }

    @Override
    protected void saveData(CompoundTag tag, HolderLookup.Provider registries) {
        CompoundTag compute = new CompoundTag();
        computeStored.save(compute);
        tag.put("Compute", compute);
        tag.put("Output", outputInventory.serializeNBT(registries));
        tag.put("Contract", contractInventory.serializeNBT(registries));
        // Currency is stored by its name and mode by its constant name, which loadData maps back.
        tag.putString("Currency", selectedCurrency.getName());
        tag.putString("Mode", mode.name());
        tag.putDouble("MiningProgress", miningProgress);
        tag.putDouble("ContractProgress", contractProgress);
        tag.putLong("TotalCoins", totalCoinsMinted);
        tag.putInt("PendingCoins", pendingCoins);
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
        if (tag.contains("Contract")) {
            contractInventory.deserializeNBT(registries, tag.getCompound("Contract"));
        }
        // Missing numeric and boolean keys read as zero or false, so an empty tag starts with no
        // progress or pending coins.
        selectedCurrency = MiningCurrency.byName(tag.getString("Currency"));
        mode = "CONTRACT".equals(tag.getString("Mode")) ? Mode.CONTRACT : Mode.MINING;
        miningProgress = tag.getDouble("MiningProgress");
        contractProgress = tag.getDouble("ContractProgress");
        totalCoinsMinted = tag.getLong("TotalCoins");
        pendingCoins = tag.getInt("PendingCoins");
        active = tag.getBoolean("Active");
    }

    /** Two-slot inventory: a blank-drive input and a rendered-drive output. */
    private static class ContractInventory extends ItemStackHandler {
        static final int SLOT_INPUT = 0;
        static final int SLOT_OUTPUT = 1;

        ContractInventory() {
            super(2);
        }

        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            // The input slot accepts only blank drives and every other slot only rendered drives,
            // which is what runContract inserts into the output slot.
            return stack.is(slot == SLOT_INPUT ? DFItems.BLANK_DATA_DRIVE.get() : DFItems.RENDERED_DATA_DRIVE.get());
        }
    }
}
