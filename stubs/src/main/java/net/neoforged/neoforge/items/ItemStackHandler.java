// Stand-in for NeoForge's ItemStackHandler; not NeoForge's code.
package net.neoforged.neoforge.items;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.ItemStack;

/** A list of stacks with per-slot validity and limits; subclasses hook onContentsChanged. */
public class ItemStackHandler implements IItemHandlerModifiable {
    protected NonNullList<ItemStack> stacks;

    public ItemStackHandler() {
        this(1);
    }

    public ItemStackHandler(int size) {
        stacks = NonNullList.withSize(size, ItemStack.EMPTY);
    }

    public ItemStackHandler(NonNullList<ItemStack> stacks) {
        this.stacks = stacks;
    }

    public void setSize(int size) {
        stacks = NonNullList.withSize(size, ItemStack.EMPTY);
    }

    @Override
    public int getSlots() { return stacks.size(); }

    @Override
    public ItemStack getStackInSlot(int slot) {
        check(slot);
        return stacks.get(slot);
    }

    @Override
    public void setStackInSlot(int slot, ItemStack stack) {
        check(slot);
        // Null and empty stacks become EMPTY here; NeoForge stores the argument as given, so a
        // null fails in the NonNullList.
        stacks.set(slot, stack == null || stack.isEmpty() ? ItemStack.EMPTY : stack);
        onContentsChanged(slot);
    }

    @Override
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        if (stack.isEmpty()) return ItemStack.EMPTY;
        if (!isItemValid(slot, stack)) return stack;
        check(slot);
        ItemStack here = stacks.get(slot);
        int room = getStackLimit(slot, stack);
        if (!here.isEmpty()) {
            if (!ItemStack.isSameItemSameComponents(here, stack)) return stack;
            room -= here.getCount();
        }
        if (room <= 0) return stack;
        int n = Math.min(room, stack.getCount());
        if (!simulate) {
            // Always stores a copy; NeoForge stores the given stack itself when all of it fits.
            if (here.isEmpty()) stacks.set(slot, stack.copyWithCount(n));
            else here.grow(n);
            onContentsChanged(slot);
        }
        return n == stack.getCount() ? ItemStack.EMPTY : stack.copyWithCount(stack.getCount() - n);
    }

    @Override
    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        if (amount <= 0) return ItemStack.EMPTY;
        check(slot);
        ItemStack here = stacks.get(slot);
        if (here.isEmpty()) return ItemStack.EMPTY;
        int n = Math.min(amount, Math.min(here.getCount(), here.getMaxStackSize()));
        if (simulate) return here.copyWithCount(n);
        // Always returns a copy; NeoForge hands back the stored stack itself when the whole slot
        // is taken.
        ItemStack out = here.copyWithCount(n);
        stacks.set(slot, n == here.getCount() ? ItemStack.EMPTY : here.copyWithCount(here.getCount() - n));
        onContentsChanged(slot);
        return out;
    }

    @Override
    public int getSlotLimit(int slot) { return 64; }

    protected int getStackLimit(int slot, ItemStack stack) {
        return Math.min(getSlotLimit(slot), stack.getMaxStackSize());
    }

    @Override
    public boolean isItemValid(int slot, ItemStack stack) { return true; }

    /** {Items: [{Slot, ...stack}], Size}. */
    public CompoundTag serializeNBT(HolderLookup.Provider provider) {
        ListTag items = new ListTag();
        for (int i = 0; i < stacks.size(); i++) {
            if (stacks.get(i).isEmpty()) continue;
            CompoundTag entry = (CompoundTag) stacks.get(i).save(provider);
            entry.putInt("Slot", i);
            items.add(entry);
        }
        CompoundTag tag = new CompoundTag();
        tag.put("Items", items);
        tag.putInt("Size", stacks.size());
        return tag;
    }

    public void deserializeNBT(HolderLookup.Provider provider, CompoundTag tag) {
        setSize(tag.contains("Size", Tag.TAG_INT) ? tag.getInt("Size") : stacks.size());
        ListTag items = tag.getList("Items", Tag.TAG_COMPOUND);
        for (int i = 0; i < items.size(); i++) {
            CompoundTag entry = items.getCompound(i);
            int slot = entry.getInt("Slot");
            if (slot >= 0 && slot < stacks.size()) stacks.set(slot, ItemStack.parseOptional(provider, entry));
        }
        onLoad();
    }

    protected void check(int slot) {
        if (slot < 0 || slot >= stacks.size()) {
            throw new RuntimeException("Slot " + slot + " not in valid range - [0," + stacks.size() + ")");
        }
    }

    protected void onLoad() {
    }

    protected void onContentsChanged(int slot) {
    }
}
