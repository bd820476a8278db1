/*
 * Draws the market terminal container from its texture, then shows the current price and a trend
 * line taken from the menu's synced values. The trend ordinal is wrapped into the enum's range,
 * and the chosen trend supplies that line's arrow, translation key and text colour.
 */
package com.lanvovex.createdataforge.client.screen;

import com.lanvovex.createdataforge.gameplay.market.MarketTrend;
import com.lanvovex.createdataforge.menu.MarketTerminalMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

/**
 * The Data Market Terminal. Shows the current price and the market trend.
 */
public class MarketTerminalScreen extends AbstractContainerScreen<MarketTerminalMenu> {
    private static final ResourceLocation BG = ResourceLocation.fromNamespaceAndPath(
        "createdataforge", "textures/gui/market_terminal.png");

    public MarketTerminalScreen(final MarketTerminalMenu menu, final Inventory inv, final Component title) {
        super(menu, inv, title);
        this.imageWidth = 176;
        this.imageHeight = 166;
        this.inventoryLabelY = this.imageHeight - 94;
    }

    @Override
    protected void renderBg(final GuiGraphics graphics, final float partialTick, final int mouseX, final int mouseY) {
        graphics.blit(BG, leftPos, topPos, 0, 0, imageWidth, imageHeight);
    }

    @Override
    protected void renderLabels(final GuiGraphics graphics, final int mouseX, final int mouseY) {
        graphics.drawString(font, title, titleLabelX, titleLabelY, 0xFFFFFF, false);
        graphics.drawString(font, playerInventoryTitle, inventoryLabelX, inventoryLabelY, 0xFFFFFF, false);

        // The price is shown with one decimal place, so 7.26 prints as 7.3.
        graphics.drawString(font, Component.translatable("createdataforge.tooltip.price", String.format("%.1f", menu.getPrice())),
            8, 22, 0xC0C0C0, false);

        final MarketTrend[] values = MarketTrend.values();
        // floorMod keeps a stray synced ordinal, even a negative one, inside the enum's range
        // instead of throwing.
        final MarketTrend trend = values[Math.floorMod(menu.getTrendOrdinal(), values.length)];
        // getColor returns a boxed Integer that can be null, and null falls back to white when the
        // line is drawn.
        final Integer colour = trend.getColour().getColor();
        // The arrow and a space are prepended to the translated trend name, and the whole phrase
        // becomes an argument of the outer trend label.
        graphics.drawString(font, Component.translatable("createdataforge.tooltip.trend",
            Component.literal(trend.getArrow() + " ").append(Component.translatable(trend.translationKey()))),
            8, 60, colour == null ? 0xFFFFFF : colour, false);
    }
}
