/*
 * Extends the machine block's state with two boolean flags, both false by default, and binds the
 * block to the controller block entity type from the registry.
 */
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
 * Neural Core controller block. Carries {@code active} and {@code overheated} block state properties.
 */
public class NeuralCoreControllerBlock extends DFMachineBlock {

    public static final MapCodec<NeuralCoreControllerBlock> CODEC = simpleCodec(NeuralCoreControllerBlock::new);
    public static final BooleanProperty ACTIVE = BooleanProperty.create("active");
    public static final BooleanProperty OVERHEATED = BooleanProperty.create("overheated");

    public NeuralCoreControllerBlock(BlockBehaviour.Properties props) {
        super(props);
        // defaultBlockState() already holds the parent's default values, so only the two new flags
        // are set and any parent properties keep their defaults.
        registerDefaultState(defaultBlockState().setValue(ACTIVE, false).setValue(OVERHEATED, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // The super call comes first so that any properties DFMachineBlock defines stay in the
        // state definition, and setValue on them keeps working.
        super.createBlockStateDefinition(builder);
        builder.add(ACTIVE, OVERHEATED);
    }

    @Override
    protected MapCodec<NeuralCoreControllerBlock> codec() {
        return CODEC;
    }

    @Override
    public BlockEntityType<?> getBlockEntityType() {
        return DFBlockEntities.NEURAL_CORE_CONTROLLER.get();
    }
}
