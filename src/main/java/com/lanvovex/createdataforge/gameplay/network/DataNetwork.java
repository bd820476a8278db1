package com.lanvovex.createdataforge.gameplay.network;

import com.lanvovex.createdataforge.block.DataCableBlock;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A connected component of data nodes and cables.
 *
 * <p>Built by {@link DataNetworkManager}; it owns the member set and its power
 * bookkeeping.
 */
public class DataNetwork {
    private final Set<BlockPos> nodes = new HashSet<>();
    private final Set<BlockPos> cables = new HashSet<>();
    /** Cables past the count cap: lit with the rest, but neither counted nor limiting throughput. */
    private final Set<BlockPos> uncountedCables = new HashSet<>();
    /**
     * Starting at infinity lets the first cable set the minimum. After that it only ever
     * decreases.
     */
    private double minCableThroughput = Double.POSITIVE_INFINITY;

    private double lastProvided;
    private double lastDemand;
    private double lastDeliverable;
    private int rackCount;

    void addNode(BlockPos pos) {
        // Mutable positions are copied, because a position that changes after insertion would
        // corrupt the hash set.
        nodes.add(pos.immutable());
    }

    void addCable(BlockPos pos, double throughput) {
        // A duplicate cable does not touch the throughput.
        if (cables.add(pos.immutable())) {
            minCableThroughput = Math.min(minCableThroughput, throughput);
        }
    }

    void addUncountedCable(BlockPos pos) {
        uncountedCables.add(pos.immutable());
    }

    public Set<BlockPos> nodes() {
        return nodes;
    }

    public int cableCount() {
        return cables.size();
    }

    public double getLastProvided() {
        return lastProvided;
    }

    public double getLastDemand() {
        return lastDemand;
    }

    public double getLastDeliverable() {
        return lastDeliverable;
    }

    public int getRackCount() {
        return rackCount;
    }

    /** Lowest cable throughput; a network without cables is unconstrained. */
    public double getThroughput() {
        // With no cables, delivery is limited only by what providers supply.
        return cables.isEmpty() ? Double.POSITIVE_INFINITY : minCableThroughput;
    }

    /**
     * Distributes this network's provided Data Power among its consumers and
     * refreshes cable powered state.
     *
     * <p>Deliverable power is bounded by both the providers' power and the
     * cable throughput. Under-supply is distributed proportionally to demand,
     * so the sum of supplied power never exceeds the deliverable amount.
     */
    public void allocatePower(ServerLevel level) {
        double totalProvided = 0D;
        double totalDemand = 0D;
        int racks = 0;
        List<IDataPowerConsumer> consumers = new ArrayList<>();

        for (BlockPos pos : nodes) {
            // An unloaded node neither supplies power nor receives a setSuppliedPower call this
            // cycle.
            if (!level.isLoaded(pos)) {
                continue;
            }
            BlockEntity be = level.getBlockEntity(pos);
            if (be instanceof IDataPowerProvider provider) {
                // Negative values are floored at 0 so they cannot cancel out other providers.
                totalProvided += Math.max(0D, provider.getProvidedPower());
            }
            // A block entity can be both provider and consumer, and it is then counted on both
            // sides. Every consumer counts as a rack.
            if (be instanceof IDataPowerConsumer consumer) {
                consumers.add(consumer);
                totalDemand += Math.max(0D, consumer.getPowerDemand());
                racks++;
            }
        }

        // Example: 100 provided through a 60 throughput gives 60 deliverable.
        double deliverable = Math.min(totalProvided, getThroughput());

        for (IDataPowerConsumer consumer : consumers) {
            // The proportional guarantee assumes this returns the same demand as the first pass
            // did.
            double demand = Math.max(0D, consumer.getPowerDemand());
            double allocated;
            // With zero total demand everyone gets 0, which also avoids dividing by zero.
            if (totalDemand <= 0D) {
                allocated = 0D;
            } else if (totalDemand <= deliverable) {
                allocated = demand;
            } else {
                // Example: 60 deliverable shared between demands of 30 and 90 gives 15 and 45.
                allocated = deliverable * (demand / totalDemand);
            }
            consumer.setSuppliedPower(allocated);
        }

        lastProvided = totalProvided;
        lastDemand = totalDemand;
        lastDeliverable = deliverable;
        rackCount = racks;

        boolean powered = deliverable > 0D && totalDemand > 0D;
        Set<BlockPos> allCables = new HashSet<>(cables);
        allCables.addAll(uncountedCables);
        for (BlockPos cable : allCables) {
            if (!level.isLoaded(cable)) {
                continue;
            }
            BlockState state = level.getBlockState(cable);
            // The cable may have been replaced since the scan, so block and property are checked
            // again. The state is written only on a change, and UPDATE_CLIENTS sends it to clients
            // without neighbour updates.
            if (state.getBlock() instanceof DataCableBlock
                    && state.hasProperty(DataCableBlock.POWERED)
                    && state.getValue(DataCableBlock.POWERED) != powered) {
                level.setBlock(cable, state.setValue(DataCableBlock.POWERED, powered), Block.UPDATE_CLIENTS);
            }
        }
    }
}
