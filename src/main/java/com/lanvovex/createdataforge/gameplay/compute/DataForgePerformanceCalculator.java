package com.lanvovex.createdataforge.gameplay.compute;

import net.minecraft.util.Mth;

/**
 * Pure performance and heat calculation for a data rack. Holds no Minecraft state.
 *
 * <p>compute units per tick =
 *   baseComputePerTick
 *   × clamp(availablePower / requiredPower, 0, 1)   // energy throttling
 *   × thermalMultiplier(temperature)                // overheat throttling
 *   × (1 + efficiencyBonus)                         // memory
 *   × modeComputeMultiplier                         // rack mode
 *
 * <p>heat generated per tick = baseHeatPerTick × clamp(power) × modeHeatMultiplier, minus cooling.
 */
public final class DataForgePerformanceCalculator {
    /** Base rack heat per tick. */
    public static final double RACK_BASE_HEAT = 0.2;
    /** Base rack power usage per tick. */
    public static final double RACK_BASE_POWER = 8.0;

    /** Temperature above which throttling begins at all. */
    public static final double THROTTLE_LIGHT = 60.0;
    /** Temperature above which throttling becomes significant. */
    public static final double THROTTLE_MEDIUM = 80.0;
    /** Temperature above which the rack is strongly throttled. */
    public static final double THROTTLE_HEAVY = 100.0;

    /** Computes a full performance result for the given inputs and balance values. */
    public static PerformanceResult calculate(PerformanceInput in, PerformanceBalance bal) {
        // With no board or no compute, everything is zero, including required power.
        if (!in.hasServerBoard() || in.baseCompute() <= 0D) {
            return PerformanceResult.IDLE;
        }

        double requiredPower = in.basePower() * in.mode().powerMultiplier();
        // Zero required power counts as fully powered. Oversupply is capped at a fraction of 1.
        double powerFraction = requiredPower <= 0D ? 1D : Mth.clamp(in.availablePower() / requiredPower, 0D, 1D);
        double thermal = thermalMultiplier(in.temperature(), bal.shutdownTemperature());

        // This throttle is what the result reports as efficiency.
        double throttle = powerFraction * thermal;
        double modeMul = in.mode().computeMultiplier();
        double efficiency = 1D + in.efficiencyBonus();
        // For example, base 8 at full power, 70° (0.9), memory 0.10 and PERFORMANCE (1.25) gives 8
        // × 0.9 × 1.1 × 1.25 = 9.9.
        double compute = in.baseCompute() * throttle * efficiency * modeMul;

        // Heat scales with the power fraction but not with thermal throttling.
        double heat = in.baseHeat() * powerFraction * in.mode().heatMultiplier();
        double cooling = in.coolingPower() + in.externalCoolingPerTick();
        // Negative when cooling exceeds heat, meaning the rack is shedding heat.
        double netHeat = heat - cooling;

        double failure = failureChance(in.temperature(), bal.shutdownTemperature());
        // Compute is reported both as compute units and as hashRate.
        return new PerformanceResult(compute, netHeat, requiredPower, throttle, failure, compute);
    }

    /**
     * Overheat throttling multiplier: no throttling up to {@code THROTTLE_LIGHT}, then 90%, then 70%
     * above {@code THROTTLE_MEDIUM}, then 40% above {@code THROTTLE_HEAVY}; at or above
     * {@code shutdownTemperature} the rack stops.
     */
    public static double thermalMultiplier(double temperature, double shutdownTemperature) {
        // Checked first, so a shutdown temperature below THROTTLE_HEAVY still stops the rack.
        if (temperature >= shutdownTemperature) {
            return 0D;
        }
        // Comparisons are strict: exactly 100 gives 0.7, and exactly 60 gives 1.0.
        if (temperature > THROTTLE_HEAVY) {
            return 0.4;
        }
        if (temperature > THROTTLE_MEDIUM) {
            return 0.7;
        }
        if (temperature > THROTTLE_LIGHT) {
            return 0.9;
        }
        return 1.0;
    }

    /**
     * Chance of a component failure this step: zero below the shutdown temperature, then rising by
     * 0.5% per degree above it, capped at 5%.
     */
    public static double failureChance(double temperature, double shutdownTemperature) {
        if (temperature < shutdownTemperature) {
            return 0D;
        }
        // For example, shutdown 105 at 110° gives 0.025. The 5% cap is reached 10° above shutdown,
        // and exactly at shutdown the chance is 0.
        return Math.min(0.05, (temperature - shutdownTemperature) * 0.005);
    }

    private DataForgePerformanceCalculator() {
    }
}
