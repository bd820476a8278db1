// Stand-in for Minecraft's AbstractContainerScreen; not the game's code.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;

/** A screen over a menu: a centred image, its slots and items, and two labels. */
public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    protected final T menu;
    protected final Inventory playerInventory;
    protected final Component playerInventoryTitle;
    protected int imageWidth = 176;
    protected int imageHeight = 166;
    protected int leftPos;
    protected int topPos;
    protected int titleLabelX = 8;
    protected int titleLabelY = 6;
    protected int inventoryLabelX = 8;
    protected int inventoryLabelY;

    protected AbstractContainerScreen(T menu, Inventory playerInventory, Component title) {
        super(title);
        this.menu = menu;
        this.playerInventory = playerInventory;
        this.playerInventoryTitle = Component.translatable("container.inventory");
        this.inventoryLabelY = imageHeight - 94;
    }

    @Override
    protected void init() {
        leftPos = (width - imageWidth) / 2;
        topPos = (height - imageHeight) / 2;
    }

    @Override
    public void tick() {
        super.tick();
        containerTick();
    }

    protected void containerTick() {
    }

    protected abstract void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY);

    protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.drawString(font, title, titleLabelX, titleLabelY, 0x404040, false);
        graphics.drawString(font, playerInventoryTitle, inventoryLabelX, inventoryLabelY, 0x404040, false);
    }

    @Override
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.renderBackground(graphics, mouseX, mouseY, partialTick);
        renderBg(graphics, partialTick, mouseX, mouseY);
    }

    /** Background and widgets, then (relative to the image) slots with their items, then the labels. */
    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
        graphics.pose().pushPose();
        graphics.pose().translate(leftPos, topPos, 0.0F);
        // No hover highlight or item tooltip is drawn here, unlike the game's container screen.
        for (Slot slot : menu.slots) {
            if (!slot.isActive()) continue;
            if (graphics.missingTexture()) {
                // no texture shows the slot frames, so draw plain ones
                graphics.fill(slot.x - 1, slot.y - 1, slot.x + 17, slot.y + 17, 0xFF373737);
                graphics.fill(slot.x, slot.y, slot.x + 17, slot.y + 17, 0xFFFFFFFF);
                graphics.fill(slot.x, slot.y, slot.x + 16, slot.y + 16, 0xFF8B8B8B);
            }
            graphics.renderItem(slot.getItem(), slot.x, slot.y);
            graphics.renderItemDecorations(font, slot.getItem(), slot.x, slot.y);
        }
        renderLabels(graphics, mouseX, mouseY);
        graphics.pose().popPose();
        if (!menu.getCarried().isEmpty() && mouseX >= 0 && mouseY >= 0) {
            graphics.renderItem(menu.getCarried(), mouseX - 8, mouseY - 8);
            graphics.renderItemDecorations(font, menu.getCarried(), mouseX - 8, mouseY - 8);
        }
    }

    /** Widgets first; else a left click picks up / puts down, a right click splits. */
    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (super.mouseClicked(mouseX, mouseY, button)) return true;
        for (Slot slot : menu.slots) {
            double x = mouseX - leftPos - slot.x, y = mouseY - topPos - slot.y;
            if (slot.isActive() && x >= -1 && x < 17 && y >= -1 && y < 17) {
                // Every slot click is sent as PICKUP; the game's screen also sends QUICK_MOVE for
                // shift clicks and THROW for clicks outside the window, and it handles drag
                // splitting.
                minecraft.gameMode.handleInventoryMouseClick(menu.containerId, slot.index, button, ClickType.PICKUP,
                        playerInventory.player);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClose() {
        standin.OpenMenu open = standin.OpenMenu.byContainerId(menu.containerId);
        if (open != null) open.close();
        super.onClose();
    }
}
