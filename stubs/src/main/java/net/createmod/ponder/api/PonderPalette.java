// Stand-in for Ponder's PonderPalette; not Ponder's code.
package net.createmod.ponder.api;

/** Text and outline colours of a scene (ARGB). */
public enum PonderPalette {
    WHITE(0xFFFFFFFF), BLACK(0xFF000000), RED(0xFFFF4040), GREEN(0xFF40C040), BLUE(0xFF4060FF),
    SLOW(0xFF40FF40), MEDIUM(0xFF4090FF), FAST(0xFFFF40FF), INPUT(0xFF80D0E0), OUTPUT(0xFFE0C060);

    private final int colour;

    PonderPalette(int colour) {
        this.colour = colour;
    }

    public int getColor() {
        return colour;
    }
}
