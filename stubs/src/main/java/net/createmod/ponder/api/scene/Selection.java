// Stand-in for Ponder's Selection; not Ponder's code.
package net.createmod.ponder.api.scene;

import java.util.List;

import net.minecraft.core.BlockPos;

/** A set of grid positions in a scene. */
public record Selection(List<BlockPos> positions) {
    public int size() {
        return positions.size();
    }
}
