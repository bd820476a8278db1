package com.lanvovex.createdataforge.block;

/**
 * Kinds of Neural Core structure blocks.
 */
public enum NeuralCorePartType {
    /**
     * Held on each NeuralCorePartBlock instance. CASING is what the codec always rebuilds.
     */
    CASING,
    MATRIX,
    QUANTUM,
    CHAMBER,
    STABILIZER,
    COOLANT_PORT,
    POWER_INPUT,
    VENTILATION,
    SAFETY,
    HEAT_SHIELD
}
