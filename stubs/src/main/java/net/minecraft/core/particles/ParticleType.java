// Stand-in for Minecraft's ParticleType; not the game's code.
package net.minecraft.core.particles;

public abstract class ParticleType<T extends ParticleOptions> {
}
