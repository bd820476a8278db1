package com.lanvovex.createdataforge.client.screen;

import com.lanvovex.createdataforge.menu.QuantumFabricatorMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

/**
 * The Quantum Fabricator screen: the item being synthesised, its progress and the number of racks
 * feeding it, with {@code <} / {@code >} buttons to pick another item.
 */
public class QuantumFabricatorScreen extends AbstractContainerScreen<QuantumFabricatorMenu> {
    private static final ResourceLocation BG = ResourceLocation.fromNamespaceAndPath(
        "createdataforge", "textures/gui/quantum_fabricator.png");

    public QuantumFabricatorScreen(final QuantumFabricatorMenu menu, final Inventory inv, final Component title) {
        super(menu, inv, title);
        this.imageWidth = 176;
        this.imageHeight = 166;
        this.inventoryLabelY = this.imageHeight - 94;
    }

    @Override
    protected void init() {
        super.init();
        // Built after super.init(), which sets leftPos/topPos. They sit left of the output grid,
        // just above the inventory label.
        addRenderableWidget(Button.builder(Component.literal("<"), b -> press(QuantumFabricatorMenu.BUTTON_PREV))
            .bounds(leftPos + 8, topPos + 58, 20, 12).build());
        addRenderableWidget(Button.builder(Component.literal(">"), b -> press(QuantumFabricatorMenu.BUTTON_NEXT))
            .bounds(leftPos + 32, topPos + 58, 20, 12).build());
    }

    /**
     * The click reaches the server menu's clickMenuButton through the game mode. The null checks
     * skip it when there is no client or game mode.
     */
    private void press(final int id) {
        if (minecraft != null && minecraft.gameMode != null) {
            minecraft.gameMode.handleInventoryButtonClick(menu.containerId, id);
        }
    }

    @Override
    protected void renderBg(final GuiGraphics graphics, final float partialTick, final int mouseX, final int mouseY) {
        graphics.blit(BG, leftPos, topPos, 0, 0, imageWidth, imageHeight);
    }

    @Override
    protected void renderLabels(final GuiGraphics graphics, final int mouseX, final int mouseY) {
        graphics.drawString(font, title, titleLabelX, titleLabelY, 0xFFFFFF, false);
        graphics.drawString(font, playerInventoryTitle, inventoryLabelX, inventoryLabelY, 0xFFFFFF, false);

        // The target is read from the synced index each frame, so it follows the buttons once the
        // server answers.
        final Component item = Component.translatable(menu.getTarget().item().getDescriptionId());
        graphics.drawString(font, Component.translatable("createdataforge.tooltip.synthesizing", item),
            8, 18, 0xC0C0C0, false);
        graphics.drawString(font, Component.translatable("createdataforge.tooltip.progress",
            menu.getProgressPercent()), 8, 29, 0xC0C0C0, false);
        ScreenWidgets.bar(graphics, 8, 39, 100, 5, menu.getProgressPercent() / 100.0f, 0xFFAA55EE);
        graphics.drawString(font, Component.translatable("createdataforge.tooltip.racks",
            menu.getRackCount()), 8, 47, 0xC0C0C0, false);
    }
}
