// Stand-in for Minecraft's ItemLike; not the game's code.
package net.minecraft.world.level;

import net.minecraft.world.item.Item;

/** Something that stands for an item (an item itself, or a block through its block item). */
public interface ItemLike {
    Item asItem();
}
