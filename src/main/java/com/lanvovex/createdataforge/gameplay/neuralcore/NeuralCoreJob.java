/*
 * Defines the compute jobs a neural core can run, each with a compute cost, a heat factor,
 * ingredient requirements and an output item. Items are held as suppliers and resolved only when
 * matches or createOutput runs. NONE is a placeholder with zero cost, no inputs and a supplier
 * returning null, so createOutput gives an empty stack for it. Lookups by id or ordinal fall back
 * to NONE instead of returning null, and selectable lists the player-facing jobs separately from
 * values().
 */
package com.lanvovex.createdataforge.gameplay.neuralcore;

import com.lanvovex.createdataforge.registry.DFItems;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Selectable advanced compute job, with its compute cost, heat factor, required inputs and output.
 */
public enum NeuralCoreJob {
    /**
     * NONE's output supplier returns null, which createOutput turns into ItemStack.EMPTY.
     */
    NONE("none", 0, 0.0, List.of(), () -> null, 0),
    AI_TRAINING("ai_training", 240_000, 0.0,
            List.of(new Ingredient(DFItems.BLANK_DATA_DRIVE, 1),
                    new Ingredient(DFItems.NEURAL_MATRIX, 1),
                    new Ingredient(DFItems.DATA_CREDIT, 8)),
            DFItems.TRAINED_AI_MODEL, 1),
    WORLD_SIMULATION("world_simulation", 420_000, 0.15,
            List.of(new Ingredient(DFItems.RENDERED_DATA_DRIVE, 1),
                    new Ingredient(DFItems.QUANTUM_PROCESSOR, 1),
                    new Ingredient(DFItems.ENCRYPTED_DATA_FRAGMENT, 2)),
            DFItems.SIMULATION_CORE, 1),
    MARKET_PREDICTION("market_prediction", 180_000, 0.0,
            List.of(new Ingredient(DFItems.DATA_CREDIT, 16),
                    new Ingredient(DFItems.ENCRYPTED_DATA_FRAGMENT, 1)),
            DFItems.MARKET_PREDICTION_DATA, 1),
    QUANTUM_OPTIMIZATION("quantum_optimization", 300_000, 0.1,
            List.of(new Ingredient(DFItems.QUANTUM_PROCESSOR, 1),
                    new Ingredient(DFItems.NEURAL_MATRIX, 1)),
            DFItems.OPTIMIZED_ALGORITHM, 1),
    /**
     * The only job built with singularityOnly set; every other job uses the six-argument
     * constructor, which passes false.
     */
    SINGULARITY_COMPUTATION("singularity_computation", 1_200_000, 0.5,
            List.of(new Ingredient(DFItems.QUANTUM_PROCESSOR, 2),
                    new Ingredient(DFItems.NEURAL_MATRIX, 2),
                    new Ingredient(DFItems.BRASS_BIT, 4),
                    new Ingredient(DFItems.FLUX_COIN, 4),
                    new Ingredient(DFItems.ENCRYPTED_DATA_FRAGMENT, 4)),
            DFItems.SINGULARITY_SHARD, 1, true);

    /** A required ingredient: item and minimum count. */
    public record Ingredient(Supplier<? extends Item> item, int count) {
        /**
         * Checks a single stack against item and count: a stack of 10 data credits satisfies
         * AI_TRAINING's count of 8, while a stack of 7 does not.
         */
        public boolean matches(ItemStack stack) {
            return stack.is(item.get()) && stack.getCount() >= count;
        }
    }

    private final String id;
    private final long computeCost;
    /**
     * Extra heat weight per job: 0.0 for AI training and market prediction, rising to 0.5 for
     * singularity computation.
     */
    private final double heatFactor;
    private final List<Ingredient> inputs;
    private final Supplier<? extends Item> output;
    private final int outputCount;
    private final boolean singularityOnly;

    NeuralCoreJob(String id, long computeCost, double heatFactor, List<Ingredient> inputs,
                  Supplier<? extends Item> output, int outputCount) {
        this(id, computeCost, heatFactor, inputs, output, outputCount, false);
    }

    NeuralCoreJob(String id, long computeCost, double heatFactor, List<Ingredient> inputs,
                  Supplier<? extends Item> output, int outputCount, boolean singularityOnly) {
        this.id = id;
        this.computeCost = computeCost;
        this.heatFactor = heatFactor;
        // Stored as given; every constant passes List.of, which is unmodifiable, so callers of
        // inputs() cannot change a job's requirements.
        this.inputs = inputs;
        this.output = output;
        this.outputCount = outputCount;
        this.singularityOnly = singularityOnly;
    }

    public String getId() {
        return id;
    }

    public long computeCost() {
        return computeCost;
    }

    public double heatFactor() {
        return heatFactor;
    }

    public List<Ingredient> inputs() {
        return inputs;
    }

    public boolean isSingularityOnly() {
        return singularityOnly;
    }

    /** Output stack of this job, or empty when the job has no output item. */
    public ItemStack createOutput() {
        // Otherwise a fresh stack of outputCount items, which is 1 for every current job.
        return output.get() == null ? ItemStack.EMPTY : new ItemStack(output.get(), outputCount);
    }

    public String translationKey() {
        return "createdataforge.neural_core.job." + id;
    }

    /** Jobs selectable by players (excludes NONE). */
    public static NeuralCoreJob[] selectable() {
        // Built by hand rather than from values(), so a new job constant must also be added here
        // to become selectable.
        return new NeuralCoreJob[]{AI_TRAINING, WORLD_SIMULATION, MARKET_PREDICTION,
                QUANTUM_OPTIMIZATION, SINGULARITY_COMPUTATION};
    }

    public static NeuralCoreJob byName(String name) {
        for (NeuralCoreJob j : values()) {
            if (j.id.equals(name)) {
                return j;
            }
        }
        // Unknown or null names give NONE, since equals on a null argument is false.
        return NONE;
    }

    public static NeuralCoreJob byOrdinalSafe(int ordinal) {
        NeuralCoreJob[] v = values();
        // Depends on declaration order: ordinal 2 gives WORLD_SIMULATION, while -1 or 6 (past the
        // six constants) gives NONE, so reordering constants changes what stored ordinals mean.
        return ordinal >= 0 && ordinal < v.length ? v[ordinal] : NONE;
    }
}
