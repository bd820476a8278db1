// Stand-in for Minecraft's MappedRegistry; not the game's code.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiConsumer;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import org.jetbrains.annotations.Nullable;

public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();
    private final List<T> order = new ArrayList<>();
    /**
     * The game's MappedRegistry has no such hook.
     */
    @Nullable private final BiConsumer<ResourceLocation, T> onRegister;

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
        this(key, null);
    }

    /** onRegister runs after each entry is added (the item registry records block items with it). */
    public MappedRegistry(ResourceKey<? extends Registry<T>> key, @Nullable BiConsumer<ResourceLocation, T> onRegister) {
        this.key = key;
        this.onRegister = onRegister;
    }

    @Override public ResourceKey<? extends Registry<T>> key() { return key; }

    @Override public synchronized @Nullable ResourceLocation getKey(T value) { return byValue.get(value); }

    @Override public synchronized @Nullable T get(@Nullable ResourceLocation id) { return id == null ? null : byId.get(id); }

    @Override public synchronized boolean containsKey(ResourceLocation id) { return byId.containsKey(id); }

    @Override public synchronized Set<ResourceLocation> keySet() { return Collections.unmodifiableSet(byId.keySet()); }

    @Override public synchronized int size() { return order.size(); }

    @Override
    public <V extends T> V register(ResourceLocation id, V value) {
        synchronized (this) {
            // There is no frozen check here: the game's registry throws when an entry is
            // registered after freezing, while this one accepts entries at any time.
            if (byId.containsKey(id)) throw new IllegalStateException("Duplicate id " + id + " in " + key.location());
            if (byValue.containsKey(value)) throw new IllegalStateException("Value registered twice in " + key.location() + ": " + id);
            byId.put(id, value);
            byValue.put(value, id);
            order.add(value);
        }
        if (onRegister != null) onRegister.accept(id, value);
        return value;
    }

    @Override public synchronized Iterator<T> iterator() { return List.copyOf(order).iterator(); }

    @Override public String toString() { return "Registry[" + key.location() + "]"; }
}
