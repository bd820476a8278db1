// Stand-in for Minecraft's Tag; not the game's code.
package net.minecraft.nbt;

/** One NBT value. Ids are the game's type numbers. */
public interface Tag {
    byte TAG_END = 0;
    byte TAG_BYTE = 1;
    byte TAG_SHORT = 2;
    byte TAG_INT = 3;
    byte TAG_LONG = 4;
    byte TAG_FLOAT = 5;
    byte TAG_DOUBLE = 6;
    byte TAG_BYTE_ARRAY = 7;
    byte TAG_STRING = 8;
    byte TAG_LIST = 9;
    byte TAG_COMPOUND = 10;
    byte TAG_INT_ARRAY = 11;
    byte TAG_LONG_ARRAY = 12;
    /** contains(key, TAG_ANY_NUMERIC) accepts any number type. */
    int TAG_ANY_NUMERIC = 99;

    byte getId();

    /** A deep copy (immutable values may return themselves). */
    Tag copy();

    /** The value as plain text (the SNBT form for compounds and lists). */
    default String getAsString() {
        return toString();
    }
}
