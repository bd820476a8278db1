package com.lanvovex.createdataforge.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Coolant tank. A coolant source for adjacent coolant pipes, and it cools a server rack it touches.
 * Has no block entity: racks and pipes only test for the block.
 */
public class CoolantTankBlock extends Block {

    public static final MapCodec<CoolantTankBlock> CODEC = simpleCodec(CoolantTankBlock::new);

    public CoolantTankBlock(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    protected MapCodec<CoolantTankBlock> codec() {
        return CODEC;
    }
}
