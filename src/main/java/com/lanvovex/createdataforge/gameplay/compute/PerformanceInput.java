package com.lanvovex.createdataforge.gameplay.compute;

/**
 * Everything {@link DataForgePerformanceCalculator} needs for one rack tick: whether a server board
 * is installed, the rack's base compute, power and heat, the summed efficiency bonus and component
 * cooling, the power the network delivered, the rack's temperature, cooling from neighbouring
 * blocks and fans, and the selected {@link ComputeMode}.
 */
public record PerformanceInput(
        boolean hasServerBoard,
        double baseCompute,
        double basePower,
        double baseHeat,
        double efficiencyBonus,
        double coolingPower,
        double availablePower,
        double temperature,
        double externalCoolingPerTick,
        ComputeMode mode) {
}
