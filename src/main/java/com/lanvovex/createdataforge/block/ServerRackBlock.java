/*
 * Builds a server rack machine block for one RackTier, kept in a final field. Because the tier is
 * not stored in the block state, each tier needs its own block instance. The block adds two flags
 * to the parent's state, both false by default. Every tier shares the one server rack block entity
 * type.
 */
package com.lanvovex.createdataforge.block;

import com.lanvovex.createdataforge.gameplay.compute.RackTier;
import com.lanvovex.createdataforge.registry.DFBlockEntities;
import com.mojang.serialization.MapCodec;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/**
 * Server rack block of a given {@link RackTier}. Carries {@code active} and {@code overheated} block state
 * properties.
 */
public class ServerRackBlock extends DFMachineBlock {

    // The codec always builds basic-tier racks.
    public static final MapCodec<ServerRackBlock> CODEC = simpleCodec(props -> new ServerRackBlock(props, RackTier.BASIC));
    public static final BooleanProperty ACTIVE = BooleanProperty.create("active");
    public static final BooleanProperty OVERHEATED = BooleanProperty.create("overheated");

    /**
     * Read through getTier; it is fixed for the life of the block instance.
     */
    private final RackTier tier;

    public ServerRackBlock(BlockBehaviour.Properties props, RackTier tier) {
        super(props);
        this.tier = tier;
        // The flags are applied on top of the parent's default state, so any parent property keeps
        // its default.
        registerDefaultState(defaultBlockState().setValue(ACTIVE, false).setValue(OVERHEATED, false));
    }

    public RackTier getTier() {
        return tier;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // Dropping this call would remove any properties DFMachineBlock adds from the state
        // definition.
        super.createBlockStateDefinition(builder);
        builder.add(ACTIVE, OVERHEATED);
    }

    @Override
    protected MapCodec<ServerRackBlock> codec() {
        return CODEC;
    }

    @Override
    public BlockEntityType<?> getBlockEntityType() {
        // Every tier returns the same type, so the block entity must tell tiers apart through the
        // block it sits on, not through its type.
        return DFBlockEntities.SERVER_RACK.get();
    }
}
