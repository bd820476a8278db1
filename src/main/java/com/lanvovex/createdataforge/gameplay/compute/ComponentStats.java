package com.lanvovex.createdataforge.gameplay.compute;

/**
 * The performance contribution of one installed rack component: which {@link ComponentSlot} it
 * fills plus its additive stats.
 *
 * <p>The fields are compute units added, power required, heat produced, an efficiency bonus (a
 * fraction added to the compute multiplier) and extra cooling power.
 */
public record ComponentStats(
        ComponentSlot slot,
        double computeAdd,
        double powerAdd,
        double heatAdd,
        double efficiencyBonus,
        double coolingAdd) {

    /** Stats of an item that is not a valid rack component at all. */
    public static final ComponentStats NONE = new ComponentStats(null, 0, 0, 0, 0, 0);

    /** A processor: compute source. */
    public static ComponentStats processor(double compute, double power, double heat) {
        // Processors never carry an efficiency bonus or cooling.
        return new ComponentStats(ComponentSlot.PROCESSOR, compute, power, heat, 0, 0);
    }

    /** An accelerator: additional compute source. */
    public static ComponentStats accelerator(double compute, double power, double heat) {
        return new ComponentStats(ComponentSlot.ACCELERATOR, compute, power, heat, 0, 0);
    }

    /** Memory: no compute of its own, only an efficiency bonus. */
    public static ComponentStats memory(double efficiencyBonus, double heat) {
        // Arguments run bonus then heat, and memory draws no power. For example, memory(0.10, 0.5)
        // adds 10% efficiency and 0.5 heat.
        return new ComponentStats(ComponentSlot.MEMORY, 0, 0, heat, efficiencyBonus, 0);
    }

    /** Cooling: extra cooling power, no compute. */
    public static ComponentStats cooling(double coolingAdd) {
        // Cooling adds no heat or power, so it is pure benefit to the rack.
        return new ComponentStats(ComponentSlot.COOLING, 0, 0, 0, 0, coolingAdd);
    }
}
