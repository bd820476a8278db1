/*
 * Builds the server rack's container screen: six rack item slots in one row, the player's
 * inventory, and four synced integers. The block-entity constructor reads temperature, efficiency,
 * compute and status live from the rack. The buffer constructor finds the rack at the sent
 * position and holds a blank data array for server updates. The client-side getters decode those
 * values.
 */
package com.lanvovex.createdataforge.menu;

import com.lanvovex.createdataforge.blockentity.ServerRackBlockEntity;
import com.lanvovex.createdataforge.registry.DFMenus;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.items.SlotItemHandler;

public class ServerRackMenu extends DFMenu {

    /**
     * Synced ints: 0 temperature, 1 efficiency percent, 2 compute times ten, 3 status ordinal.
     */
    private static final int DATA_SIZE = 4;

    /** X positions of the rack's item slots, all in one row. */
    private static final int[] SLOT_X = {35, 53, 71, 89, 107, 125};
    private static final int SLOT_Y = 20;

    private final ServerRackBlockEntity rack;
    private final ContainerData data;

    public ServerRackMenu(int id, Inventory inv, ServerRackBlockEntity rack) {
        this(id, inv, rack, backedData(rack));
    }

    public ServerRackMenu(int id, Inventory inv, RegistryFriendlyByteBuf buf) {
        // Client path: resolve throws if the position no longer holds a server rack.
        this(id, inv, resolve(inv, buf.readBlockPos()), new SimpleContainerData(DATA_SIZE));
    }

    private ServerRackMenu(int id, Inventory inv, ServerRackBlockEntity rack, ContainerData data) {
        // Passes the rack's own block instead of a fixed one, because one block entity type serves
        // all six rack variants.
        super(DFMenus.SERVER_RACK.get(), id, inv.player.level(), rack.getBlockPos(),
                rack.getBlockState().getBlock());
        this.rack = rack;
        this.data = data;

        ItemStackHandler handler = rack.getInventory();
        for (int i = 0; i < SLOT_X.length; i++) {
            // Slot i uses handler slot i and sits 18 pixels right of the one before, from x 35 to
            // x 125.
            addSlot(new SlotItemHandler(handler, i, SLOT_X[i], SLOT_Y));
        }
        machineSlotCount = SLOT_X.length;
        addPlayerInventory(inv);
        addDataSlots(data);
    }

    private static ServerRackBlockEntity resolve(Inventory inv, BlockPos pos) {
        BlockEntity be = inv.player.level().getBlockEntity(pos);
        if (be instanceof ServerRackBlockEntity rack) return rack;
        throw new IllegalStateException("No Server Rack at " + pos);
    }

    private static ContainerData backedData(final ServerRackBlockEntity rack) {
        return new ContainerData() {
            @Override
            public int get(int index) {
                return switch (index) {
                    case 0 -> rack.getTemperatureInt();
                    case 1 -> rack.getEfficiencyPercent();
                    // Compute is scaled by ten into an int so that one decimal place survives
                    // syncing.
                    case 2 -> rack.getComputeTimesTen();
                    case 3 -> rack.getStatusOrdinal();
                    default -> 0;
                };
            }

            @Override
            public void set(int index, int value) {
                // Read-only.
            }

            @Override
            public int getCount() {
                return DATA_SIZE;
            }
        };
    }

    public int getTemperature() {
        return data.get(0);
    }

    public int getEfficiencyPercent() {
        return data.get(1);
    }

    public double getComputePerTick() {
        // Undoes the scaling: a synced 37 gives 3.7 compute per tick.
        return data.get(2) / 10.0;
    }

    public int getStatusOrdinal() {
        return data.get(3);
    }
}
