package com.lanvovex.createdataforge.integration.economy;

import com.lanvovex.createdataforge.registry.DFItems;

import net.minecraft.world.item.ItemStack;

/**
 * The fallback adapter: every payout is denominated directly in {@code Data Credit} items.
 */
public class InternalDataCreditEconomy implements EconomyAdapter {

    @Override
    public String id() {
        return "internal";
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public ItemStack createCurrencyStack(long amount) {
        // Clamp to a single stack of at most 64 items.
        int count = (int) Math.max(0L, Math.min(amount, 64L));
        // Clamping is done on the long before the cast, so huge amounts cannot overflow: 100 gives
        // 64, while -5 gives 0 and returns EMPTY.
        if (count <= 0) {
            return ItemStack.EMPTY;
        }
        return new ItemStack(DFItems.DATA_CREDIT.get(), count);
    }
}
