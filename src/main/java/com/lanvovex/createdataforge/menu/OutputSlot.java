package com.lanvovex.createdataforge.menu;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.items.SlotItemHandler;

/**
 * A take-only machine slot: players can take results out but never put anything in, by hand or by
 * shift-click.
 */
public class OutputSlot extends SlotItemHandler {

    public OutputSlot(ItemStackHandler handler, int index, int x, int y) {
        super(handler, index, x, y);
    }

    @Override
    public boolean mayPlace(ItemStack stack) {
        return false;
    }
}
