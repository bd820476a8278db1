package com.lanvovex.createdataforge.gameplay.compute;

import com.lanvovex.createdataforge.config.DataForgeServerConfig;

/**
 * The server-config-driven balance values for performance and heat, grouped so calculators can run
 * without a live config.
 */
public record PerformanceBalance(double baseRackCompute, double shutdownTemperature) {

    /** Reads the balance from the current server config. */
    public static PerformanceBalance fromConfig() {
        // Values are read at the moment of the call, not cached.
        return new PerformanceBalance(
                DataForgeServerConfig.BASE_RACK_COMPUTE.get(),
                DataForgeServerConfig.RACK_SHUTDOWN_TEMPERATURE.get());
    }

    /** Fixed default balance values. */
    public static PerformanceBalance defaults() {
        // baseRackCompute 4.0 and shutdown 105.0; these are independent of the configured values.
        return new PerformanceBalance(4.0, 105.0);
    }
}
