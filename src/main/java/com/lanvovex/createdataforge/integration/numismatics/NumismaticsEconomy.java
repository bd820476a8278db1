package com.lanvovex.createdataforge.integration.numismatics;

import com.lanvovex.createdataforge.integration.economy.EconomyAdapter;

import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModList;

/**
 * Numismatics integration point.
 *
 * <p>This adapter currently reports itself unavailable, so DataForge falls back to the internal
 * Data Credit item.
 */
public class NumismaticsEconomy implements EconomyAdapter {

    public static final String MOD_ID = "numismatics";

    public static boolean isModPresent() {
        // Only checks whether the mod is loaded; this says nothing about whether this adapter is
        // usable.
        return ModList.get().isLoaded(MOD_ID);
    }

    @Override
    public String id() {
        return MOD_ID;
    }

    @Override
    public boolean isAvailable() {
        // Always false, so EconomyManager never selects this adapter even when the mod is loaded.
        return false;
    }

    @Override
    public ItemStack createCurrencyStack(long amount) {
        return ItemStack.EMPTY;
    }
}
