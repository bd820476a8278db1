// Stand-in for Minecraft's AbstractContainerMenu; not the game's code.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import org.jetbrains.annotations.Nullable;

/** Slots, synced ints and the stack on the cursor, for one open window. */
public abstract class AbstractContainerMenu {
    @Nullable
    private final MenuType<?> menuType;
    public final int containerId;
    public final List<Slot> slots = new ArrayList<>();
    private final List<DataSlot> dataSlots = new ArrayList<>();
    private ItemStack carried = ItemStack.EMPTY;

    protected AbstractContainerMenu(@Nullable MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() {
        if (menuType == null) throw new UnsupportedOperationException("Unable to construct this menu by type");
        return menuType;
    }

    public abstract ItemStack quickMoveStack(Player player, int index);

    public abstract boolean stillValid(Player player);

    /** True while the block at the access position is still {@code block} and the player is within 8 blocks. */
    protected static boolean stillValid(ContainerLevelAccess access, Player player, Block block) {
        return access.evaluate((level, pos) -> level.getBlockState(pos).is(block) && near(player, pos), true);
    }

    private static boolean near(Player player, BlockPos pos) {
        return player.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5) <= 64.0;
    }

    public boolean clickMenuButton(Player player, int id) { return false; }

    protected Slot addSlot(Slot slot) {
        slot.index = slots.size();
        slots.add(slot);
        return slot;
    }

    protected DataSlot addDataSlot(DataSlot slot) {
        dataSlots.add(slot);
        return slot;
    }

    protected void addDataSlots(ContainerData data) {
        for (int i = 0; i < data.getCount(); i++) addDataSlot(DataSlot.forContainer(data, i));
    }

    public int dataCount() { return dataSlots.size(); }

    public int getData(int id) { return dataSlots.get(id).get(); }

    public void setData(int id, int value) { dataSlots.get(id).set(value); }

    public ItemStack getCarried() { return carried; }

    public void setCarried(ItemStack stack) { carried = stack == null || stack.isEmpty() ? ItemStack.EMPTY : stack; }

    /**
     * Does nothing here; the game sends changed slots, the carried stack and data slots to
     * listening clients.
     */
    public void broadcastChanges() {
    }

    /** The window closes: whatever is on the cursor goes back to the player. */
    public void removed(Player player) {
        if (!carried.isEmpty()) {
            player.getInventory().placeItemBackInInventory(carried);
            carried = ItemStack.EMPTY;
        }
    }

    /** Merges {@code stack} into slots [start, end): first onto equal stacks, then into empty slots. */
    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        if (stack.getMaxStackSize() > 1) {
            for (int k = 0; k < end - start && !stack.isEmpty(); k++) {
                Slot slot = slots.get(reverse ? end - 1 - k : start + k);
                ItemStack here = slot.getItem();
                if (here.isEmpty() || !ItemStack.isSameItemSameComponents(here, stack)) continue;
                int n = Math.min(stack.getCount(), slot.getMaxStackSize(here) - here.getCount());
                if (n > 0) {
                    stack.shrink(n);
                    here.grow(n);
                    slot.set(here);
                    moved = true;
                }
            }
        }
        // Keeps filling further empty slots; the game's moveItemStackTo stops after placing into
        // the first empty slot it accepts.
        for (int k = 0; k < end - start && !stack.isEmpty(); k++) {
            Slot slot = slots.get(reverse ? end - 1 - k : start + k);
            if (slot.hasItem() || !slot.mayPlace(stack)) continue;
            int n = Math.min(stack.getCount(), slot.getMaxStackSize(stack));
            if (n > 0) {
                slot.setByPlayer(stack.split(n));
                moved = true;
            }
        }
        return moved;
    }

    /** A click on a slot: PICKUP (button 0 left, 1 right) or QUICK_MOVE (shift-click). */
    public void clicked(int slotId, int button, ClickType type, Player player) {
        // Ids outside the list are ignored, and only PICKUP and QUICK_MOVE do anything; the game
        // also handles -999 (dropping the cursor stack), SWAP, THROW, CLONE, PICKUP_ALL and
        // QUICK_CRAFT.
        if (slotId < 0 || slotId >= slots.size()) return;
        Slot slot = slots.get(slotId);
        if (type == ClickType.QUICK_MOVE) {
            if (!slot.mayPickup(player)) return;
            ItemStack moved = quickMoveStack(player, slotId);
            // The 64-pass cap is extra here; the game repeats quickMoveStack with no limit.
            for (int guard = 0; guard < 64 && !moved.isEmpty() && ItemStack.isSameItem(slot.getItem(), moved); guard++) {
                moved = quickMoveStack(player, slotId);
            }
        } else if (type == ClickType.PICKUP) {
            pickup(slot, button, player);
        }
    }

    private void pickup(Slot slot, int button, Player player) {
        ItemStack here = slot.getItem();
        ItemStack hand = carried;
        if (here.isEmpty()) {
            if (!hand.isEmpty()) setCarried(slot.safeInsert(hand, button == 0 ? hand.getCount() : 1));
            return;
        }
        if (!slot.mayPickup(player)) return;
        if (hand.isEmpty()) {
            int n = button == 0 ? here.getCount() : (here.getCount() + 1) / 2;
            setCarried(take(slot, Math.min(n, here.getMaxStackSize()), player));
        } else if (slot.mayPlace(hand)) {
            if (ItemStack.isSameItemSameComponents(here, hand)) {
                setCarried(slot.safeInsert(hand, button == 0 ? hand.getCount() : 1));
            } else if (hand.getCount() <= slot.getMaxStackSize(hand)) {
                // The swap fires onTake and uses set; the game's swap sets the cursor and calls
                // setByPlayer without onTake.
                ItemStack taken = take(slot, here.getCount(), player);
                slot.set(hand);
                setCarried(taken);
            }
        } else if (ItemStack.isSameItemSameComponents(here, hand)) {
            // a take-only slot: add what is there to the cursor stack as far as it fits
            int n = Math.min(here.getCount(), hand.getMaxStackSize() - hand.getCount());
            if (n > 0) hand.grow(take(slot, n, player).getCount());
        }
    }

    private static ItemStack take(Slot slot, int count, Player player) {
        ItemStack taken = slot.remove(count);
        if (!taken.isEmpty()) slot.onTake(player, taken);
        return taken;
    }
}
