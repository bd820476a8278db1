/*
 * Renders a flat, texture-free panel with a green border and a text read-out of a data network,
 * with every figure pulled from the menu each frame. When the menu reports no network, only the
 * title and a placeholder line are drawn. Otherwise five lines (racks, provided, demand,
 * delivered, cables with throughput) are stacked 12 pixels apart. A supply bar follows, and its
 * colour and a warning line depend on how much of the demand can be delivered.
 */
package com.lanvovex.createdataforge.client.screen;

import com.lanvovex.createdataforge.menu.DataMonitorMenu;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

/**
 * A live read-out of a data network: rack count, supply against demand, and the
 * cable count and throughput.
 */
public class DataMonitorScreen extends AbstractContainerScreen<DataMonitorMenu> {
    /**
     * Colours are ARGB; alpha 0xF0 makes the panel slightly see-through, while the border is fully
     * opaque.
     */
    private static final int PANEL = 0xF0101418;
    private static final int BORDER = 0xFF2EC27E;

    public DataMonitorScreen(final DataMonitorMenu menu, final Inventory inv, final Component title) {
        super(menu, inv, title);
        this.imageWidth = 176;
        this.imageHeight = 110;
    }

    @Override
    protected void renderBg(final GuiGraphics graphics, final float partialTick, final int mouseX, final int mouseY) {
        // The border rectangle is one pixel larger on every side and is filled first, so the panel
        // drawn over it leaves only a 1-pixel frame visible.
        graphics.fill(leftPos - 1, topPos - 1, leftPos + imageWidth + 1, topPos + imageHeight + 1, BORDER);
        graphics.fill(leftPos, topPos, leftPos + imageWidth, topPos + imageHeight, PANEL);
    }

    @Override
    protected void renderLabels(final GuiGraphics graphics, final int mouseX, final int mouseY) {
        graphics.drawString(font, title, 8, 7, 0x2EC27E, false);

        // Returning early skips every network figure and the supply bar, so no other network
        // getters are read without a network.
        if (!menu.hasNetwork()) {
            graphics.drawString(font, Component.translatable("createdataforge.monitor.no_network"), 8, 24, 0x909090, false);
            return;
        }

        int y = 24;
        graphics.drawString(font, Component.translatable("createdataforge.tooltip.racks", menu.getRackCount()), 8, y, 0xC0C0C0, false);
        y += 12;
        graphics.drawString(font, Component.translatable("createdataforge.monitor.provided", menu.getProvided()), 8, y, 0xC0C0C0, false);
        y += 12;
        graphics.drawString(font, Component.translatable("createdataforge.monitor.demand", menu.getDemand()), 8, y, 0xC0C0C0, false);
        y += 12;
        graphics.drawString(font, Component.translatable("createdataforge.monitor.delivered", menu.getDeliverable()), 8, y, 0xC0C0C0, false);
        y += 12;

        // A sentinel throughput value means there is no limit, and it is shown as translated text
        // instead of a number.
        final Component throughput = menu.getThroughput() == DataMonitorMenu.UNLIMITED_THROUGHPUT
            ? Component.translatable("createdataforge.monitor.throughput.unlimited")
            : Component.literal(String.valueOf(menu.getThroughput()));
        graphics.drawString(font, Component.translatable("createdataforge.monitor.cables", menu.getCableCount(), throughput),
            8, y, 0xC0C0C0, false);
        // The larger 14-pixel step leaves a gap between the text lines and the bar.
        y += 14;

        // Supply bar: the share of demand that can be delivered.
        final float supply = menu.getDemand() <= 0 ? 0.0f : Math.min(1.0f, menu.getDeliverable() / (float) menu.getDemand());
        // Zero or negative demand gives 0 and avoids a division by zero; otherwise the ratio is
        // capped at 1. For example, 30 of 40 gives 0.75, which is above 0.5, so the bar is amber.
        // 40 of 40 gives 1.0 and green, and 15 of 40 gives 0.375 and red.
        final int colour = supply >= 0.99f ? 0xFF33CC33 : supply > 0.5f ? 0xFFE0A020 : 0xFFD03030;
        ScreenWidgets.bar(graphics, 8, y, 160, 6, supply, colour);

        // The warning needs real demand; with zero demand the fraction is 0, but nothing is
        // undersupplied.
        if (supply < 0.99f && menu.getDemand() > 0) {
            graphics.drawString(font, Component.translatable("createdataforge.monitor.undersupplied").withStyle(ChatFormatting.RED),
                8, y + 10, 0xD03030, false);
        }
    }
}
