// Stand-in for Minecraft's NumericTag; not the game's code.
package net.minecraft.nbt;

/** A number tag; every getter converts the stored number. Immutable. */
public abstract class NumericTag implements Tag {
    public abstract Number getAsNumber();

    public long getAsLong() { return getAsNumber().longValue(); }
    public int getAsInt() { return getAsNumber().intValue(); }
    public byte getAsByte() { return getAsNumber().byteValue(); }
    public float getAsFloat() { return getAsNumber().floatValue(); }
    public double getAsDouble() { return getAsNumber().doubleValue(); }

    protected abstract String suffix();

    @Override public Tag copy() { return this; }
    /**
     * No type suffix here, unlike the game, whose getAsString gives the tagged text such as 1.5d.
     */
    @Override public String getAsString() { return String.valueOf(getAsNumber()); }
    @Override public String toString() { return getAsNumber() + suffix(); }
    @Override public boolean equals(Object o) {
        return o instanceof NumericTag t && t.getId() == getId() && t.getAsNumber().equals(getAsNumber());
    }
    @Override public int hashCode() { return getAsNumber().hashCode(); }
}
