/*
 * Draws the contract board's container window: a 176x166 texture as the background, then white
 * title and inventory labels, two labelled progress bars for the research and neural percentages,
 * and a rack count at the top right. Every figure is read from the menu on each frame, so the
 * screen keeps no state beyond the layout set in the constructor.
 */
package com.lanvovex.createdataforge.client.screen;

import com.lanvovex.createdataforge.menu.ContractBoardMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

/**
 * Contract Board screen, reusing the quantum fabricator's container texture.
 */
public class ContractBoardScreen extends AbstractContainerScreen<ContractBoardMenu> {
    /**
     * Points into the quantum_fabricator image; renderBg copies only its top-left imageWidth x
     * imageHeight region.
     */
    private static final ResourceLocation BG = ResourceLocation.fromNamespaceAndPath(
        "createdataforge", "textures/gui/quantum_fabricator.png");

    public ContractBoardScreen(final ContractBoardMenu menu, final Inventory inv, final Component title) {
        super(menu, inv, title);
        this.imageWidth = 176;
        this.imageHeight = 166;
        // 166 - 94 = 72, the same offset vanilla container screens use to put the label just above
        // the player inventory rows.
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

        graphics.drawString(font, Component.translatable("createdataforge.contract_board.research",
            menu.getResearchPercent()), 8, 22, 0xC0C0C0, false);
        // The percentage is scaled to a 0..1 fill fraction, so 45 becomes 0.45 of the 100-pixel
        // bar.
        ScreenWidgets.bar(graphics, 8, 33, 100, 6, menu.getResearchPercent() / 100.0f, 0xFF33CC33);

        graphics.drawString(font, Component.translatable("createdataforge.contract_board.neural",
            menu.getNeuralPercent()), 8, 46, 0xC0C0C0, false);
        ScreenWidgets.bar(graphics, 8, 57, 100, 6, menu.getNeuralPercent() / 100.0f, 0xFFAA55EE);

        graphics.drawString(font, Component.translatable("createdataforge.tooltip.racks",
            menu.getRackCount()), 116, 6, 0xC0C0C0, false);
    }
}
