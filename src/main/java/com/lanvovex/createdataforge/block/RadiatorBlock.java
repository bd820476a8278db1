package com.lanvovex.createdataforge.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Radiator. A coolant source for adjacent coolant pipes, and it passively cools a server rack it touches.
 * Has no block entity: racks and pipes only test for the block.
 */
public class RadiatorBlock extends Block {

    public static final MapCodec<RadiatorBlock> CODEC = simpleCodec(RadiatorBlock::new);

    public RadiatorBlock(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    protected MapCodec<RadiatorBlock> codec() {
        return CODEC;
    }
}
