/*
 * Declares the neural core's sound events and registers them through SOUNDS once register hooks
 * SOUNDS onto the mod event bus.
 */
package com.lanvovex.createdataforge.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class DFSounds {
    public static final DeferredRegister<SoundEvent> SOUNDS = DeferredRegister.create(Registries.SOUND_EVENT, "createdataforge");

    /**
     * Each name is used both as the registry entry name and as the event's own location. Both
     * therefore resolve to the same ID, for example createdataforge:neural_core_idle, and the
     * sound definitions must use that ID as their key.
     */
    public static final DeferredHolder<SoundEvent, SoundEvent> NEURAL_CORE_IDLE = register("neural_core_idle");
    public static final DeferredHolder<SoundEvent, SoundEvent> NEURAL_CORE_STARTUP = register("neural_core_startup");
    public static final DeferredHolder<SoundEvent, SoundEvent> NEURAL_CORE_SHUTDOWN = register("neural_core_shutdown");
    public static final DeferredHolder<SoundEvent, SoundEvent> NEURAL_CORE_WARNING = register("neural_core_warning");
    public static final DeferredHolder<SoundEvent, SoundEvent> NEURAL_CORE_CRITICAL = register("neural_core_critical");
    public static final DeferredHolder<SoundEvent, SoundEvent> NEURAL_CORE_CHARGE = register("neural_core_charge");
    public static final DeferredHolder<SoundEvent, SoundEvent> NEURAL_CORE_IMPLOSION = register("neural_core_implosion");

    private DFSounds() {
    }

    /**
     * Overloads register by parameter type: register(String) queues one event, while
     * register(IEventBus) hooks up the whole register. The supplier builds a variable-range event,
     * so how far it can be heard grows with the volume it is played at instead of being fixed.
     */
    private static DeferredHolder<SoundEvent, SoundEvent> register(String name) {
        return SOUNDS.register(name, () -> SoundEvent.createVariableRangeEvent(
                ResourceLocation.fromNamespaceAndPath("createdataforge", name)));
    }

    /**
     * Call once during mod construction; each field above returns a value only after this has run
     * and sound registration has fired.
     */
    public static void register(IEventBus modEventBus) {
        SOUNDS.register(modEventBus);
    }
}
