package com.lanvovex.createdataforge.block;

import com.lanvovex.createdataforge.blockentity.CoolingFanBlockEntity;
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
 * Rotation-driven cooling fan. {@code FACING} is the direction it blows; a server rack in front of it is
 * cooled, and the shaft enters from the back.
 */
public class CoolingFanBlock extends DirectionalKineticBlock implements IBE<CoolingFanBlockEntity> {

    public static final MapCodec<CoolingFanBlock> CODEC = simpleCodec(CoolingFanBlock::new);

    public CoolingFanBlock(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    protected MapCodec<CoolingFanBlock> codec() {
        return CODEC;
    }

    @Override
    public Direction.Axis getRotationAxis(BlockState state) {
        return state.getValue(FACING).getAxis();
    }

    @Override
    public boolean hasShaftTowards(LevelReader level, BlockPos pos, BlockState state, Direction face) {
        // Only the back takes a shaft, so the front stays free to face the rack.
        return face == state.getValue(FACING).getOpposite();
    }

    @Override
    public Class<CoolingFanBlockEntity> getBlockEntityClass() {
        return CoolingFanBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends CoolingFanBlockEntity> getBlockEntityType() {
        return DFBlockEntities.COOLING_FAN.get();
    }
}
