// Stand-in for Minecraft's StringRepresentable; not the game's code.
package net.minecraft.util;

/** Something with a stable lower-case name used in saved data and block state properties. */
public interface StringRepresentable {
    String getSerializedName();
}
