/*
 * Adds coin deposits to a machine block. When a player uses an item on the terminal, useItemOn
 * asks CurrencyItems whether the item is a currency. On the server, a currency stack is passed to
 * the terminal's block entity through depositCoins. Any other item falls through to the normal
 * block interaction.
 */
package com.lanvovex.createdataforge.block;

import com.lanvovex.createdataforge.blockentity.MarketTerminalBlockEntity;
import com.lanvovex.createdataforge.gameplay.mining.CurrencyItems;
import com.lanvovex.createdataforge.registry.DFBlockEntities;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/** Market terminal; using a currency item on it deposits the coins into the terminal. */
public class MarketTerminalBlock extends DFMachineBlock {

    public static final MapCodec<MarketTerminalBlock> CODEC = simpleCodec(MarketTerminalBlock::new);

    public MarketTerminalBlock(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    protected MapCodec<MarketTerminalBlock> codec() {

        return CODEC;
    }

    @Override
    public BlockEntityType<?> getBlockEntityType() {

        return DFBlockEntities.MARKET_TERMINAL.get();
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {

        // A null currency means the item is not a coin, so the code skips to
        // PASS_TO_DEFAULT_BLOCK_INTERACTION and regular block use still runs.
        if (CurrencyItems.currencyFor(stack.getItem()) != null) {
            // Only the server changes the block entity, and the pattern match also skips the
            // deposit if the position holds no MarketTerminalBlockEntity.
            if (!level.isClientSide && level.getBlockEntity(pos) instanceof MarketTerminalBlockEntity be) {
                be.depositCoins(stack);
            }
            // The client gets SUCCESS, which swings the arm, and the server gets CONSUME, so the
            // click is used up on both sides even when no deposit happened.
            return ItemInteractionResult.sidedSuccess(level.isClientSide);
        }
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }
}
