/*
 * Opens the contract board screen, showing the board's nine-stack output inventory as a 3x3 slot
 * grid, then the player inventory, and syncing three ints. The server constructor wraps the block
 * entity in a ContainerData that reads its values live. The client constructor reads the board's
 * position from the open packet, finds the block entity in the client level, and starts from a
 * blank SimpleContainerData that data-slot sync fills in. Both routes end in the private
 * constructor, so slot layout and data indices match on both sides.
 */
package com.lanvovex.createdataforge.menu;

import com.lanvovex.createdataforge.blockentity.ContractBoardBlockEntity;
import com.lanvovex.createdataforge.registry.DFMenus;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.items.ItemStackHandler;

// Contract board: a 3x3 grid of take-out-only stacks (OutputSlot) plus synced
// research/neural progress and connected rack count.
public class ContractBoardMenu extends DFMenu {

    /**
     * Number of synced ints; it must match indices 0–2 served by backedData and read by the
     * getters.
     */
    private static final int DATA_SIZE = 3;

    private final ContainerData data;

    // server
    public ContractBoardMenu(int id, Inventory inv, ContractBoardBlockEntity board) {
        this(id, inv, board, backedData(board));
    }

    public ContractBoardMenu(int id, Inventory inv, RegistryFriendlyByteBuf buf) {
        this(id, inv, resolve(inv, buf.readBlockPos()), new SimpleContainerData(DATA_SIZE));
    }

    private ContractBoardMenu(int id, Inventory inv, ContractBoardBlockEntity board, ContainerData data) {
        super(DFMenus.CONTRACT_BOARD.get(), id, inv.player.level(), board.getBlockPos(),
                board.getBlockState().getBlock());
        this.data = data;

        ItemStackHandler output = board.getOutputInventory();
        int index = 0;
        // Fills output slots 0–8 row by row with 18-pixel spacing; for example, index 4 (row 1,
        // col 1) lands at x 134, y 35.
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                addSlot(new OutputSlot(output, index++, 116 + col * 18, 17 + row * 18));
            }
        }
        // The nine board slots hold menu indices 0–8, ahead of the player inventory added next.
        machineSlotCount = 9;
        addPlayerInventory(inv);
        addDataSlots(data);
    }

    private static ContractBoardBlockEntity resolve(Inventory inv, BlockPos pos) {
        BlockEntity be = inv.player.level().getBlockEntity(pos);
        if (be instanceof ContractBoardBlockEntity board) {
            return board;
        }
        // Only reached from the client constructor; it aborts building the menu when the packet's
        // position holds no contract board.
        throw new IllegalStateException("No Contract Board at " + pos);
    }

    private static ContainerData backedData(ContractBoardBlockEntity board) {
        return new ContainerData() {
            @Override
            public int get(int index) {
                return switch (index) {
                    case 0 -> board.getResearchPercent();
                    case 1 -> board.getNeuralPercent();
                    case 2 -> board.getConnectedRackCount();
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

    public int getResearchPercent() { return data.get(0); }

    public int getNeuralPercent() { return data.get(1); }

    public int getRackCount() { return data.get(2); }
}
