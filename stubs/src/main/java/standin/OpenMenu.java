// Host for Minecraft-style open menus (server menu, client menu, screen); not the game's code.
package standin;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;
import java.util.function.Consumer;

import javax.imageio.ImageIO;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.item.ItemStack;
import org.jetbrains.annotations.Nullable;

/**
 * One open window: the server menu from the provider, the client menu built by the menu type from the
 * extra data, and the screen registered for the type. Clicks act on the server menu (the client's
 * slots show the same stacks); data slots go server to client on open and on each tickAll().
 */
public final class OpenMenu {
    public static final int WINDOW_WIDTH = 427;
    public static final int WINDOW_HEIGHT = 240;
    private static final List<OpenMenu> OPEN = new ArrayList<>();
    private static int lastId;

    private final Player player;
    private final AbstractContainerMenu server;
    private final AbstractContainerMenu client;
    @Nullable
    private final Screen screen;
    @Nullable
    private final AbstractContainerMenu previous;
    private final int[] sent;

    private OpenMenu(Player player, AbstractContainerMenu server, AbstractContainerMenu client, @Nullable Screen screen) {
        this.player = player;
        this.server = server;
        this.client = client;
        this.screen = screen;
        this.previous = player.containerMenu;
        this.sent = new int[server.dataCount()];
    }

    /** Opens the provider's menu for the player (closing the one already open); empty when it gives none. */
    public static OptionalInt open(Player player, MenuProvider provider, @Nullable Consumer<RegistryFriendlyByteBuf> extraData) {
        OpenMenu current = of(player);
        if (current != null) current.close();
        int id = ++lastId;
        AbstractContainerMenu server = provider.createMenu(id, player.getInventory(), player);
        if (server == null) return OptionalInt.empty();
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(player.level().registryAccess());
        if (extraData != null) extraData.accept(buf);
        AbstractContainerMenu client = server.getType().create(id, player.getInventory(), buf);
        Minecraft mc = Minecraft.getInstance();
        Screen screen = MenuScreens.create(server.getType(), client, player.getInventory(), provider.getDisplayName());
        OpenMenu open = new OpenMenu(player, server, client, screen);
        OPEN.add(open);
        player.containerMenu = server;
        open.sync(true);
        if (screen != null) {
            screen.init(mc, WINDOW_WIDTH, WINDOW_HEIGHT);
            mc.setScreen(screen);
        }
        return OptionalInt.of(id);
    }

    public static OptionalInt open(Player player, MenuProvider provider) { return open(player, provider, null); }

    @Nullable
    public static OpenMenu of(Player player) {
        for (OpenMenu m : OPEN) if (m.player == player) return m;
        return null;
    }

    @Nullable
    public static OpenMenu byContainerId(int containerId) {
        for (OpenMenu m : OPEN) if (m.server.containerId == containerId) return m;
        return null;
    }

    public static List<OpenMenu> all() { return List.copyOf(OPEN); }

    /** Once per server tick: closes menus that are no longer valid, syncs data, ticks screens. */
    public static void tickAll() {
        for (OpenMenu m : List.copyOf(OPEN)) {
            if (!m.server.stillValid(m.player)) {
                m.close();
                continue;
            }
            m.sync(false);
            if (m.screen != null) m.screen.tick();
        }
    }

    private void sync(boolean all) {
        int n = Math.min(sent.length, client.dataCount());
        for (int i = 0; i < n; i++) {
            int v = server.getData(i);
            if (all || v != sent[i]) client.setData(i, v);
            sent[i] = v;
        }
        client.setCarried(server.getCarried().copy());
    }

    public Player player() { return player; }

    public AbstractContainerMenu serverMenu() { return server; }

    public AbstractContainerMenu clientMenu() { return client; }

    @Nullable
    public Screen screen() { return screen; }

    public int containerId() { return server.containerId; }

    public ItemStack carried() { return server.getCarried(); }

    /** Left click on a menu slot: pick up, put down, merge or swap the cursor stack. */
    public void clickSlot(int slot) { clickSlot(slot, 0); }

    /** Button 1 (right click) picks up half or puts down one. */
    public void clickSlot(int slot, int button) { serverClick(slot, button, ClickType.PICKUP); }

    /** Shift-click: the menu's quickMoveStack. */
    public void quickMove(int slot) { serverClick(slot, 0, ClickType.QUICK_MOVE); }

    public void serverClick(int slot, int button, ClickType type) {
        server.clicked(slot, button, type, player);
        client.setCarried(server.getCarried().copy());
    }

    /** What a menu button packet does on the server. */
    public boolean serverButton(int id) {
        boolean handled = server.clickMenuButton(player, id);
        if (handled) server.broadcastChanges();
        return handled;
    }

    /** Sends a menu button id as the client would. */
    public void pressMenuButton(int id) {
        Minecraft.getInstance().gameMode.handleInventoryButtonClick(server.containerId, id);
    }

    public List<Button> buttons() {
        List<Button> out = new ArrayList<>();
        if (screen != null) for (AbstractWidget w : screen.widgets()) if (w instanceof Button b) out.add(b);
        return out;
    }

    public List<String> buttonLabels() {
        return buttons().stream().map(b -> b.getMessage().getString()).toList();
    }

    /** Presses the screen's button with this label. */
    public void clickButton(String label) {
        for (Button b : buttons()) {
            if (b.getMessage().getString().equals(label)) {
                b.onPress();
                return;
            }
        }
        throw new IllegalArgumentException("No button \"" + label + "\" on the screen; there are " + buttonLabels());
    }

    /** Presses the screen's index-th button (in the order the screen added them). */
    public void clickButton(int index) { buttons().get(index).onPress(); }

    public BufferedImage draw() { return draw(-1, -1); }

    /** The screen drawn over a plain backdrop at the window size. */
    public BufferedImage draw(int mouseX, int mouseY) {
        BufferedImage image = new BufferedImage(WINDOW_WIDTH, WINDOW_HEIGHT, BufferedImage.TYPE_INT_ARGB);
        GuiGraphics graphics = new GuiGraphics(image);
        graphics.fill(0, 0, WINDOW_WIDTH, WINDOW_HEIGHT, 0xFF4A6A8A);
        if (screen != null) screen.render(graphics, mouseX, mouseY, 0.0F);
        return image;
    }

    public Path savePng(Path file) {
        try {
            if (file.toAbsolutePath().getParent() != null) Files.createDirectories(file.toAbsolutePath().getParent());
            ImageIO.write(draw(), "png", file.toFile());
            return file;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Closes the window: the cursor stack goes back to the player, the screen goes away. */
    public void close() {
        if (!OPEN.remove(this)) return;
        server.removed(player);
        Minecraft mc = Minecraft.getInstance();
        if (screen != null && mc.screen == screen) mc.setScreen(null);
        else if (screen != null) screen.removed();
        if (player.containerMenu == server) player.containerMenu = previous;
    }
}
