// Stand-in for Minecraft's DimensionDataStorage; not the game's code.
package net.minecraft.world.level.saveddata;

import java.util.*;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import org.jetbrains.annotations.Nullable;

/** Named SavedData of one level; "stored" plays the part of the files on disk (kept across a restart). */
public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new LinkedHashMap<>();
    private final Map<String, CompoundTag> stored = new HashMap<>();
    private final HolderLookup.Provider registries;

    public DimensionDataStorage(Map<String, CompoundTag> stored, HolderLookup.Provider registries) {
        stored.forEach((k, v) -> this.stored.put(k, v.copy()));
        this.registries = registries;
    }

    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        T data = get(factory, name);
        if (data == null) {
            data = factory.constructor().get();
            set(name, data);
        }
        return data;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public <T extends SavedData> T get(SavedData.Factory<T> factory, String name) {
        SavedData data = cache.get(name);
        if (data == null && stored.containsKey(name)) {
            data = factory.deserializer().apply(stored.get(name).copy(), registries);
            cache.put(name, data);
        }
        return (T) data;
    }

    public void set(String name, SavedData data) { cache.put(name, data); }

    /** Writes every dirty loaded entry into the stored tags and clears its dirty flag (clean ones are not written, as in the game). */
    public void save() {
        cache.forEach((name, data) -> {
            if (!data.isDirty()) return;
            stored.put(name, data.save(new CompoundTag(), registries));
            data.setDirty(false);
        });
    }

    /** Host: a copy of the stored tags (what a restart loads). */
    public Map<String, CompoundTag> stored() {
        Map<String, CompoundTag> out = new HashMap<>();
        stored.forEach((k, v) -> out.put(k, v.copy()));
        return out;
    }
}
