package com.lanvovex.createdataforge.gameplay.network;

/**
 * A block that draws Data Power from the network.
 */
public interface IDataPowerConsumer {
    /** Requested power for this update cycle. */
    double getPowerDemand();

    /** Called with the power actually supplied after network allocation. */
    void setSuppliedPower(double power);
}
