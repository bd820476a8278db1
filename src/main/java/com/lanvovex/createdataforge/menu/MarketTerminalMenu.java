/*
 * Opens the market terminal screen with an input slot and a take-out output slot from the
 * terminal's item handler, the player inventory, and two synced ints for price and trend. The
 * server reads these live from the block entity. The client reads them from a blank
 * SimpleContainerData that data-slot sync fills. The client constructor finds the terminal at the
 * packet's position or throws.
 */
package com.lanvovex.createdataforge.menu;

import com.lanvovex.createdataforge.blockentity.MarketTerminalBlockEntity;
import com.lanvovex.createdataforge.registry.DFBlocks;
import com.lanvovex.createdataforge.registry.DFMenus;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.items.SlotItemHandler;

public class MarketTerminalMenu extends DFMenu {

    private static final int DATA_SIZE = 2;

    private final ContainerData data;

    // server
    public MarketTerminalMenu(int id, Inventory inv, MarketTerminalBlockEntity terminal) {
        this(id, inv, terminal, backedData(terminal));
    }

    public MarketTerminalMenu(int id, Inventory inv, RegistryFriendlyByteBuf buf) {
        this(id, inv, resolve(inv, buf.readBlockPos()), new SimpleContainerData(DATA_SIZE));
    }

    private MarketTerminalMenu(int id, Inventory inv, MarketTerminalBlockEntity terminal, ContainerData data) {
        super(DFMenus.MARKET_TERMINAL.get(), id, inv.player.level(), terminal.getBlockPos(),
                DFBlocks.MARKET_TERMINAL.get());
        this.data = data;

        ItemStackHandler handler = terminal.getInventory();
        // Handler slot 0 sits at x 44 and slot 1 at x 116 on the same row, becoming menu indices 0
        // and 1.
        addSlot(new SlotItemHandler(handler, 0, 44, 35)); // input
        addSlot(new OutputSlot(handler, 1, 116, 35)); // output
        machineSlotCount = 2;
        addPlayerInventory(inv);
        addDataSlots(data);
    }

    private static MarketTerminalBlockEntity resolve(Inventory inv, BlockPos pos) {
        BlockEntity be = inv.player.level().getBlockEntity(pos);
        if (be instanceof MarketTerminalBlockEntity terminal) {
            return terminal;
        }
        throw new IllegalStateException("No Market Terminal at " + pos);
    }

    private static ContainerData backedData(MarketTerminalBlockEntity terminal) {
        return new ContainerData() {
            @Override
            public int get(int index) {
                return switch (index) {
                    // The price arrives already scaled by ten, so getPrice can restore one
                    // decimal; for example, 123 reads as 12.3.
                    case 0 -> terminal.getPriceTimesTen();
                    case 1 -> terminal.getTrendOrdinal();
                    default -> 0;
                };
            }

            // Writes are ignored, so the block entity stays the only source of these values on the
            // server.
            @Override
            public void set(int index, int value) {
            }

            @Override
            public int getCount() {
                return DATA_SIZE;
            }
        };
    }

    // ----- synced values -----

    /** Current price, synced in tenths. */
    public double getPrice() { return data.get(0) / 10.0; }

    /**
     * This is a raw ordinal; its meaning depends on the declaration order of whatever value
     * getTrendOrdinal is taken from.
     */
    public int getTrendOrdinal() { return data.get(1); }
}
