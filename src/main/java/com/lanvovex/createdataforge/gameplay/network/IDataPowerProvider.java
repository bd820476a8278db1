package com.lanvovex.createdataforge.gameplay.network;

/**
 * A block that supplies Data Power; {@link DataNetwork} reads this to compute
 * supply.
 */
public interface IDataPowerProvider {
    /**
     * Power available for distribution this update cycle.
     */
    double getProvidedPower();
}
