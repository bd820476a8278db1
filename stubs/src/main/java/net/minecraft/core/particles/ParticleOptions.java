// Stand-in for Minecraft's ParticleOptions; not the game's code.
package net.minecraft.core.particles;

/** What a particle call names: its type (and, for richer particles, its settings). */
public interface ParticleOptions {
    ParticleType<?> getType();
}
