package com.lanvovex.createdataforge.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.PipeBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

import org.jetbrains.annotations.Nullable;

/**
 * Data cable of a given throughput. Links visually to other data cables and to the machines that join the data
 * network; the {@code powered} property is true while its network delivers power.
 */
public class DataCableBlock extends PipeBlock {

    /** Set by DataNetwork after each power allocation. Shape updates leave it as it is. */
    public static final BooleanProperty POWERED = BooleanProperty.create("powered");

    // The codec always builds basic 128-throughput cables.
    public static final MapCodec<DataCableBlock> CODEC = simpleCodec(props -> new DataCableBlock(props, 128.0));

    /**
     * Fixed per block instance. A network's throughput is the lowest value among its cables.
     */
    private final double throughput;

    public DataCableBlock(BlockBehaviour.Properties props, double throughput) {
        // An apothem of 0.125 gives a core box from 6/16 to 10/16, thinner than a coolant pipe.
        super(0.125F, props);
        this.throughput = throughput;
        registerDefaultState(stateDefinition.any()
                .setValue(NORTH, false).setValue(EAST, false).setValue(SOUTH, false)
                .setValue(WEST, false).setValue(UP, false).setValue(DOWN, false)
                .setValue(POWERED, false));
    }

    public double getThroughput() {
        return throughput;
    }

    @Override
    protected MapCodec<DataCableBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(NORTH, EAST, SOUTH, WEST, UP, DOWN, POWERED);
    }

    @Nullable
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // A new cable starts unpowered until the next network scan reaches it.
        return compute(context.getLevel(), context.getClickedPos(), defaultBlockState());
    }

    @Override
    protected BlockState updateShape(BlockState state, Direction direction, BlockState neighbour, LevelAccessor level, BlockPos pos, BlockPos neighbourPos) {
        return compute(level, pos, state);
    }

    /** Works out all six connections; POWERED is carried over from the given state. */
    private BlockState compute(BlockGetter level, BlockPos pos, BlockState state) {
        for (Direction dir : Direction.values()) {
            state = state.setValue(PROPERTY_BY_DIRECTION.get(dir), connectsTo(level.getBlockState(pos.relative(dir))));
        }
        return state;
    }

    /**
     * Cables link to cables and to the blocks whose block entities register as data-network nodes.
     * The market terminal is not a node, so no cable links to it.
     */
    private static boolean connectsTo(BlockState state) {
        Block block = state.getBlock();
        return block instanceof DataCableBlock
                || block instanceof ServerRackBlock
                || block instanceof HashControllerBlock
                || block instanceof ContractBoardBlock
                || block instanceof DataMonitorBlock
                || block instanceof QuantumFabricatorBlock
                || block instanceof NeuralCoreControllerBlock
                || block instanceof KineticDataDynamoBlock;
    }
}
