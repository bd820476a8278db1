/*
 * One block class serves every Neural Core part kind. The kind sits in a final field set by the
 * constructor and is read through getPartType. The block state holds only two flags, and both
 * start false.
 */
package com.lanvovex.createdataforge.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/**
 * Neural Core structure block of a given {@link NeuralCorePartType}. Carries {@code active} and {@code hot} block
 * state properties and has no block entity.
 */
public class NeuralCorePartBlock extends Block {

    public static final BooleanProperty ACTIVE = BooleanProperty.create("active");
    public static final BooleanProperty HOT = BooleanProperty.create("hot");

    /**
     * The kind is not part of the block state, so each kind needs its own registered block
     * instance.
     */
    private final NeuralCorePartType type;

    public NeuralCorePartBlock(BlockBehaviour.Properties props, NeuralCorePartType type) {
        super(props);
        this.type = type;
        registerDefaultState(defaultBlockState()
                .setValue(ACTIVE, false)
                .setValue(HOT, false));
    }

    public NeuralCorePartType getPartType() {
        return type;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // There is no super call because Block itself adds no properties, so the state holds
        // exactly these two flags.
        builder.add(ACTIVE, HOT);
    }

    // The codec always builds casing parts.
    private static final MapCodec<NeuralCorePartBlock> CODEC =
            simpleCodec(props -> new NeuralCorePartBlock(props, NeuralCorePartType.CASING));

    @Override
    protected MapCodec<? extends Block> codec() {
        return CODEC;
    }
}
