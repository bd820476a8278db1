/*
 * Shows aggregate stats of the data network containing a monitor block, with no item slots. On the
 * server, every read of the ContainerData looks up the network at the monitor's position again and
 * converts its values to ints. On the client, a blank SimpleContainerData receives those ints and
 * the getters read them back. The client constructor resolves the monitor from the position in the
 * open packet and throws if none is there.
 */
package com.lanvovex.createdataforge.menu;

import com.lanvovex.createdataforge.blockentity.DataMonitorBlockEntity;
import com.lanvovex.createdataforge.gameplay.network.DataNetwork;
import com.lanvovex.createdataforge.gameplay.network.DataNetworkManager;
import com.lanvovex.createdataforge.registry.DFMenus;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.level.block.entity.BlockEntity;

// Whole-network data readout: rack count, provided/demand/deliverable aggregates,
// cable count and throughput of the network at the monitor, synced as plain ints.
public class DataMonitorMenu extends DFMenu {

    /**
     * Must match indices 0–6 of backedData and the getters below.
     */
    private static final int DATA_SIZE = 7;

    // sentinel synced in place of an infinite (unlimited) network throughput
    public static final int UNLIMITED_THROUGHPUT = -1;

    private final ContainerData data;

    // server
    public DataMonitorMenu(int id, Inventory inv, DataMonitorBlockEntity monitor) {
        this(id, inv, monitor, backedData(monitor));
    }

    public DataMonitorMenu(int id, Inventory inv, RegistryFriendlyByteBuf buf) {
        this(id, inv, resolve(inv, buf.readBlockPos()), new SimpleContainerData(DATA_SIZE));
    }

    private DataMonitorMenu(int id, Inventory inv, DataMonitorBlockEntity monitor, ContainerData data) {
        super(DFMenus.DATA_MONITOR.get(), id, inv.player.level(), monitor.getBlockPos(),
                monitor.getBlockState().getBlock());
        this.data = data;
        // no machine slots — only the synced network stats
        addDataSlots(data);
    }

    private static DataMonitorBlockEntity resolve(Inventory inv, BlockPos pos) {
        BlockEntity be = inv.player.level().getBlockEntity(pos);
        if (be instanceof DataMonitorBlockEntity monitor) {
            return monitor;
        }
        throw new IllegalStateException("No Data Monitor at " + pos);
    }

    private static ContainerData backedData(DataMonitorBlockEntity monitor) {
        return new ContainerData() {
            @Override
            public int get(int index) {
                // The network is looked up on every get call, so each synced value reflects the
                // network at the monitor right now. With no level or no network, every index
                // yields 0, which also clears the flag at index 0.
                DataNetwork network = monitor.getLevel() == null
                        ? null : DataNetworkManager.forLevel(monitor.getLevel()).networkAt(monitor.getBlockPos());
                if (network == null) {
                    return 0;
                }
                return switch (index) {
                    // Always 1 here, so the client can tell an existing network apart from the
                    // all-zero no-network case.
                    case 0 -> 1; // networked flag
                    case 1 -> network.getRackCount();
                    // Double aggregates are rounded to the nearest int; for example, 12.6 becomes
                    // 13.
                    case 2 -> (int) Math.round(network.getLastProvided());
                    case 3 -> (int) Math.round(network.getLastDemand());
                    case 4 -> (int) Math.round(network.getLastDeliverable());
                    case 5 -> network.cableCount();
                    // An infinite throughput is replaced by UNLIMITED_THROUGHPUT instead of being
                    // rounded. Finite values are rounded, so 40.4 becomes 40.
                    case 6 -> Double.isInfinite(network.getThroughput())
                            ? UNLIMITED_THROUGHPUT : (int) Math.round(network.getThroughput());
                    default -> 0;
                };
            }

            @Override
            public void set(int index, int value) {
                // read-only (server-owned)
            }

            @Override
            public int getCount() {
                return DATA_SIZE;
            }
        };
    }

    /**
     * True only while the server found a network, since index 0 is 1 then and 0 otherwise.
     */
    public boolean hasNetwork() { return data.get(0) != 0; }

    public int getRackCount() { return data.get(1); }

    public int getProvided() { return data.get(2); }

    public int getDemand() { return data.get(3); }

    public int getDeliverable() { return data.get(4); }

    public int getCableCount() { return data.get(5); }

    /** Returns DataMonitorMenu.UNLIMITED_THROUGHPUT when unlimited, else the rounded throughput. */
    public int getThroughput() { return data.get(6); }
}
