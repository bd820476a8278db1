/*
 * Defines the core's operating modes. Each mode scales compute, heat and power by its own
 * multipliers and carries a stress factor, a singularity flag and a display colour. The lowercase
 * id serves as the serialized name, the translation key suffix and the key for byName, which falls
 * back to OFFLINE. nextNormal climbs from OFFLINE to OVERCLOCK and wraps, and it never returns
 * SINGULARITY.
 */
package com.lanvovex.createdataforge.gameplay.neuralcore;

import net.minecraft.ChatFormatting;
import net.minecraft.util.StringRepresentable;

public enum NeuralCoreMode implements StringRepresentable {
    /**
     * OFFLINE zeroes every multiplier; above BALANCED heat grows faster than compute, e.g.
     * OVERCLOCK gives 2.4x compute for 2.8x heat and 2.2x power.
     */
    OFFLINE("offline", 0.0, 0.0, 0.0, 0.0, false, ChatFormatting.GRAY),
    ECO("eco", 0.5, 0.45, 0.6, 0.3, false, ChatFormatting.GREEN),
    BALANCED("balanced", 1.0, 1.0, 1.0, 0.6, false, ChatFormatting.AQUA),
    PERFORMANCE("performance", 1.6, 1.7, 1.5, 1.0, false, ChatFormatting.GOLD),
    OVERCLOCK("overclock", 2.4, 2.8, 2.2, 1.6, false, ChatFormatting.RED),
    SINGULARITY("singularity", 4.0, 4.5, 3.5, 2.6, true, ChatFormatting.LIGHT_PURPLE);

    private final String id;
    private final double computeMultiplier;
    private final double heatMultiplier;
    private final double powerMultiplier;
    private final double stressFactor;
    private final boolean singularity;
    private final ChatFormatting colour;

    NeuralCoreMode(String id, double computeMultiplier, double heatMultiplier, double powerMultiplier,
                   double stressFactor, boolean singularity, ChatFormatting colour) {
        this.id = id;
        this.computeMultiplier = computeMultiplier;
        this.heatMultiplier = heatMultiplier;
        this.powerMultiplier = powerMultiplier;
        this.stressFactor = stressFactor;
        this.singularity = singularity;
        this.colour = colour;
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

    /** Relative instability at this mode (0 = stable). */
    public double stressFactor() {
        return stressFactor;
    }

    public boolean isSingularity() {
        return singularity;
    }

    public boolean isRunning() {
        // Every mode except OFFLINE counts as running, SINGULARITY included.
        return this != OFFLINE;
    }

    public ChatFormatting getColour() {
        return colour;
    }

    public String translationKey() {
        return "createdataforge.neural_core.mode." + id;
    }

    /** Next normal mode up the ladder; OVERCLOCK and SINGULARITY wrap to OFFLINE. */
    public NeuralCoreMode nextNormal() {
        return switch (this) {
            case OFFLINE -> ECO;
            case ECO -> BALANCED;
            case BALANCED -> PERFORMANCE;
            case PERFORMANCE -> OVERCLOCK;
            // Any mode added later also lands in default and wraps to OFFLINE unless it gets its
            // own case.
            default -> OFFLINE;
        };
    }

    public static NeuralCoreMode byName(String name) {
        for (NeuralCoreMode m : values()) {
            if (m.id.equals(name)) {
                return m;
            }
        }
        // Unknown or null names give OFFLINE.
        return OFFLINE;
    }

    @Override
    public String getSerializedName() {
        // Returns the same id that byName matches, so a serialized mode reads back as the same
        // constant.
        return id;
    }
}
