// Stand-in for Minecraft's BlockItem; not the game's code.
package net.minecraft.world.item;

import net.minecraft.world.level.block.Block;

/** The item of a block; placing it is the host's job (ServerPlayer.placeBlock). Takes the block's name. */
public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Properties properties) {
        super(properties);
        this.block = block;
    }

    public Block getBlock() { return block; }

    @Override public String getDescriptionId() { return block.getDescriptionId(); }
}
