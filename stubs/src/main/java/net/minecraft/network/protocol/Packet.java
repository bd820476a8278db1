// Stand-in for Minecraft's Packet; not the game's code.
package net.minecraft.network.protocol;

/** A message for a listener of type T; nothing is sent over a network here. */
public interface Packet<T> {}
