// Stand-in for Minecraft's ContainerData; not the game's code.
package net.minecraft.world.inventory;

/** Numbered int values a menu keeps in step between server and client. */
public interface ContainerData {
    int get(int index);

    void set(int index, int value);

    int getCount();
}
