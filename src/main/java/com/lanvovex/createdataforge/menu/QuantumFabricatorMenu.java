/*
 * Builds the container screen for the quantum fabricator: a 3x3 grid of output slots, the player's
 * inventory, and three synced integers. The public constructor taking a block entity reads those
 * integers live from the fabricator. The constructor taking a buffer reads a position, finds the
 * same block entity in the player's level, and starts with a blank data array that server updates
 * fill in. Both delegate to the private constructor, so slot layout and data indices match on each
 * side. Buttons 0 and 1 step the fabricator's target backwards or forwards.
 */
package com.lanvovex.createdataforge.menu;

import com.lanvovex.createdataforge.blockentity.QuantumFabricatorBlockEntity;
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

public class QuantumFabricatorMenu extends DFMenu {

    /** Button ids for {@code clickMenuButton} — cycle the synth target. */
    public static final int BUTTON_PREV = 0;
    public static final int BUTTON_NEXT = 1;

    /**
     * Synced ints: 0 is the selected target, 1 is progress percent, 2 is the connected rack count.
     */
    private static final int DATA_SIZE = 3;

    private final QuantumFabricatorBlockEntity fabricator;
    private final ContainerData data;

    public QuantumFabricatorMenu(int id, Inventory inv, QuantumFabricatorBlockEntity fabricator) {
        // The data reads straight from the block entity, so addDataSlots always sends the
        // fabricator's current values.
        this(id, inv, fabricator, backedData(fabricator));
    }

    public QuantumFabricatorMenu(int id, Inventory inv, RegistryFriendlyByteBuf buf) {
        // The position comes from the buffer written when the menu was opened; the empty
        // SimpleContainerData reads zero until the first sync.
        this(id, inv, resolve(inv, buf.readBlockPos()), new SimpleContainerData(DATA_SIZE));
    }

    private QuantumFabricatorMenu(int id, Inventory inv, QuantumFabricatorBlockEntity fabricator, ContainerData data) {
        super(DFMenus.QUANTUM_FABRICATOR.get(), id, inv.player.level(), fabricator.getBlockPos(),
                DFBlocks.QUANTUM_FABRICATOR.get());
        this.fabricator = fabricator;
        this.data = data;

        ItemStackHandler output = fabricator.getOutputInventory();
        int index = 0;
        // Row-major grid with 18-pixel spacing: index 4 (row 1, col 1) lands at x 134, y 35.
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                addSlot(new OutputSlot(output, index++, 116 + col * 18, 17 + row * 18));
            }
        }
        // Matches the nine output slots, which take indices 0 to 8 because they are added before
        // the player inventory.
        machineSlotCount = 9;
        addPlayerInventory(inv);
        addDataSlots(data);
    }

    @Override
    public boolean clickMenuButton(Player player, int id) {
        if (fabricator == null) return false;
        switch (id) {
            case BUTTON_PREV -> fabricator.cycleTarget(-1);
            case BUTTON_NEXT -> fabricator.cycleTarget(1);
            // Any other id returns false without touching the fabricator.
            default -> { return false; }
        }
        return true;
    }

    private static QuantumFabricatorBlockEntity resolve(Inventory inv, BlockPos pos) {
        BlockEntity be = inv.player.level().getBlockEntity(pos);
        if (be instanceof QuantumFabricatorBlockEntity fabricator) return fabricator;
        throw new IllegalStateException("No Quantum Fabricator at " + pos);
    }

    private static ContainerData backedData(final QuantumFabricatorBlockEntity fabricator) {
        return new ContainerData() {
            @Override
            public int get(int index) {
                return switch (index) {
                    case 0 -> fabricator.getSelectedTarget();
                    case 1 -> fabricator.getProgressPercent();
                    case 2 -> fabricator.getConnectedRackCount();
                    default -> 0;
                };
            }

            @Override
            public void set(int index, int value) {
                // Read-only; target changes go through clickMenuButton.
            }

            @Override
            public int getCount() {
                return DATA_SIZE;
            }
        };
    }

    public QuantumFabricatorBlockEntity.SynthTarget getTarget() {
        return QuantumFabricatorBlockEntity.TARGETS
                .get(Math.floorMod(data.get(0), QuantumFabricatorBlockEntity.TARGETS.size()));
    }

    public int getProgressPercent() {
        return data.get(1);
    }

    public int getRackCount() {
        return data.get(2);
    }
}
