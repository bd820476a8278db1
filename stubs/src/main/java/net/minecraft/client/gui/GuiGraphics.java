// Stand-in for Minecraft's GuiGraphics; not the game's code.
package net.minecraft.client.gui;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import com.mojang.blaze3d.vertex.PoseStack;
import javax.imageio.ImageIO;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/** Draws into a BufferedImage with AWT; the pose's x/y translation applies to every call. */
public class GuiGraphics {
    private static final Map<ResourceLocation, Optional<BufferedImage>> TEXTURES = new ConcurrentHashMap<>();
    private static final Font ITEM_FONT = new Font();
    private final BufferedImage image;
    private final Graphics2D g;
    private final PoseStack pose = new PoseStack();
    private boolean missingTexture;

    public GuiGraphics(BufferedImage image) {
        this.image = image;
        this.g = image.createGraphics();
        g.setComposite(AlphaComposite.SrcOver);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
    }

    public BufferedImage image() { return image; }

    public PoseStack pose() { return pose; }

    /** True once a blit found no texture and drew a plain panel instead. */
    public boolean missingTexture() { return missingTexture; }

    /**
     * Only the x/y translation of the pose is read; the game applies the whole matrix, so scaling
     * or rotating the pose changes nothing here.
     */
    private int tx() { return Math.round(pose.last().pose().m30()); }

    private int ty() { return Math.round(pose.last().pose().m31()); }

    public void fill(int x1, int y1, int x2, int y2, int argb) {
        int ax = Math.min(x1, x2), bx = Math.max(x1, x2), ay = Math.min(y1, y2), by = Math.max(y1, y2);
        g.setColor(new Color(argb, true));
        g.fillRect(tx() + ax, ty() + ay, bx - ax, by - ay);
    }

    /** Text colours without alpha are drawn opaque; returns the x after the text. */
    public int drawString(Font font, String text, int x, int y, int colour, boolean shadow) {
        int c = (colour & 0xFC000000) == 0 ? colour | 0xFF000000 : colour;
        g.setFont(font.awt());
        int baseline = ty() + y + font.ascent();
        if (shadow) {
            g.setColor(new Color((c & 0xFF000000) | (c & 0xFCFCFC) >> 2, true));
            g.drawString(text, tx() + x + 1, baseline + 1);
        }
        g.setColor(new Color(c, true));
        g.drawString(text, tx() + x, baseline);
        return x + font.width(text) + (shadow ? 1 : 0);
    }

    public int drawString(Font font, String text, int x, int y, int colour) { return drawString(font, text, x, y, colour, true); }

    public int drawString(Font font, Component text, int x, int y, int colour, boolean shadow) {
        return drawString(font, text.getString(), x, y, colour, shadow);
    }

    public int drawString(Font font, Component text, int x, int y, int colour) { return drawString(font, text, x, y, colour, true); }

    public void drawCenteredString(Font font, Component text, int centreX, int y, int colour) {
        drawCenteredString(font, text.getString(), centreX, y, colour);
    }

    public void drawCenteredString(Font font, String text, int centreX, int y, int colour) {
        drawString(font, text, centreX - font.width(text) / 2, y, colour, true);
    }

    public void blit(ResourceLocation texture, int x, int y, int u, int v, int width, int height) {
        blit(texture, x, y, u, v, width, height, 256, 256);
    }

    /** Copies the (u, v, width, height) part of the texture; a missing texture is drawn as a plain grey panel. */
    public void blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int texWidth,
                     int texHeight) {
        Optional<BufferedImage> tex = TEXTURES.computeIfAbsent(texture, GuiGraphics::load);
        if (tex.isEmpty()) {
            // The game would show its magenta-and-black missing texture; this stub draws a grey
            // panel and sets the flag that container screens read to draw plain slot frames.
            missingTexture = true;
            fill(x, y, x + width, y + height, 0xFF555555);
            fill(x, y, x + width - 1, y + height - 1, 0xFFFFFFFF);
            fill(x + 1, y + 1, x + width - 1, y + height - 1, 0xFFC6C6C6);
            return;
        }
        BufferedImage t = tex.get();
        // textures larger than their declared size are scaled, as the game scales UVs
        float sx = t.getWidth() / (float) texWidth, sy = t.getHeight() / (float) texHeight;
        int x0 = tx() + x, y0 = ty() + y;
        g.drawImage(t, x0, y0, x0 + width, y0 + height, Math.round(u * sx), Math.round(v * sy),
                Math.round((u + width) * sx), Math.round((v + height) * sy), null);
    }

    private static Optional<BufferedImage> load(ResourceLocation id) {
        String path = "assets/" + id.getNamespace() + "/" + id.getPath();
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        if (cl == null) cl = GuiGraphics.class.getClassLoader();
        try (InputStream in = cl.getResourceAsStream(path)) {
            return in == null ? Optional.empty() : Optional.ofNullable(ImageIO.read(in));
        } catch (IOException e) {
            return Optional.empty();
        }
    }

    /** An item as a coloured square (colour from its id) with the first letter of its id. */
    public void renderItem(ItemStack stack, int x, int y) {
        if (stack.isEmpty()) return;
        // The game renders the item's model; here the square's colour comes from the hash of the
        // description id.
        int hue = stack.getItem().getDescriptionId().hashCode();
        fill(x + 1, y + 1, x + 15, y + 15, 0xFF000000 | (hue & 0x7F7F7F) | 0x404040);
        String id = stack.getItem().getDescriptionId();
        String name = id.substring(id.lastIndexOf('.') + 1);
        if (!name.isEmpty()) drawString(ITEM_FONT, name.substring(0, 1).toUpperCase(), x + 2, y + 1, 0xFFFFFF, true);
    }

    public void renderItemDecorations(Font font, ItemStack stack, int x, int y) {
        // Only the count is drawn here; the game also draws the durability bar and the cooldown
        // overlay.
        if (stack.getCount() > 1) {
            String n = String.valueOf(stack.getCount());
            drawString(font, n, x + 17 - font.width(n), y + 16 - font.lineHeight + 2, 0xFFFFFF, true);
        }
    }
}
