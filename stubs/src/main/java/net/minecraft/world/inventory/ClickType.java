// Stand-in for Minecraft's ClickType; not the game's code.
package net.minecraft.world.inventory;

/** The host acts on PICKUP and QUICK_MOVE; the others are ignored. */
public enum ClickType { PICKUP, QUICK_MOVE, SWAP, CLONE, THROW, QUICK_CRAFT, PICKUP_ALL }
