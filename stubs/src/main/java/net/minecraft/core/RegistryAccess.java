// Stand-in for Minecraft's RegistryAccess; not the game's code.
package net.minecraft.core;

import java.util.Optional;
import net.minecraft.resources.ResourceKey;

/** The host has one set of registries (BuiltInRegistries); every access reads them. */
public interface RegistryAccess extends HolderLookup.Provider {
    RegistryAccess EMPTY = new RegistryAccess() {};

    default <T> Optional<Registry<T>> registry(ResourceKey<? extends Registry<? extends T>> key) {
        return lookup(key);
    }

    default <T> Registry<T> registryOrThrow(ResourceKey<? extends Registry<? extends T>> key) {
        return lookupOrThrow(key);
    }
}
