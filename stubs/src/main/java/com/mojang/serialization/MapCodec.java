// Stand-in for DataFixerUpper's MapCodec; not DataFixerUpper's code.
package com.mojang.serialization;

import java.util.function.Function;
import java.util.function.Supplier;

/** A plain holder of the factory that builds a value (e.g. a block from its properties). No encoding. */
public class MapCodec<A> {
    private final Function<Object, ? extends A> factory;

    public MapCodec(Function<Object, ? extends A> factory) { this.factory = factory; }

    /** Builds a value from its input (ignored by unit codecs). */
    public A create(Object input) { return factory.apply(input); }

    public static <A> MapCodec<A> unit(A value) { return new MapCodec<>(o -> value); }

    public static <A> MapCodec<A> unit(Supplier<A> value) { return new MapCodec<>(o -> value.get()); }

    @SuppressWarnings("unchecked")
    public static <P, A> MapCodec<A> of(Function<P, ? extends A> factory) {
        return new MapCodec<>(o -> factory.apply((P) o));
    }
}
