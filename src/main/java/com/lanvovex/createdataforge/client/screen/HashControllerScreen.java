/*
 * Shows a hash controller's container with two buttons that cycle its mode and its mined currency,
 * plus the rack count, hash rate, difficulty and a progress bar. Clicks change nothing locally:
 * each sends a button id to the server through the game mode's inventory-button call, and the new
 * state comes back through the menu. Button labels are built once in init, so containerTick
 * rebuilds them every tick to follow the synced mode and currency.
 */
package com.lanvovex.createdataforge.client.screen;

import com.lanvovex.createdataforge.gameplay.mining.MiningCurrency;
import com.lanvovex.createdataforge.menu.HashControllerMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

/**
 * The Hash Controller screen, with buttons to switch the mode and the mined currency.
 */
public class HashControllerScreen extends AbstractContainerScreen<HashControllerMenu> {
    private static final ResourceLocation BG = ResourceLocation.fromNamespaceAndPath(
        "createdataforge", "textures/gui/hash_controller.png");

    /**
     * Kept as fields so containerTick can relabel them; both are assigned in init.
     */
    private Button modeButton;
    private Button currencyButton;

    public HashControllerScreen(final HashControllerMenu menu, final Inventory inv, final Component title) {
        super(menu, inv, title);
        this.imageWidth = 176;
        this.imageHeight = 166;
        this.inventoryLabelY = this.imageHeight - 94;
    }

    @Override
    protected void init() {
        super.init();
        // Bounds are relative to leftPos and topPos, which super.init has just computed, so the
        // buttons must be added after that call.
        modeButton = addRenderableWidget(Button.builder(modeLabel(), b -> press(HashControllerMenu.BUTTON_CYCLE_MODE))
            .bounds(leftPos + 92, topPos + 38, 76, 16).build());
        currencyButton = addRenderableWidget(Button.builder(currencyLabel(), b -> press(HashControllerMenu.BUTTON_CYCLE_CURRENCY))
            .bounds(leftPos + 92, topPos + 56, 76, 16).build());
    }

    @Override
    protected void containerTick() {
        super.containerTick();
        modeButton.setMessage(modeLabel());
        currencyButton.setMessage(currencyLabel());
    }

    private Component modeLabel() {
        // Only ordinal 1 is labelled contract; any other value, including an unexpected one, reads
        // as mining.
        final String key = menu.getModeOrdinal() == 1 ? "contract" : "mining";
        return Component.translatable("createdataforge.mode." + key);
    }

    private Component currencyLabel() {
        final MiningCurrency[] values = MiningCurrency.values();
        // floorMod wraps any synced ordinal into the enum's range, so a negative or too-large
        // value picks a valid currency instead of throwing. With three constants, -1 maps to 2 and
        // 4 maps to 1.
        final MiningCurrency currency = values[Math.floorMod(menu.getCurrencyOrdinal(), values.length)];
        return Component.translatable(currency.translationKey());
    }

    private void press(final int id) {
        // The click is dropped when there is no client or game mode, because the id can only reach
        // the open container through the game mode.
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

        // The hash rate is formatted to one decimal place before it is passed to the translation,
        // so 12.345 reads as 12.3.
        graphics.drawString(font, Component.translatable("createdataforge.tooltip.racks", menu.getRackCount())
            .append("  ")
            .append(Component.translatable("createdataforge.tooltip.hashrate", String.format("%.1f", menu.getHashRate()))),
            8, 40, 0xC0C0C0, false);
        graphics.drawString(font, Component.translatable("createdataforge.tooltip.difficulty", menu.getDifficulty()),
            8, 53, 0xC0C0C0, false);
        // Progress arrives as a percentage and is scaled to a 0..1 fraction for the 80-pixel bar.
        ScreenWidgets.bar(graphics, 8, 65, 80, 6, menu.getProgressPercent() / 100.0f, 0xFF33CC33);
    }
}
