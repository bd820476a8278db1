/*
 * Builds the /dataforge Brigadier command tree and its handlers. Four inspectors read state
 * without changing it: the market price and trend, the computed mining difficulty, and figures
 * from the rack or controller the player is looking at. Two commands need permission level 2: one
 * rewrites the saved market price and one hands out coin items. Every handler reports through
 * feedback; the inspectors return 1, and the coin command returns how many players it reached.
 */
package com.lanvovex.createdataforge.command;

import com.lanvovex.createdataforge.blockentity.HashControllerBlockEntity;
import com.lanvovex.createdataforge.blockentity.ServerRackBlockEntity;
import com.lanvovex.createdataforge.config.DataForgeServerConfig;
import com.lanvovex.createdataforge.gameplay.market.MarketSavedData;
import com.lanvovex.createdataforge.gameplay.mining.MiningCurrency;
import com.lanvovex.createdataforge.registry.DFItems;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Collection;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/**
 * Debug/admin commands under {@code /dataforge}. Mutating commands require
 * permission level 2; the read-only inspectors are open to everyone. Registered via
 * {@link RegisterCommandsEvent}.
 */
public final class DataForgeCommands {

    public static void onRegisterCommands(RegisterCommandsEvent event) {
        // The argument bounds make Brigadier reject a negative price or an amount below 1 before
        // any handler runs. Sources below level 2 cannot see or run the two gated nodes.
        event.getDispatcher().register(Commands.literal("dataforge")
                .then(Commands.literal("market").executes(DataForgeCommands::market))
                .then(Commands.literal("difficulty").executes(DataForgeCommands::difficulty))
                .then(Commands.literal("heat").executes(DataForgeCommands::heat))
                .then(Commands.literal("network").executes(DataForgeCommands::network))
                .then(Commands.literal("setprice")
                        .requires(s -> s.hasPermission(2))
                        .then(Commands.argument("value", DoubleArgumentType.doubleArg(0))
                                .executes(DataForgeCommands::setPrice)))
                .then(Commands.literal("givecoins")
                        .requires(s -> s.hasPermission(2))
                        .then(Commands.argument("targets", EntityArgument.players())
                                .then(Commands.argument("amount", IntegerArgumentType.integer(1))
                                        .executes(DataForgeCommands::giveCoins)))));
    }

    private static int market(CommandContext<CommandSourceStack> ctx) {
        ServerLevel level = ctx.getSource().getLevel();
        // The market data is looked up from the executing source's level, so results follow
        // whichever level the command runs in.
        MarketSavedData data = MarketSavedData.get(level);
        double price = data.market().getPrice();
        feedback(ctx, Component.literal(String.format("DataCoin price: %.2f Data Credits (%s)",
                price, data.market().getTrend().name())).withStyle(ChatFormatting.AQUA));
        return 1;
    }

    private static int difficulty(CommandContext<CommandSourceStack> ctx) {
        // Difficulty is the configured base times the currency multiplier; for example 1000 × 1.5
        // = 1500. %.0f rounds the result for display.
        double diff = DataForgeServerConfig.DATACOIN_BASE_DIFFICULTY.get()
                * MiningCurrency.DATACOIN.getBaseDifficultyMultiplier();
        feedback(ctx, Component.literal(String.format("DataCoin difficulty: %.0f hash points", diff))
                .withStyle(ChatFormatting.AQUA));
        return 1;
    }

    private static int heat(CommandContext<CommandSourceStack> ctx) {
        // A null result, when the source is not a player or no block entity is hit, fails the
        // instanceof test and leads to the hint message.
        BlockEntity be = lookedAtBlockEntity(ctx);
        if (be instanceof ServerRackBlockEntity rack) {
            feedback(ctx, Component.literal(String.format("Rack temperature: %d°C, stored CU: %.0f",
                    rack.getTemperatureInt(), rack.getStoredCompute())).withStyle(ChatFormatting.GOLD));
        } else {
            feedback(ctx, Component.literal("Look at a Server Rack to read its heat.")
                    .withStyle(ChatFormatting.RED));
        }
        return 1;
    }

    private static int network(CommandContext<CommandSourceStack> ctx) {
        BlockEntity be = lookedAtBlockEntity(ctx);
        if (be instanceof HashControllerBlockEntity controller) {
            feedback(ctx, Component.literal(String.format("Controller network: %d rack(s), mode %s, currency %s",
                    controller.getConnectedRackCount(), controller.getMode(),
                    controller.getSelectedCurrency().getName())).withStyle(ChatFormatting.AQUA));
        } else {
            feedback(ctx, Component.literal("Look at a Hash Controller to inspect its network.")
                    .withStyle(ChatFormatting.RED));
        }
        return 1;
    }

    private static int setPrice(CommandContext<CommandSourceStack> ctx) {
        double value = DoubleArgumentType.getDouble(ctx, "value");
        ServerLevel level = ctx.getSource().getLevel();
        MarketSavedData data = MarketSavedData.get(level);
        data.market().setPrice(value);
        // Marks the saved data as changed so the new price is written when the level saves;
        // without this the change can be lost on restart.
        data.setDirty();
        feedback(ctx, Component.literal(String.format("DataCoin price set to %.2f.", value))
                .withStyle(ChatFormatting.GREEN));
        return 1;
    }

    private static int giveCoins(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        Collection<ServerPlayer> targets = EntityArgument.getPlayers(ctx, "targets");
        int amount = IntegerArgumentType.getInteger(ctx, "amount");
        for (ServerPlayer player : targets) {
            // Each player's amount is split into stacks of at most 64; for example 150 becomes 64,
            // 64 and 22. A fresh ItemStack is made for every pass.
            int remaining = amount;
            while (remaining > 0) {
                int stack = Math.min(remaining, 64);
                player.getInventory().placeItemBackInInventory(
                        new ItemStack(DFItems.DATA_COIN.get(), stack));
                remaining -= stack;
            }
        }
        feedback(ctx, Component.literal(String.format("Gave %d DataCoin(s) to %d player(s).",
                amount, targets.size())).withStyle(ChatFormatting.GREEN));
        // The command result is the number of players reached, not the number of coins.
        return targets.size();
    }

    /** The block entity the executing player is looking at, or null if not a player / nothing there. */
    private static BlockEntity lookedAtBlockEntity(CommandContext<CommandSourceStack> ctx) {
        if (ctx.getSource().getEntity() instanceof ServerPlayer player) {
            // Casts a ray up to 20 blocks from the player's eyes at partial tick 1.0; false leaves
            // fluids out of the ray, so it passes through water to the block behind.
            HitResult hit = player.pick(20.0D, 1.0F, false);
            if (hit instanceof BlockHitResult blockHit) {
                return player.serverLevel().getBlockEntity(blockHit.getBlockPos());
            }
        }
        return null;
    }

    private static void feedback(CommandContext<CommandSourceStack> ctx, Component message) {
        // false stops the message from also being broadcast to other operators; the supplier only
        // builds the component when it is actually sent.
        ctx.getSource().sendSuccess(() -> message, false);
    }

    /**
     * Holds only static members, so it cannot be instantiated.
     */
    private DataForgeCommands() {}
}
