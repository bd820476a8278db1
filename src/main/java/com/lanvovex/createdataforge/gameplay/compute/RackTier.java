package com.lanvovex.createdataforge.gameplay.compute;

/**
 * Rack specialisation tiers. Each tier carries a compute multiplier, a buffer bonus and an
 * efficiency bonus.
 */
public enum RackTier {
    /**
     * Arguments are compute multiplier, buffer bonus and efficiency bonus. For example, AI doubles
     * compute, adds 6000 buffer and 15% efficiency.
     */
    BASIC(1.0, 0D, 0D),
    ADVANCED(1.5, 4000D, 0.05),
    /**
     * GPU and ASIC carry identical values.
     */
    GPU(1.6, 2000D, 0D),
    ASIC(1.6, 2000D, 0D),
    STORAGE(1.1, 16000D, 0D),
    AI(2.0, 6000D, 0.15);

    /** Compute multiplier of this tier. */
    private final double computeMultiplier;
    /** Flat bonus to the rack's buffer. */
    private final double bufferBonus;
    /** Extra efficiency fraction of this tier. */
    private final double efficiencyBonus;

    RackTier(double computeMultiplier, double bufferBonus, double efficiencyBonus) {
        this.computeMultiplier = computeMultiplier;
        this.bufferBonus = bufferBonus;
        this.efficiencyBonus = efficiencyBonus;
    }

    public double computeMultiplier() {
        return computeMultiplier;
    }

    public double bufferBonus() {
        return bufferBonus;
    }

    public double efficiencyBonus() {
        return efficiencyBonus;
    }
}
