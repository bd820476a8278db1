package com.lanvovex.createdataforge.menu;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

/**
 * Base of the DataForge menus. The machine's slots are added first and counted in
 * {@link #machineSlotCount}; the player's inventory follows them.
 */
public abstract class DFMenu extends AbstractContainerMenu {

    /** Same reach as vanilla containers: 8 blocks, compared squared. */
    private static final double MAX_DISTANCE_SQR = 64.0;

    private final Level level;
    private final BlockPos pos;
    private final Block block;

    /**
     * Menu slots 0 .. machineSlotCount - 1 are the machine's. Subclasses set it once their own slots
     * are added; shift-click uses it to tell the two sides apart.
     */
    protected int machineSlotCount;

    protected DFMenu(MenuType<?> type, int id, Level level, BlockPos pos, Block block) {
        super(type, id);
        this.level = level;
        this.pos = pos;
        this.block = block;
    }

    /** Adds the three main rows at y 84 and the hotbar at y 142, as in a vanilla 166-high container. */
    protected void addPlayerInventory(Inventory inv) {
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                // Main inventory indices start at 9, after the hotbar.
                addSlot(new Slot(inv, col + row * 9 + 9, 8 + col * 18, 84 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            addSlot(new Slot(inv, col, 8 + col * 18, 142));
        }
    }

    @Override
    public boolean stillValid(Player player) {
        // Closes once the machine is broken or replaced, or the player walks away.
        return level.getBlockState(pos).is(block)
                && player.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5) <= MAX_DISTANCE_SQR;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem()) {
            return ItemStack.EMPTY;
        }
        ItemStack stack = slot.getItem();
        ItemStack original = stack.copy();
        if (index < machineSlotCount) {
            // Out of the machine: fill the hotbar end first, as vanilla containers do.
            if (!moveItemStackTo(stack, machineSlotCount, slots.size(), true)) {
                return ItemStack.EMPTY;
            }
        } else if (!moveItemStackTo(stack, 0, machineSlotCount, false)) {
            // Into the machine: only slots that accept the item take it; output slots never do.
            return ItemStack.EMPTY;
        }
        if (stack.isEmpty()) {
            slot.set(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }
        return original;
    }
}
