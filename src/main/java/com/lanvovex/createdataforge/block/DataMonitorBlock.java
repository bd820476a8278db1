/*
 * Defines the data monitor as a machine block whose block entity comes from the registry's data
 * monitor type, and whose codec needs nothing beyond block properties.
 */
package com.lanvovex.createdataforge.block;

import com.lanvovex.createdataforge.registry.DFBlockEntities;
import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;

/** Data monitor block. */
public class DataMonitorBlock extends DFMachineBlock {

    public static final MapCodec<DataMonitorBlock> CODEC = simpleCodec(DataMonitorBlock::new);

    public DataMonitorBlock(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    protected MapCodec<DataMonitorBlock> codec() {

        return CODEC;
    }

    @Override
    public BlockEntityType<?> getBlockEntityType() {

        // The deferred entry is resolved on every call, so it must not be called before
        // registration has run.
        return DFBlockEntities.DATA_MONITOR.get();
    }
}
