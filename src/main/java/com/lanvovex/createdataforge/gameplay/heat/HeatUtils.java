package com.lanvovex.createdataforge.gameplay.heat;

import com.lanvovex.createdataforge.config.DataForgeServerConfig;
import com.lanvovex.createdataforge.gameplay.compute.DataForgePerformanceCalculator;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluids;

/**
 * Shared thermal logic so heat sources and sinks dissipate and clamp heat the same way.
 */
public final class HeatUtils {
    /** Fraction of the temperature gap to ambient shed per tick under natural cooling. */
    private static final double NATURAL_DISSIPATION_FACTOR = 0.02;

    /** Heat shed per tick under natural cooling, proportional to the gap above {@code ambient}. */
    public static double naturalDissipation(double temperature, double ambient) {
        // For example, 80° against ambient 20 sheds 1.2 per tick. Below ambient this returns 0, so
        // it never warms a machine.
        return Math.max(0D, (temperature - ambient) * NATURAL_DISSIPATION_FACTOR);
    }

    /**
     * Effective ambient temperature for a machine at this position. The Nether and cold biomes shift
     * the configured baseline, and adjacent water makes it a few degrees cooler.
     */
    public static double ambientTemperature(Level level, BlockPos pos) {
        double ambient = DataForgeServerConfig.AMBIENT_TEMPERATURE.get();

        if (level.dimension() == Level.NETHER) {
            // The Nether replaces the configured baseline with a fixed 45 rather than offsetting
            // it.
            ambient = 45D;
        } else {
            float biomeTemp = level.getBiome(pos).value().getBaseTemperature();
            // Inclusive threshold; cold biomes also replace the baseline, with 10.
            if (biomeTemp <= 0.15F) {
                ambient = 10D; // snow/ice biomes run noticeably cooler
            }
        }

        if (hasAdjacentWater(level, pos)) {
            // Applied after the dimension and biome step, so it stacks with both; for example, the
            // Nether with water gives 42.
            ambient -= 3D;
        }
        return ambient;
    }

    private static boolean hasAdjacentWater(Level level, BlockPos pos) {
        // Checks all six sides, including above and below. Only water source blocks match
        // Fluids.WATER; flowing water does not.
        for (Direction dir : Direction.values()) {
            if (level.getFluidState(pos.relative(dir)).is(Fluids.WATER)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Moves {@code temperature} toward {@code ambient} by up to {@code rate}, never overshooting past
     * ambient.
     */
    public static double relaxToward(double temperature, double ambient, double rate) {
        if (temperature > ambient) {
            // For example, 25 toward 20 at rate 10 gives 20, not 15.
            return Math.max(ambient, temperature - rate);
        }
        if (temperature < ambient) {
            return Math.min(ambient, temperature + rate);
        }
        return temperature;
    }

    /**
     * Adds {@code delta} to {@code temperature}, clamped to the configured ceiling and to never drop
     * below the lower of {@code ambient} and the current temperature. A temperature already below
     * ambient is held where it is instead of being raised to ambient.
     */
    public static double applyHeat(double temperature, double delta, double ambient) {
        double max = DataForgeServerConfig.RACK_MAX_TEMPERATURE.get();
        // For example, 15° with ambient 20 and delta -5 stays 15, while 30° with delta -20 stops
        // at 20.
        double floor = Math.min(ambient, temperature);
        return Mth.clamp(temperature + delta, floor, max);
    }

    /**
     * Maps a temperature and run-state to a coarse {@link HeatStatus}, with {@link HeatStatus#RUNNING}
     * and {@link HeatStatus#THROTTLED} distinguished only while actually active.
     */
    public static HeatStatus statusFor(double temperature, boolean active) {
        double shutdown = DataForgeServerConfig.RACK_SHUTDOWN_TEMPERATURE.get();
        double critical = DataForgeServerConfig.RACK_CRITICAL_TEMPERATURE.get();
        // Critical is checked first, so if it is configured at or below shutdown, SHUTDOWN is
        // never returned.
        if (temperature >= critical) {
            return HeatStatus.CRITICAL;
        }
        if (temperature >= shutdown) {
            return HeatStatus.SHUTDOWN;
        }
        // SHUTDOWN and CRITICAL are reported even for an inactive machine.
        if (!active) {
            return HeatStatus.IDLE;
        }
        // THROTTLE_LIGHT, not taken from config.
        if (temperature > DataForgePerformanceCalculator.THROTTLE_LIGHT) {
            return HeatStatus.THROTTLED;
        }
        return HeatStatus.RUNNING;
    }

    private HeatUtils() {
    }
}
