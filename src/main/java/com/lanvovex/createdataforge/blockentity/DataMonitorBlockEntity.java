/*
 * Shows a data network's rack count, deliverable compute and demand as status lines, and opens a
 * monitor menu. It does not tick and keeps no state of its own. It registers its position with the
 * level's network manager on load and unregisters it on removal, as the other networked blocks do.
 */
package com.lanvovex.createdataforge.blockentity;

import com.lanvovex.createdataforge.gameplay.network.DataNetwork;
import com.lanvovex.createdataforge.gameplay.network.DataNetworkManager;
import com.lanvovex.createdataforge.menu.DataMonitorMenu;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.jetbrains.annotations.Nullable;

public class DataMonitorBlockEntity extends DFBlockEntity implements StatusProvider, MenuProvider {

    public DataMonitorBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public List<Component> statusLines() {
        List<Component> lines = new ArrayList<>();
        lines.add(Component.translatable("block.createdataforge.data_monitor").withStyle(ChatFormatting.AQUA));

        // The network manager is only queried on a server level; on a client, or with no network
        // at this position, the lines stop after the title with a no-network notice.
        DataNetwork network = level instanceof ServerLevel ? DataNetworkManager.forLevel(level).networkAt(worldPosition) : null;
        if (network == null) {
            lines.add(Component.translatable("createdataforge.monitor.no_network").withStyle(ChatFormatting.GRAY));
            return lines;
        }

        lines.add(Component.translatable("createdataforge.tooltip.racks", network.getRackCount()));
        // Deliverable compute and demand are the values the network last recorded, formatted with
        // no decimals.
        lines.add(Component.translatable("createdataforge.tooltip.power", String.format("%.0f", network.getLastDeliverable())));
        lines.add(Component.translatable("createdataforge.tooltip.demand", String.format("%.0f", network.getLastDemand())));
        return lines;
    }

    @Override
    public Component getDisplayName() {
        return Component.translatable("block.createdataforge.data_monitor");
    }

    @Nullable
    @Override
    public AbstractContainerMenu createMenu(int id, Inventory playerInventory, Player player) {
        return new DataMonitorMenu(id, playerInventory, this);
    }

    @Override
    public void onLoad() {
        super.onLoad();
        // Registration is server-side only, matching the server-only lookup in statusLines.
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

    /**
     * Nothing is persisted, because every displayed value is read from the network when the status
     * lines are built.
     */
    @Override
    protected void saveData(CompoundTag tag, HolderLookup.Provider registries) {
    }

    @Override
    protected void loadData(CompoundTag tag, HolderLookup.Provider registries) {
    }
}
