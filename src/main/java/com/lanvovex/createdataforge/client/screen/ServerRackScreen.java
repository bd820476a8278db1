/*
 * Draws a fixed 176x166 machine panel from one texture, then overlays readouts taken from the
 * menu's synced values. renderBg paints the texture at the screen's leftPos/topPos. renderLabels
 * then draws in coordinates relative to the panel: the title, the inventory label, a heat status
 * line coloured by the status's own colour, temperature and efficiency lines, and an efficiency
 * bar whose colour changes at about one third and two thirds.
 */
package com.lanvovex.createdataforge.client.screen;

import com.lanvovex.createdataforge.gameplay.heat.HeatStatus;
import com.lanvovex.createdataforge.menu.ServerRackMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

/**
 * The Server Rack machine screen: a 176x166 panel with status, temperature and
 * efficiency readouts and an efficiency bar.
 */
public class ServerRackScreen extends AbstractContainerScreen<ServerRackMenu> {

    private static final ResourceLocation BG =
            ResourceLocation.fromNamespaceAndPath("createdataforge", "textures/gui/server_rack.png");

    public ServerRackScreen(ServerRackMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        this.imageWidth = 176;
        this.imageHeight = 166;
        // Puts the inventory label 94 px above the panel's bottom edge, so with a height of 166 it
        // sits at y = 72.
        this.inventoryLabelY = this.imageHeight - 94;
    }

    @Override
    protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        graphics.blit(BG, leftPos, topPos, 0, 0, imageWidth, imageHeight);
    }

    @Override
    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.drawString(font, title, titleLabelX, titleLabelY, 0xFFFFFF, false);
        graphics.drawString(font, playerInventoryTitle, inventoryLabelX, inventoryLabelY, 0xFFFFFF, false);

        // Status, temperature and efficiency readouts; the ordinal is wrapped into the enum's range.
        HeatStatus status = HeatStatus.values()[Math.floorMod(menu.getStatusOrdinal(), HeatStatus.values().length)];
        // The colour lookup returns a nullable value; a status whose colour has no RGB value falls
        // back to white, and the null check also avoids unboxing null into the int.
        int statusColour = status.getColour().getColor() == null ? 0xFFFFFF : status.getColour().getColor();
        int tx = 8;
        graphics.drawString(font, Component.translatable("createdataforge.tooltip.status",
                Component.translatable(status.translationKey())), tx, 42, statusColour, false);
        graphics.drawString(font, Component.translatable("createdataforge.tooltip.temperature", menu.getTemperature()),
                tx, 53, 0xC0C0C0, false);
        graphics.drawString(font, Component.translatable("createdataforge.tooltip.efficiency", menu.getEfficiencyPercent()),
                tx, 64, 0xC0C0C0, false);

        // Turns the percentage into a 0-1 fill fraction; for example 50 becomes 0.5.
        float eff = menu.getEfficiencyPercent() / 100f;
        // Green above 0.66, amber above 0.33, red otherwise; 0.5 gives amber and exactly 0.66 also
        // gives amber. These colours carry a full alpha byte, unlike the 0xRRGGBB text colours.
        int barColour = eff > 0.66f ? 0xFF33CC33 : eff > 0.33f ? 0xFFE0A020 : 0xFFD03030;
        // The bar is drawn at panel x 95, y 65, 72 px wide and 6 px tall, filled by the fraction
        // eff.
        ScreenWidgets.bar(graphics, 95, 65, 72, 6, eff, barColour);
    }
}
