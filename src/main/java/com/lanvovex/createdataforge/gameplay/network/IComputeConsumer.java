package com.lanvovex.createdataforge.gameplay.network;

/**
 * Marker for a block that consumes compute from the network.
 */
public interface IComputeConsumer {
}
