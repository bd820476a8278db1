/*
 * Serves the hash controller screen. It has a placeable contract slot and a take-out contract slot
 * from one item handler, four take-out currency slots from a second handler, the player inventory,
 * and six synced ints. Button clicks arrive through clickMenuButton and are forwarded to the block
 * entity's mode and currency cycling. The server reads live values from the block entity through
 * backedData. The client starts from a blank SimpleContainerData, with the controller resolved
 * from the packet's position.
 */
package com.lanvovex.createdataforge.menu;

import com.lanvovex.createdataforge.blockentity.HashControllerBlockEntity;
import com.lanvovex.createdataforge.registry.DFBlocks;
import com.lanvovex.createdataforge.registry.DFMenus;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.items.SlotItemHandler;

// 1 contract input slot + 1 contract output slot + 4 mined currency output slots.
public class HashControllerMenu extends DFMenu {

    /**
     * Ids handled by clickMenuButton; the cycled state comes back to the client through data
     * indices 5 and 4.
     */
    public static final int BUTTON_CYCLE_MODE = 0;
    public static final int BUTTON_CYCLE_CURRENCY = 1;

    private static final int DATA_SIZE = 6;

    private final HashControllerBlockEntity controller;
    private final ContainerData data;

    // server
    public HashControllerMenu(int id, Inventory inv, HashControllerBlockEntity controller) {
        this(id, inv, controller, backedData(controller));
    }

    public HashControllerMenu(int id, Inventory inv, RegistryFriendlyByteBuf buf) {
        this(id, inv, resolve(inv, buf.readBlockPos()), new SimpleContainerData(DATA_SIZE));
    }

    private HashControllerMenu(int id, Inventory inv, HashControllerBlockEntity controller, ContainerData data) {
        super(DFMenus.HASH_CONTROLLER.get(), id, inv.player.level(), controller.getBlockPos(),
                DFBlocks.HASH_CONTROLLER.get());
        this.controller = controller;
        this.data = data;

        ItemStackHandler contract = controller.getContractInventory();
        // Contract handler slot 0 accepts placement, while slot 1 is wrapped as an OutputSlot.
        addSlot(new SlotItemHandler(contract, 0, 8, 20));
        addSlot(new OutputSlot(contract, 1, 44, 20));

        ItemStackHandler output = controller.getOutputInventory();
        // X positions of the four currency slots, 18 pixels apart. The array length also decides
        // how many output slots are added and counted.
        int[] coinX = {84, 102, 120, 138};
        for (int i = 0; i < coinX.length; i++) {
            addSlot(new OutputSlot(output, i, coinX[i], 20));
        }
        // Two contract slots plus four currency slots gives 6, covering menu indices 0–5 before
        // the player inventory.
        machineSlotCount = 2 + coinX.length;

        addPlayerInventory(inv);
        addDataSlots(data);
    }

    @Override
    public boolean clickMenuButton(Player player, int id) {
        if (controller == null) {
            return false;
        }
        // Only the two known ids change state and return true; any other id returns false without
        // touching the controller.
        switch (id) {
            case BUTTON_CYCLE_MODE -> controller.cycleMode();
            case BUTTON_CYCLE_CURRENCY -> controller.cycleCurrency();
            default -> {
                return false;
            }
        }
        return true;
    }

    private static HashControllerBlockEntity resolve(Inventory inv, BlockPos pos) {
        BlockEntity be = inv.player.level().getBlockEntity(pos);
        if (be instanceof HashControllerBlockEntity controller) {
            return controller;
        }
        throw new IllegalStateException("No Hash Controller at " + pos);
    }

    private static ContainerData backedData(HashControllerBlockEntity controller) {
        return new ContainerData() {
            @Override
            public int get(int index) {
                return switch (index) {
                    case 0 -> controller.getConnectedRackCount();
                    // Hash rate is sent as ten times its value so one decimal place survives the
                    // int sync; getHashRate divides it back.
                    case 1 -> controller.getHashRateTimesTen();
                    case 2 -> controller.getDifficultyInt();
                    case 3 -> controller.getProgressPercent();
                    case 4 -> controller.getCurrencyOrdinal();
                    case 5 -> controller.getModeOrdinal();
                    default -> 0;
                };
            }

            @Override
            public void set(int index, int value) {
                // read-only (server-owned)
            }

            @Override
            public int getCount() {
                return DATA_SIZE;
            }
        };
    }

    // ----- synced values -----

    public int getRackCount() { return data.get(0); }

    /**
     * For example, a synced 125 reads as 12.5.
     */
    public double getHashRate() { return data.get(1) / 10.0; }

    public int getDifficulty() { return data.get(2); }

    public int getProgressPercent() { return data.get(3); }

    public int getCurrencyOrdinal() { return data.get(4); }

    public int getModeOrdinal() { return data.get(5); }
}
