package com.lanvovex.createdataforge.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Liquid cooling pump. A coolant source for adjacent coolant pipes, and the strongest block cooling a
 * server rack can get from a neighbour.
 * Has no block entity: racks and pipes only test for the block.
 */
public class LiquidCoolingPumpBlock extends Block {

    public static final MapCodec<LiquidCoolingPumpBlock> CODEC = simpleCodec(LiquidCoolingPumpBlock::new);

    public LiquidCoolingPumpBlock(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    protected MapCodec<LiquidCoolingPumpBlock> codec() {
        return CODEC;
    }
}
