package com.lanvovex.createdataforge.block;

import com.lanvovex.createdataforge.registry.DFBlockEntities;
import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/**
 * Hash controller block. Carries an {@code active} block state property while racks deliver
 * compute to it.
 */
public class HashControllerBlock extends DFMachineBlock {

    public static final MapCodec<HashControllerBlock> CODEC = simpleCodec(HashControllerBlock::new);
    /** Set by the block entity, so the model can show whether the machine is working. */
    public static final BooleanProperty ACTIVE = BooleanProperty.create("active");

    public HashControllerBlock(BlockBehaviour.Properties props) {
        super(props);
        // Built on defaultBlockState(), so DFMachineBlock's facing default stays in place.
        registerDefaultState(defaultBlockState().setValue(ACTIVE, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Keeps DFMachineBlock's FACING. ACTIVE is added alongside it.
        super.createBlockStateDefinition(builder);
        builder.add(ACTIVE);
    }

    @Override
    protected MapCodec<HashControllerBlock> codec() {
        return CODEC;
    }

    @Override
    public BlockEntityType<?> getBlockEntityType() {
        return DFBlockEntities.HASH_CONTROLLER.get();
    }
}
