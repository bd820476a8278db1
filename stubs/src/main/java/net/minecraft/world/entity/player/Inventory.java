// Stand-in for Minecraft's Inventory; not the game's code.
package net.minecraft.world.entity.player;

import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** 36 main slots (0..8 hotbar), then 4 armour slots (36..39) and the offhand (40). */
public class Inventory implements Container {
    public static final int INVENTORY_SIZE = 36;
    public static final int SLOT_OFFHAND = 40;
    public final NonNullList<ItemStack> items = NonNullList.withSize(INVENTORY_SIZE, ItemStack.EMPTY);
    public final NonNullList<ItemStack> armor = NonNullList.withSize(4, ItemStack.EMPTY);
    public final NonNullList<ItemStack> offhand = NonNullList.withSize(1, ItemStack.EMPTY);
    private final List<NonNullList<ItemStack>> compartments = List.of(items, armor, offhand);
    public final Player player;
    public int selected;

    public Inventory(Player player) { this.player = player; }

    public ItemStack getSelected() { return isHotbarSlot(selected) ? items.get(selected) : ItemStack.EMPTY; }

    public static boolean isHotbarSlot(int slot) { return slot >= 0 && slot < 9; }

    @Override
    public int getContainerSize() { return items.size() + armor.size() + offhand.size(); }

    private NonNullList<ItemStack> listFor(int slot) {
        for (NonNullList<ItemStack> l : compartments) {
            if (slot < l.size()) return l;
            slot -= l.size();
        }
        return null;
    }

    private int indexIn(int slot) {
        for (NonNullList<ItemStack> l : compartments) {
            if (slot < l.size()) return slot;
            slot -= l.size();
        }
        return -1;
    }

    @Override
    public ItemStack getItem(int slot) {
        NonNullList<ItemStack> l = listFor(slot);
        return l == null ? ItemStack.EMPTY : l.get(indexIn(slot));
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        NonNullList<ItemStack> l = listFor(slot);
        if (l != null) l.set(indexIn(slot), stack);
        setChanged();
    }

    @Override
    public ItemStack removeItem(int slot, int amount) {
        ItemStack s = getItem(slot);
        if (s.isEmpty() || amount <= 0) return ItemStack.EMPTY;
        ItemStack out = s.split(amount);
        if (s.isEmpty()) setItem(slot, ItemStack.EMPTY);
        setChanged();
        return out;
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        ItemStack s = getItem(slot);
        setItem(slot, ItemStack.EMPTY);
        return s;
    }

    @Override
    public boolean isEmpty() {
        for (NonNullList<ItemStack> l : compartments) for (ItemStack s : l) if (!s.isEmpty()) return false;
        return true;
    }

    /**
     * Does nothing; the game's Inventory.setChanged increments a change counter.
     */
    @Override
    public void setChanged() {}

    /**
     * Only the owner passes here; the game's version accepts any player within 8 blocks of a
     * non-removed owner.
     */
    @Override
    public boolean stillValid(Player p) { return p == player && !p.isRemoved(); }

    @Override
    public void clearContent() {
        for (NonNullList<ItemStack> l : compartments) for (int i = 0; i < l.size(); i++) l.set(i, ItemStack.EMPTY);
    }

    public int countItem(Item item) {
        int n = 0;
        for (int i = 0; i < getContainerSize(); i++) if (getItem(i).is(item)) n += getItem(i).getCount();
        return n;
    }

    public int getFreeSlot() {
        for (int i = 0; i < items.size(); i++) if (items.get(i).isEmpty()) return i;
        return -1;
    }

    private boolean hasRoomFor(ItemStack in, ItemStack with) {
        return !in.isEmpty() && ItemStack.isSameItemSameComponents(in, with) && in.getCount() < getMaxStackSize(in);
    }

    /** The selected slot, then the offhand (40), then the main slots, whichever can take more of the stack. */
    public int getSlotWithRemainingSpace(ItemStack stack) {
        if (hasRoomFor(getItem(selected), stack)) return selected;
        if (hasRoomFor(getItem(SLOT_OFFHAND), stack)) return SLOT_OFFHAND;
        for (int i = 0; i < items.size(); i++) if (hasRoomFor(items.get(i), stack)) return i;
        return -1;
    }

    /** Moves as much of the stack in as fits (the stack shrinks); true when all of it went in. */
    public boolean add(ItemStack stack) {
        // Returns true only when all of it fits; the game's add returns true once any of it went
        // in and places damaged stacks whole into a free slot.
        if (stack.isEmpty()) return false;
        while (!stack.isEmpty()) {
            int slot = getSlotWithRemainingSpace(stack);
            if (slot < 0) slot = getFreeSlot();
            if (slot < 0) break;
            ItemStack there = getItem(slot);
            int room = getMaxStackSize(stack) - (there.isEmpty() ? 0 : there.getCount());
            int n = Math.min(room, stack.getCount());
            if (there.isEmpty()) setItem(slot, stack.copyWithCount(n));
            else there.grow(n);
            stack.shrink(n);
            setChanged();
        }
        return stack.isEmpty();
    }

    /** Adds the stack; what does not fit is dropped at the player. */
    public void placeItemBackInInventory(ItemStack stack) {
        add(stack);
        if (!stack.isEmpty()) player.drop(stack.copy(), false);
        stack.setCount(0);
    }
}
