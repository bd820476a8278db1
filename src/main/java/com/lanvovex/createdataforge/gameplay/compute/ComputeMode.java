package com.lanvovex.createdataforge.gameplay.compute;

import net.minecraft.util.StringRepresentable;

/**
 * The operating mode of a rack. Modes trade peak compute against heat and power draw:
 *
 * <ul>
 *   <li>{@link #ECO} - lower heat, lower performance.</li>
 *   <li>{@link #BALANCED} - the default.</li>
 *   <li>{@link #PERFORMANCE} - higher heat and power draw.</li>
 *   <li>{@link #OVERCLOCK} - maximum performance, but likely to overheat.</li>
 * </ul>
 */
public enum ComputeMode implements StringRepresentable {
    /**
     * Arguments are name, then compute, heat and power multipliers in that order. For example,
     * OVERCLOCK gives 1.5× compute for 1.8× heat and 1.3× power.
     */
    ECO("eco", 0.6, 0.5, 0.7),
    BALANCED("balanced", 1.0, 1.0, 1.0),
    PERFORMANCE("performance", 1.25, 1.4, 1.2),
    OVERCLOCK("overclock", 1.5, 1.8, 1.3);

    /**
     * Serialized name; byName matches against it exactly.
     */
    private final String name;
    /** Multiplier applied to compute produced. */
    private final double computeMultiplier;
    /** Multiplier applied to heat generated. */
    private final double heatMultiplier;
    /** Multiplier applied to power required. */
    private final double powerMultiplier;

    ComputeMode(String name, double computeMultiplier, double heatMultiplier, double powerMultiplier) {
        this.name = name;
        this.computeMultiplier = computeMultiplier;
        this.heatMultiplier = heatMultiplier;
        this.powerMultiplier = powerMultiplier;
    }

    public double computeMultiplier() {
        return computeMultiplier;
    }

    public double heatMultiplier() {
        return heatMultiplier;
    }

    public double powerMultiplier() {
        return powerMultiplier;
    }

    /** The next mode in declaration order, wrapping around. */
    public ComputeMode next() {
        ComputeMode[] values = values();
        // OVERCLOCK wraps back to ECO, and adding a constant changes the cycle.
        return values[(ordinal() + 1) % values.length];
    }

    public static ComputeMode byName(String name) {
        for (ComputeMode mode : values()) {
            if (mode.name.equals(name)) {
                return mode;
            }
        }
        // Unknown or null names fall back to BALANCED rather than failing.
        return BALANCED;
    }

    public static ComputeMode byId(int id) {
        ComputeMode[] values = values();
        // The id is the ordinal, so reordering constants changes what stored ids mean.
        // Out-of-range ids give BALANCED.
        return id >= 0 && id < values.length ? values[id] : BALANCED;
    }

    @Override
    public String getSerializedName() {
        return name;
    }
}
