// Stand-in for Create's KineticBlock; not Create's code.
package com.simibubi.create.content.kinetics.base;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/** A block that takes part in rotation; its entity is a KineticBlockEntity. */
public abstract class KineticBlock extends Block {
    public KineticBlock(Properties properties) {
        super(properties);
    }

    /** The axis it turns on; the host sets speeds directly and does not read it. */
    public abstract Direction.Axis getRotationAxis(BlockState state);

    public abstract boolean hasShaftTowards(LevelReader level, BlockPos pos, BlockState state, Direction face);
}
