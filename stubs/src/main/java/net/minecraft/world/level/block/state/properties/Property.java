// Stand-in for Minecraft's Property; not the game's code.
package net.minecraft.world.level.block.state.properties;

import java.util.*;

/** A named block state property with a fixed, ordered list of values. Equal by class, name and values. */
public abstract class Property<T extends Comparable<T>> {
    private final String name;
    private final Class<T> clazz;

    protected Property(String name, Class<T> clazz) {
        this.name = name;
        this.clazz = clazz;
    }

    public String getName() { return name; }

    public Class<T> getValueClass() { return clazz; }

    public abstract List<T> getPossibleValues();

    public abstract String getName(T value);

    public Optional<T> getValue(String valueName) {
        for (T v : getPossibleValues()) {
            if (getName(v).equals(valueName)) return Optional.of(v);
        }
        return Optional.empty();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Property<?> p && p.getClass() == getClass() && p.name.equals(name)
                && p.getPossibleValues().equals(getPossibleValues());
    }

    @Override
    public int hashCode() { return Objects.hash(getClass(), name, getPossibleValues()); }

    @Override
    public String toString() { return getClass().getSimpleName() + "{name=" + name + ", values=" + getPossibleValues() + "}"; }
}
