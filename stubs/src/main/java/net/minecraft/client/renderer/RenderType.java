// Stand-in for Minecraft's RenderType; not the game's code.
package net.minecraft.client.renderer;

/** A named way of drawing; one shared instance per name. */
public final class RenderType {
    private static final RenderType LINES = new RenderType("lines");
    private static final RenderType SOLID = new RenderType("solid");
    private static final RenderType CUTOUT = new RenderType("cutout");
    private static final RenderType TRANSLUCENT = new RenderType("translucent");
    private final String name;

    private RenderType(String name) {
        this.name = name;
    }

    public static RenderType lines() { return LINES; }

    public static RenderType solid() { return SOLID; }

    public static RenderType cutout() { return CUTOUT; }

    public static RenderType translucent() { return TRANSLUCENT; }

    public String name() { return name; }

    @Override
    public String toString() { return name; }
}
