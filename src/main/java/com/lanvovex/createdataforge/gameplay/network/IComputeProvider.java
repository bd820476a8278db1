package com.lanvovex.createdataforge.gameplay.network;

/**
 * A block that can supply compute units to the network.
 */
public interface IComputeProvider {
    /**
     * Units of stored/available compute this block can contribute to its
     * network right now.
     */
    double getStoredCompute();

    /**
     * Drains up to {@code amount} compute, returning how much was actually
     * taken.
     */
    double drainCompute(double amount);
}
