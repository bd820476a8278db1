package com.lanvovex.createdataforge.gameplay.network;

import com.lanvovex.createdataforge.block.DataCableBlock;
import com.lanvovex.createdataforge.config.DataForgeServerConfig;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Per-dimension registry of {@link DataNetwork} components.
 *
 * <p>Nodes register/unregister their block position here. Periodically (every
 * {@code NETWORK_SCAN_INTERVAL_TICKS}, and only for loaded chunks) the
 * connected components are rediscovered through cable adjacency and power is
 * reallocated. The discovered component map is derived and rebuilt on each
 * scan.
 */
public final class DataNetworkManager {
    /**
     * This is static and keyed by dimension, and nothing is persisted. It holds only what nodes
     * register until clearAll is called.
     */
    private static final Map<ResourceKey<Level>, DataNetworkManager> MANAGERS = new HashMap<>();

    private final Set<BlockPos> nodes = new HashSet<>();
    private final Map<BlockPos, DataNetwork> networkByNode = new HashMap<>();
    private int timer;

    private DataNetworkManager() {
    }

    public static DataNetworkManager forLevel(Level level) {
        return MANAGERS.computeIfAbsent(level.dimension(), key -> new DataNetworkManager());
    }

    public static void clearAll() {
        MANAGERS.clear();
    }

    public void addNode(BlockPos pos) {
        nodes.add(pos.immutable());
    }

    public void removeNode(BlockPos pos) {
        nodes.remove(pos);
        // The mapping goes immediately, but the old DataNetwork still lists the node until the
        // next rebuild.
        networkByNode.remove(pos);
    }

    public DataNetwork networkAt(BlockPos pos) {
        return networkByNode.get(pos);
    }

    /** Runs the throttled network scan + power allocation. Cheap otherwise. */
    public void tick(ServerLevel level) {
        // Counted in calls, not game time. An interval of 1 or less rebuilds on every call.
        if (++timer < DataForgeServerConfig.NETWORK_SCAN_INTERVAL_TICKS.get()) {
            return;
        }
        timer = 0;
        rebuild(level);
    }

    private void rebuild(ServerLevel level) {
        // Nodes in unloaded chunks get no network here, so networkAt returns null for them until a
        // later scan.
        networkByNode.clear();

        // Only the first 256 cables counted feed the throughput, so cableCount never exceeds this.
        final int maxCables = 256;

        Set<BlockPos> visitedNodes = new HashSet<>();
        // Iterating a copy keeps changes to nodes during allocation from breaking the loop.
        for (BlockPos seed : new HashSet<>(nodes)) {
            // A node already reached from an earlier seed belongs to that component, so each
            // component is built once.
            if (visitedNodes.contains(seed) || !level.isLoaded(seed)) {
                continue;
            }
            DataNetwork network = discover(level, seed, visitedNodes, maxCables);
            for (BlockPos node : network.nodes()) {
                networkByNode.put(node, network);
            }
            network.allocatePower(level);
        }
    }

    /**
     * BFS over node + cable adjacency. Cables past {@code maxCables} are still
     * traversed but no longer counted toward the network's throughput.
     */
    private DataNetwork discover(ServerLevel level, BlockPos seed, Set<BlockPos> visitedNodes, int maxCables) {
        DataNetwork network = new DataNetwork();
        Set<BlockPos> seen = new HashSet<>();
        Queue<BlockPos> frontier = new ArrayDeque<>();
        frontier.add(seed);
        seen.add(seed);

        while (!frontier.isEmpty()) {
            BlockPos pos = frontier.poll();
            boolean isNode = nodes.contains(pos);
            BlockState state = level.getBlockState(pos);
            boolean isCable = state.getBlock() instanceof DataCableBlock;

            if (isNode) {
                network.addNode(pos);
                visitedNodes.add(pos);
            }
            // Cables past the cap still connect the graph and light up, but they no longer lower
            // the throughput.
            if (isCable && network.cableCount() < maxCables) {
                network.addCable(pos, ((DataCableBlock) state.getBlock()).getThroughput());
            } else if (isCable) {
                network.addUncountedCable(pos);
            }

            // Only expand through blocks that are part of the graph.
            if (!isNode && !isCable) {
                continue;
            }

            for (Direction dir : Direction.values()) {
                BlockPos next = pos.relative(dir);
                // Unloaded neighbours are not crossed, so an unloaded gap splits one network into
                // separate components.
                if (seen.contains(next) || !level.isLoaded(next)) {
                    continue;
                }
                boolean nextNode = nodes.contains(next);
                // Two nodes that touch directly connect even with no cable between them.
                boolean nextCable = level.getBlockState(next).getBlock() instanceof DataCableBlock;
                if (nextNode || nextCable) {
                    // Marking a position when it is queued ensures it is queued only once.
                    seen.add(next);
                    frontier.add(next);
                }
            }
        }

        return network;
    }
}
