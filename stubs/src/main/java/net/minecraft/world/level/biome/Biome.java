// Stand-in for Minecraft's Biome; not the game's code.
package net.minecraft.world.level.biome;

/** Only the base temperature is modelled (the host sets it per level). */
public class Biome {
    private final float baseTemperature;

    public Biome(float baseTemperature) { this.baseTemperature = baseTemperature; }

    public float getBaseTemperature() { return baseTemperature; }
}
