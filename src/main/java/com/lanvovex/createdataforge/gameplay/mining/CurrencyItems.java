package com.lanvovex.createdataforge.gameplay.mining;

import com.lanvovex.createdataforge.registry.DFItems;

import net.minecraft.world.item.Item;

import org.jetbrains.annotations.Nullable;

/**
 * Maps {@link MiningCurrency} entries to their registered item and back.
 */
public final class CurrencyItems {
    private CurrencyItems() {
    }

    public static Item itemFor(MiningCurrency currency) {
        // The switch has no default, so a new MiningCurrency constant fails to compile until it is
        // mapped here.
        return switch (currency) {
            case DATACOIN -> DFItems.DATA_COIN.get();
            case FLUXCOIN -> DFItems.FLUX_COIN.get();
            case BRASSBIT -> DFItems.BRASS_BIT.get();
            case ZINCHASH -> DFItems.ZINC_HASH.get();
        };
    }

    /** Returns the currency an item represents, or {@code null} if none. */
    @Nullable
    public static MiningCurrency currencyFor(Item item) {
        // A linear identity scan over every currency. Any item that is not a currency item returns
        // null.
        for (MiningCurrency currency : MiningCurrency.values()) {
            if (itemFor(currency) == item) {
                return currency;
            }
        }
        return null;
    }
}
