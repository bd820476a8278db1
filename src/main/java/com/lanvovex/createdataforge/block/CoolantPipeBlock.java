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
 * Coolant pipe that connects to other coolant pipes and to coolant sources. The {@code flowing} property is true
 * while a coolant tank, radiator or liquid cooling pump is directly adjacent.
 */
public class CoolantPipeBlock extends PipeBlock {

    /**
     * Reflects only the six direct neighbours. Pipes further along a chain from a source stay
     * false.
     */
    public static final BooleanProperty FLOWING = BooleanProperty.create("flowing");

    public static final MapCodec<CoolantPipeBlock> CODEC = simpleCodec(CoolantPipeBlock::new);

    public CoolantPipeBlock(BlockBehaviour.Properties props) {
        // An apothem of 0.1875 means the core box spans 5/16 to 11/16 on each axis, which is 6/16
        // of a block wide.
        super(0.1875F, props); // apothem of 3/16 block
        // All connections and FLOWING start false. Placement and shape updates replace them with
        // values from compute.
        registerDefaultState(stateDefinition.any()
                .setValue(NORTH, false).setValue(EAST, false).setValue(SOUTH, false)
                .setValue(WEST, false).setValue(UP, false).setValue(DOWN, false)
                .setValue(FLOWING, false));
    }

    @Override
    protected MapCodec<CoolantPipeBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Every property set in compute must be listed here, or setValue throws.
        builder.add(NORTH, EAST, SOUTH, WEST, UP, DOWN, FLOWING);
    }

    @Nullable
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        return compute(context.getLevel(), context.getClickedPos(), defaultBlockState());
    }

    @Override
    protected BlockState updateShape(BlockState state, Direction direction, BlockState neighbour, LevelAccessor level, BlockPos pos, BlockPos neighbourPos) {
        // On any neighbour change, all six sides are rescanned, not just the side that changed.
        // This keeps FLOWING consistent when a source is removed.
        return compute(level, pos, state);
    }

    /** Works out each connection and whether a coolant source is adjacent in one neighbour scan. */
    private BlockState compute(BlockGetter level, BlockPos pos, BlockState state) {
        boolean flowing = false;
        // Direction.values() covers all six faces, matching the keys of PROPERTY_BY_DIRECTION.
        for (Direction dir : Direction.values()) {
            BlockState neighbour = level.getBlockState(pos.relative(dir));
            state = state.setValue(PROPERTY_BY_DIRECTION.get(dir), connectsTo(neighbour));
            if (isSource(neighbour)) {
                flowing = true;
            }
        }
        return state.setValue(FLOWING, flowing);
    }

    /** Whether a coolant pipe should visually link to the block at this state. */
    public static boolean connectsTo(BlockState state) {
        // Sources count as connections too. So a pipe next to a tank is both linked to it and
        // flowing.
        return state.getBlock() instanceof CoolantPipeBlock || isSource(state);
    }

    /** Blocks that count as coolant sources for an adjacent pipe. */
    public static boolean isSource(BlockState state) {
        Block block = state.getBlock();
        return block instanceof CoolantTankBlock || block instanceof RadiatorBlock || block instanceof LiquidCoolingPumpBlock;
    }
}
