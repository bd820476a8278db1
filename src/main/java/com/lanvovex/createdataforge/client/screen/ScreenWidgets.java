package com.lanvovex.createdataforge.client.screen;

import net.minecraft.client.gui.GuiGraphics;

/**
 * Small drawing helpers shared by the DataForge screens.
 */
public final class ScreenWidgets {

    /** Dark track behind every bar, so an empty bar still shows its extent. */
    private static final int TRACK_COLOUR = 0xFF202020;

    /**
     * Draws a horizontal bar: the track over the whole size, then the fraction of its width in the
     * colour. The fraction is clamped to 0..1, so an overfull value fills the bar and no more.
     */
    static void bar(GuiGraphics graphics, int x, int y, int width, int height, float fraction, int colour) {
        graphics.fill(x, y, x + width, y + height, TRACK_COLOUR);
        float clamped = Math.max(0.0f, Math.min(1.0f, fraction));
        int filled = Math.round(width * clamped);
        if (filled > 0) {
            graphics.fill(x, y, x + filled, y + height, colour);
        }
    }

    /**
     * Holds only static helpers and is never instantiated.
     */
    private ScreenWidgets() {
    }
}
