// Stand-in for NeoForge's RegisterEvent; not NeoForge's code.
package net.neoforged.neoforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

/** Fired on the mod bus once per registry; DeferredRegisters add their entries here. */
public class RegisterEvent extends Event implements IModBusEvent {
    private final ResourceKey<? extends Registry<?>> registryKey;
    private final Registry<?> registry;

    public RegisterEvent(ResourceKey<? extends Registry<?>> registryKey) {
        this.registryKey = registryKey;
        this.registry = BuiltInRegistries.byKey(registryKey);
        if (registry == null) throw new IllegalArgumentException("No host registry for " + registryKey.location());
    }

    public ResourceKey<? extends Registry<?>> getRegistryKey() { return registryKey; }

    public Registry<?> getRegistry() { return registry; }

    /**
     * Takes the value itself and returns what the registry gives back, where NeoForge's register
     * takes a supplier and returns nothing.
     */
    @SuppressWarnings("unchecked")
    public <T> T register(ResourceKey<? extends Registry<?>> key, ResourceLocation id, T value) {
        if (!key.equals(registryKey)) return value;
        return ((Registry<Object>) registry).register(id, value);
    }
}
