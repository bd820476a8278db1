// Stand-in for Minecraft's Fluids; not the game's code.
package net.minecraft.world.level.material;

public final class Fluids {
    public static final Fluid EMPTY = new Fluid("empty", false);
    public static final Fluid WATER = new Fluid("water", true);
    public static final Fluid FLOWING_WATER = new Fluid("water", false);
    public static final Fluid LAVA = new Fluid("lava", true);
    public static final Fluid FLOWING_LAVA = new Fluid("lava", false);

    private Fluids() {}
}
