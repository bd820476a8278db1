// Stand-in for NeoForge's IItemHandlerModifiable; not NeoForge's code.
package net.neoforged.neoforge.items;

import net.minecraft.world.item.ItemStack;

public interface IItemHandlerModifiable extends IItemHandler {
    /** Sets the slot without any validity check. */
    void setStackInSlot(int slot, ItemStack stack);
}
