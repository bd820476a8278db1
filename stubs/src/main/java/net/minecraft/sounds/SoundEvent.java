// Stand-in for Minecraft's SoundEvent; not the game's code.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

/** A named sound; the host records sounds, it does not play them. */
public class SoundEvent {
    private final ResourceLocation location;

    private SoundEvent(ResourceLocation location) {
        this.location = location;
    }

    public static SoundEvent createVariableRangeEvent(ResourceLocation location) {
        return new SoundEvent(location);
    }

    public ResourceLocation getLocation() { return location; }

    @Override public String toString() { return "SoundEvent[" + location + "]"; }
}
