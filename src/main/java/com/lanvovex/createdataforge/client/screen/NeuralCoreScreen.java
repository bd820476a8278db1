/*
 * Draws a reactor control panel without a texture. It has a dark panel whose border colour tracks
 * the core's status, hand-drawn slot cells, status and fault text, coloured gauges for
 * temperature, stability and coolant, compute figures, the current job and a meltdown countdown.
 * Every figure is read from the synced menu each frame, and enum ordinals are wrapped with
 * floorMod before indexing. Each button sends an id to the server through the game mode, except
 * the job arrows, which only move selectedJob, the one piece of state this screen keeps.
 */
package com.lanvovex.createdataforge.client.screen;

import com.lanvovex.createdataforge.gameplay.neuralcore.CoreStatus;
import com.lanvovex.createdataforge.gameplay.neuralcore.NeuralCoreJob;
import com.lanvovex.createdataforge.gameplay.neuralcore.NeuralCoreMode;
import com.lanvovex.createdataforge.menu.NeuralCoreMenu;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

/**
 * The Neural Core terminal. A reactor status board, not an inventory screen.
 */
public class NeuralCoreScreen extends AbstractContainerScreen<NeuralCoreMenu> {
    /**
     * These are ARGB colours; the three border colours also mark danger levels for the gauges in
     * renderLabels.
     */
    private static final int PANEL = 0xF00B0E12;
    private static final int SLOT = 0xFF20242C;
    private static final int OK_BORDER = 0xFF2EC27E;
    private static final int WARN_BORDER = 0xFFE0A020;
    private static final int DANGER_BORDER = 0xFFD03030;

    /** Which of the selectable jobs RUN will load. Cycled with the < > buttons. */
    private int selectedJob;

    public NeuralCoreScreen(final NeuralCoreMenu menu, final Inventory inv, final Component title) {
        super(menu, inv, title);
        this.imageWidth = 200;
        this.imageHeight = 236;
        // The inventory label sits at a fixed y of 141, just above the inventory cells that start
        // at y 152, and is not derived from imageHeight.
        this.inventoryLabelY = 141;
        this.titleLabelY = 5;
    }

    @Override
    protected void init() {
        super.init();

        // Buttons form two rows 20 pixels apart, starting 8 pixels in. Each x offset is the
        // previous width plus a 2-pixel gap, so STOP sits at 36 + 2 = 38.
        final int x = leftPos + 8;
        final int r1 = topPos + 108;
        final int r2 = topPos + 128;
        final int w = 36;

        addRenderableWidget(Button.builder(Component.translatable("createdataforge.neural_core.btn.start"), b -> press(NeuralCoreMenu.BTN_START))
            .bounds(x, r1, w, 16).build());
        addRenderableWidget(Button.builder(Component.translatable("createdataforge.neural_core.btn.stop"), b -> press(NeuralCoreMenu.BTN_STOP))
            .bounds(x + 38, r1, w, 16).build());
        addRenderableWidget(Button.builder(Component.translatable("createdataforge.neural_core.btn.mode"), b -> press(NeuralCoreMenu.BTN_CYCLE_MODE))
            .bounds(x + 76, r1, w, 16).build());
        addRenderableWidget(Button.builder(Component.translatable("createdataforge.neural_core.btn.singularity"), b -> press(NeuralCoreMenu.BTN_TOGGLE_SINGULARITY))
            .bounds(x + 114, r1, w + 6, 16).build());

        addRenderableWidget(Button.builder(Component.translatable("createdataforge.neural_core.btn.scram"), b -> press(NeuralCoreMenu.BTN_EMERGENCY_SHUTDOWN))
            .bounds(x, r2, w + 6, 16).build());
        addRenderableWidget(Button.builder(Component.translatable("createdataforge.neural_core.btn.dump"), b -> press(NeuralCoreMenu.BTN_EMERGENCY_DUMP))
            .bounds(x + 46, r2, w, 16).build());

        // The arrows only move selectedJob locally; nothing reaches the server until RUN is
        // pressed.
        addRenderableWidget(Button.builder(Component.literal("<"), b -> cycleJob(-1)).bounds(x + 84, r2, 14, 16).build());
        // Job buttons are sent as 10 + index of the selected job.
        addRenderableWidget(Button.builder(Component.translatable("createdataforge.neural_core.btn.run_job"), b -> press(NeuralCoreMenu.BTN_SELECT_JOB_BASE + selectedJob))
            .bounds(x + 100, r2, w, 16).build());
        addRenderableWidget(Button.builder(Component.literal(">"), b -> cycleJob(1)).bounds(x + 138, r2, 14, 16).build());

        addRenderableWidget(Button.builder(Component.translatable("createdataforge.neural_core.btn.cancel_job"), b -> press(NeuralCoreMenu.BTN_CANCEL_JOB))
            .bounds(x + 154, r2, w + 2, 16).build());
    }

    private void cycleJob(final int dir) {
        final int n = NeuralCoreJob.selectable().length;
        // The double modulo keeps the index in 0..n-1 even when stepping left from 0. With n = 4,
        // (0 - 1) % 4 = -1, adding 4 gives 3, and 3 % 4 = 3.
        selectedJob = ((selectedJob + dir) % n + n) % n;
    }

    private void press(final int id) {
        // Without a client or game mode, the click is silently ignored.
        if (minecraft != null && minecraft.gameMode != null) {
            minecraft.gameMode.handleInventoryButtonClick(menu.containerId, id);
        }
    }

    @Override
    protected void renderBg(final GuiGraphics g, final float partialTick, final int mouseX, final int mouseY) {
        // Border colour follows status: red for meltdown or collapse, amber when overheated.
        final CoreStatus status = CoreStatus.values()[Math.floorMod(menu.statusOrdinal(), CoreStatus.values().length)];
        final int border = switch (status) {
            case MELTDOWN, COLLAPSED -> DANGER_BORDER;
            case OVERHEATED -> WARN_BORDER;
            default -> OK_BORDER;
        };
        // The border fill is one pixel larger on each side and is drawn first, so the panel over
        // it leaves a 1-pixel coloured frame.
        g.fill(leftPos - 1, topPos - 1, leftPos + imageWidth + 1, topPos + imageHeight + 1, border);
        g.fill(leftPos, topPos, leftPos + imageWidth, topPos + imageHeight, PANEL);

        // Slot backgrounds, drawn at the positions of the menu's slots; inventory 9x3 +
        // hotbar at y=152 and y=212.
        slotCell(g, 8, 20);
        // If a coordinate here changes without the matching menu slot moving, items are drawn off
        // their cells.
        slotCell(g, 8, 42);
        for (int x : new int[] {32, 50, 68, 86, 104}) slotCell(g, x, 88); // INPUT
        for (int x : new int[] {140, 158, 176}) slotCell(g, x, 88);       // OUTPUT

        for (int row = 0; row < 3; row++) {
            // Cells step by 18 pixels, a 16-pixel slot plus a 1-pixel frame on each side. Column 8
            // of row 2 lands at x 19 + 144 = 163 and y 152 + 36 = 188.
            for (int col = 0; col < 9; col++) slotCell(g, 19 + col * 18, 152 + row * 18);
        }
        for (int col = 0; col < 9; col++) slotCell(g, 19 + col * 18, 212);
    }

    private void slotCell(final GuiGraphics g, final int x, final int y) {
        // An 18-pixel black square goes down first, then the 16-pixel slot colour inset by one
        // pixel, which leaves a black outline.
        g.fill(leftPos + x - 1, topPos + y - 1, leftPos + x + 17, topPos + y + 17, 0xFF000000);
        g.fill(leftPos + x, topPos + y, leftPos + x + 16, topPos + y + 16, SLOT);
    }

    @Override
    protected void renderLabels(final GuiGraphics g, final int mouseX, final int mouseY) {
        g.drawString(font, title, titleLabelX, titleLabelY, 0x2EC27E, false);
        // x 19 lines the label up with the first inventory column instead of using
        // inventoryLabelX.
        g.drawString(font, playerInventoryTitle, 19, inventoryLabelY, 0xC0C0C0, false);

        final CoreStatus status = CoreStatus.values()[Math.floorMod(menu.statusOrdinal(), CoreStatus.values().length)];
        final NeuralCoreMode mode = NeuralCoreMode.values()[Math.floorMod(menu.modeOrdinal(), NeuralCoreMode.values().length)];

        // Headline: status, and under it either the structure fault with the offset to fix
        // it, or the current mode.
        final int sc = status.getColour().getColor() == null ? 0xFFFFFF : status.getColour().getColor();
        // sc falls back to white when the status colour has no RGB value.
        g.drawString(font, Component.translatable(status.translationKey()), 30, 20, sc, false);

        final int reason = menu.invalidReasonIndex();
        // Index 0 shows the mode line; any other index selects the fault's key from REASONS.
        if (reason != 0) {
            final String key = NeuralCoreMenu.REASONS[reason];
            g.drawString(font, Component.translatable("createdataforge.neural_core.invalid." + key)
                .withStyle(ChatFormatting.RED), 30, 31, 0xD03030, false);
            final int[] o = menu.errorOffset();
            // An all-zero offset counts as no position to report, so the hint line is skipped.
            if (o[0] != 0 || o[1] != 0 || o[2] != 0) {
                // Frame faults ask the player to fix blocks at the offset, and every other fault
                // asks them to place something there.
                final boolean frame = key.equals("incomplete_frame") || key.equals("cavity_not_empty");
                final String hintKey = frame ? "createdataforge.neural_core.fix_at" : "createdataforge.neural_core.place_at";
                g.drawString(font, Component.translatable(hintKey, o[0], o[1], o[2]).withStyle(ChatFormatting.GRAY),
                    30, 96, 0x909090, false);
            }
        } else {
            g.drawString(font, Component.translatable("createdataforge.neural_core.field.mode", Component.translatable(mode.translationKey())),
                30, 31, 0xC0C0C0, false);
        }

        // Gauges, coloured by danger level.
        final int temp = menu.temperature();
        // For example, 700 is at least 600 but below 850, so the gauge is amber. The fill divides
        // by 1400, so 700 fills half the bar.
        final int tempColour = temp >= 850 ? DANGER_BORDER : temp >= 600 ? WARN_BORDER : temp >= 300 ? 0xFFE0C020 : 0xFF33CC33;
        label(g, "createdataforge.neural_core.field.temperature", temp, 30, 44);
        ScreenWidgets.bar(g, 30, 53, 160, 5, temp / 1400.0f, tempColour);

        final int stab = menu.stability();
        // Lower stability is worse: 20 or less is red, 21 to 50 is amber, and above 50 is green.
        final int stabColour = stab <= 20 ? DANGER_BORDER : stab <= 50 ? WARN_BORDER : OK_BORDER;
        label(g, "createdataforge.neural_core.field.stability", stab, 30, 60);
        ScreenWidgets.bar(g, 30, 69, 160, 5, stab / 100.0f, stabColour);

        final int cool = menu.coolant();
        // Capacity is forced to at least 1 so that a zero capacity cannot divide by zero; 500
        // coolant of 1000 gives a half-full bar.
        final int coolCap = Math.max(1, menu.coolantCapacity());
        label(g, "createdataforge.neural_core.field.coolant", cool, 8, 62);
        ScreenWidgets.bar(g, 8, 71, 14, 12, cool / (float) coolCap, 0xFF33AACC);

        g.drawString(font, Component.translatable("createdataforge.neural_core.field.compute",
            menu.storedComputeThousands(), menu.computePerTick()), 30, 76, 0x9AD0FF, false);

        // Current job, its progress, and the one RUN would load.
        final NeuralCoreJob current = NeuralCoreJob.byOrdinalSafe(menu.jobOrdinal());
        // An active job always takes precedence; with none, the label shows the job RUN would
        // load, so the arrows give visible feedback.
        final NeuralCoreJob shown = current != NeuralCoreJob.NONE ? current : NeuralCoreJob.selectable()[selectedJob];
        g.drawString(font, Component.translatable("createdataforge.neural_core.field.job", Component.translatable(shown.translationKey())),
            8, 100, 0xC0C0C0, false);
        // The job progress bar appears only while a job is running.
        if (current != NeuralCoreJob.NONE) {
            ScreenWidgets.bar(g, 116, 76, 76, 5, menu.jobProgressPercent() / 100.0f, 0xFF33CC33);
        }

        // Meltdown countdown, shown in seconds.
        if (status == CoreStatus.MELTDOWN && menu.meltdownTicks() >= 0) {
            // A negative tick count hides the whole countdown. Ticks divided by 20 give seconds,
            // and ticks divided by meltdownMax give the bar fraction, with a non-positive max
            // giving an empty bar. For example, 300 of 600 ticks reads as 15 seconds and half a
            // bar.
            final float frac = menu.meltdownMax() <= 0 ? 0f : menu.meltdownTicks() / (float) menu.meltdownMax();
            g.drawString(font, Component.translatable("createdataforge.neural_core.field.meltdown", menu.meltdownTicks() / 20)
                .withStyle(ChatFormatting.RED), 30, 88, 0xFF5555, false);
            ScreenWidgets.bar(g, 116, 97, 76, 5, frac, 0xFFEE3355);
        }
    }

    /**
     * Draws a translated key with one integer argument in the standard grey, used by the three
     * gauge labels.
     */
    private void label(final GuiGraphics g, final String key, final int value, final int x, final int y) {
        g.drawString(font, Component.translatable(key, value), x, y, 0xC0C0C0, false);
    }
}
