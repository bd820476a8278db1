// Stand-in for Minecraft's Font; not the game's code.
package net.minecraft.client.gui;

import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import net.minecraft.network.chat.Component;

/** A plain AWT font; widths and line height come from its metrics. */
public class Font {
    static {
        if (System.getProperty("java.awt.headless") == null) System.setProperty("java.awt.headless", "true");
    }

    private final java.awt.Font awt = new java.awt.Font(java.awt.Font.DIALOG, java.awt.Font.PLAIN, 9);
    private final FontMetrics metrics;
    public final int lineHeight;

    public Font() {
        Graphics2D g = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();
        metrics = g.getFontMetrics(awt);
        g.dispose();
        lineHeight = metrics.getHeight();
    }

    public int width(String text) { return metrics.stringWidth(text); }

    public int width(Component text) { return width(text.getString()); }

    public java.awt.Font awt() { return awt; }

    int ascent() { return metrics.getAscent(); }
}
