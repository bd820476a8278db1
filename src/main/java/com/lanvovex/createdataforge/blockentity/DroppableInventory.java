package com.lanvovex.createdataforge.blockentity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

/**
 * Implemented by block entities whose item inventories can be dropped into
 * the world.
 */
public interface DroppableInventory {
    /**
     * Spawns every stored stack as items at pos.
     */
    void dropContents(Level level, BlockPos pos);
}
