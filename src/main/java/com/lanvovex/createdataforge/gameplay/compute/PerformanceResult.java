package com.lanvovex.createdataforge.gameplay.compute;

/**
 * Result of a single tick's performance/heat calculation, returned by
 * {@link DataForgePerformanceCalculator}.
 */
public record PerformanceResult(
        double computeUnitsPerTick,
        double heatGeneratedPerTick,
        double energyRequiredPerTick,
        double efficiency,
        double failureChance,
        double hashRate) {

    /**
     * Efficiency 0 here, so an idle rack shows 0%.
     */
    public static final PerformanceResult IDLE = new PerformanceResult(0D, 0D, 0D, 0D, 0D, 0D);

    public boolean isProducing() {
        return computeUnitsPerTick > 0D;
    }

    /** Efficiency as an integer percentage (0-100+), e.g. for display. */
    public int efficiencyPercent() {
        // From the calculator this is the throttle, at most 1, so it tops out at 100. For example,
        // 0.63 becomes 63.
        return (int) Math.round(efficiency * 100D);
    }
}
