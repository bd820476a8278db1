// Stand-in for Minecraft's Holder; not the game's code.
package net.minecraft.core;

/** Something that hands out a registered value. */
public interface Holder<T> {
    T value();

    static <T> Holder<T> direct(T value) {
        return () -> value;
    }
}
