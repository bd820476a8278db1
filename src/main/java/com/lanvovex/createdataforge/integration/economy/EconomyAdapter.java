package com.lanvovex.createdataforge.integration.economy;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Server-side currency abstraction. An adapter either produces currency items via
 * {@link #createCurrencyStack(long)} or credits a player's wallet directly via
 * {@link #deposit(Player, long)}.
 */
public interface EconomyAdapter {

    /** @return a short, lowercase identifier (e.g. {@code "internal"}, {@code "numismatics"}) */
    String id();

    /** @return whether this adapter can currently be used. */
    boolean isAvailable();

    /**
     * Create an item stack representing {@code amount} units of this adapter's currency.
     */
    ItemStack createCurrencyStack(long amount);

    /** Directly credit a player's wallet.  Returns {@code false} if the adapter only produces items. */
    default boolean deposit(Player player, long amount) {
        // Item-only adapters keep this default; false tells the caller nothing was credited, so
        // the payout must go out as a currency stack instead.
        return false;
    }
}
