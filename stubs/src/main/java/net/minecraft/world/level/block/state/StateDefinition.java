// Stand-in for Minecraft's StateDefinition; not the game's code.
package net.minecraft.world.level.block.state;

import java.util.*;
import net.minecraft.world.level.block.state.properties.Property;

/** The properties of an owner and its interned states (built on demand, one per value combination). */
public class StateDefinition<O, S extends StateHolder<O, S>> {
    public interface Factory<O, S> {
        S create(O owner, StateDefinition<O, ?> definition, Map<Property<?>, Comparable<?>> values);
    }

    private final O owner;
    private final List<Property<?>> properties;
    private final Factory<O, S> factory;
    private final Map<List<Comparable<?>>, S> states = new HashMap<>();
    private final S any;

    private StateDefinition(O owner, List<Property<?>> properties, Factory<O, S> factory) {
        this.owner = owner;
        this.properties = List.copyOf(properties);
        this.factory = factory;
        Map<Property<?>, Comparable<?>> first = new LinkedHashMap<>();
        for (Property<?> p : properties) first.put(p, p.getPossibleValues().get(0));
        this.any = lookup(first);
    }

    S lookup(Map<Property<?>, Comparable<?>> values) {
        List<Comparable<?>> key = new ArrayList<>(properties.size());
        Map<Property<?>, Comparable<?>> ordered = new LinkedHashMap<>();
        for (Property<?> p : properties) {
            key.add(values.get(p));
            ordered.put(p, values.get(p));
        }
        return states.computeIfAbsent(key, k -> factory.create(owner, this, Collections.unmodifiableMap(ordered)));
    }

    public S any() { return any; }

    public Collection<Property<?>> getProperties() { return properties; }

    public static class Builder<O, S extends StateHolder<O, S>> {
        private final O owner;
        private final Map<String, Property<?>> properties = new LinkedHashMap<>();

        public Builder(O owner) { this.owner = owner; }

        /**
         * Only duplicate names are rejected here; the game's builder also rejects property names
         * or value names outside lowercase letters, digits and underscores, and properties with
         * fewer than two possible values.
         */
        public Builder<O, S> add(Property<?>... props) {
            for (Property<?> p : props) {
                if (properties.containsKey(p.getName()))
                    throw new IllegalArgumentException(owner + " has duplicate property " + p.getName());
                properties.put(p.getName(), p);
            }
            return this;
        }

        public StateDefinition<O, S> create(Factory<O, S> factory) {
            return new StateDefinition<>(owner, new ArrayList<>(properties.values()), factory);
        }
    }
}
