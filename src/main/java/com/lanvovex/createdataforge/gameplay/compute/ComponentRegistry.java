package com.lanvovex.createdataforge.gameplay.compute;

import com.lanvovex.createdataforge.registry.DFItems;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.world.item.Item;

/**
 * Maps each {@link DFItems component item} to its {@link ComponentStats}. The map is built lazily
 * on first lookup.
 */
public final class ComponentRegistry {

    /**
     * Null until the first get(); build() assigns it once and it is not replaced afterwards.
     */
    private static Map<Item, ComponentStats> stats;

    /** The stats for a component item, or {@link ComponentStats#NONE} for anything else. */
    public static ComponentStats get(Item item) {
        // Built on first call rather than at class load, so the DFItems entries are only resolved
        // by the first lookup.
        if (stats == null) {
            build();
        }
        return stats.getOrDefault(item, ComponentStats.NONE);
    }

    /** Whether the item is installable into a data rack at all. */
    public static boolean isComponent(Item item) {
        // Only NONE has a null slot, so every mapped item counts, including the stat-less board
        // and storage.
        return get(item).slot() != null;
    }

    private static void build() {
        // Identity map: items are matched by reference, not equals().
        Map<Item, ComponentStats> map = new IdentityHashMap<>();

        // Base board - no stats of its own.
        map.put(DFItems.SERVER_BOARD.get(), new ComponentStats(ComponentSlot.SERVER_BOARD, 0, 0, 0, 0, 0));

        // Processors - the core compute source, scaling with tier.
        map.put(DFItems.BASIC_PROCESSOR.get(), ComponentStats.processor(8, 16, 1));
        map.put(DFItems.ADVANCED_PROCESSOR.get(), ComponentStats.processor(18, 28, 2));
        map.put(DFItems.QUANTUM_PROCESSOR.get(), ComponentStats.processor(40, 50, 4));

        // Accelerators - extra compute at a higher power and heat cost.
        map.put(DFItems.GRAPHICS_CARD.get(), ComponentStats.accelerator(24, 48, 4));
        map.put(DFItems.GRAPHICS_CARD_RTX.get(), ComponentStats.accelerator(48, 80, 7));
        map.put(DFItems.ASIC_MINER.get(), ComponentStats.accelerator(40, 64, 6));

        // Memory - computes nothing itself, just makes compute units stretch further.
        map.put(DFItems.MEMORY_MODULE.get(), ComponentStats.memory(0.10, 0.5));
        map.put(DFItems.MEMORY_MODULE_16GB.get(), ComponentStats.memory(0.20, 0.7));
        map.put(DFItems.MEMORY_MODULE_32GB.get(), ComponentStats.memory(0.35, 1.0));

        // Storage adds no live stats.
        map.put(DFItems.STORAGE_MODULE.get(), new ComponentStats(ComponentSlot.STORAGE, 0, 0, 0, 0, 0));

        // Cooling - soaks excess heat, does no compute of its own.
        map.put(DFItems.COOLING_MODULE.get(), ComponentStats.cooling(2.0));

        // Assigned only after every entry is in, so the field never holds a partly filled map.
        stats = map;
    }

    private ComponentRegistry() {
    }
}
