package com.lanvovex.createdataforge.block;

import com.lanvovex.createdataforge.blockentity.KineticDataDynamoBlockEntity;
import com.lanvovex.createdataforge.registry.DFBlockEntities;
import com.mojang.serialization.MapCodec;
import com.simibubi.create.content.kinetics.base.DirectionalKineticBlock;
import com.simibubi.create.foundation.block.IBE;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Kinetic data dynamo: takes rotation from a shaft at its back and feeds power into the data network.
 * {@code FACING} only sets which side the shaft enters from; the block entity reads the speed alone.
 */
public class KineticDataDynamoBlock extends DirectionalKineticBlock implements IBE<KineticDataDynamoBlockEntity> {

    public static final MapCodec<KineticDataDynamoBlock> CODEC = simpleCodec(KineticDataDynamoBlock::new);

    public KineticDataDynamoBlock(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    protected MapCodec<KineticDataDynamoBlock> codec() {
        return CODEC;
    }

    @Override
    public Direction.Axis getRotationAxis(BlockState state) {
        return state.getValue(FACING).getAxis();
    }

    @Override
    public boolean hasShaftTowards(LevelReader level, BlockPos pos, BlockState state, Direction face) {
        return face == state.getValue(FACING).getOpposite();
    }

    @Override
    public Class<KineticDataDynamoBlockEntity> getBlockEntityClass() {
        return KineticDataDynamoBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends KineticDataDynamoBlockEntity> getBlockEntityType() {
        return DFBlockEntities.KINETIC_DATA_DYNAMO.get();
    }
}
