// Stand-in for Minecraft's Fluid; not the game's code.
package net.minecraft.world.level.material;

/** A fluid kind; a source and its flowing form share a family name. */
public class Fluid {
    private final String family;
    private final boolean source;
    private final FluidState defaultState;

    public Fluid(String family, boolean source) {
        this.family = family;
        this.source = source;
        this.defaultState = new FluidState(this);
    }

    public FluidState defaultFluidState() { return defaultState; }

    public boolean isSource() { return source; }

    @Override
    public String toString() { return "Fluid{" + (source ? "" : "flowing_") + family + "}"; }
}
