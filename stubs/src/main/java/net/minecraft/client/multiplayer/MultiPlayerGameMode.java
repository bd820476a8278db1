// Stand-in for Minecraft's MultiPlayerGameMode; not the game's code.
package net.minecraft.client.multiplayer;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickType;
import standin.OpenMenu;

/** What the client sends to the server about menus; here it reaches the paired server menu directly. */
public class MultiPlayerGameMode {
    public void handleInventoryButtonClick(int containerId, int buttonId) {
        OpenMenu open = OpenMenu.byContainerId(containerId);
        if (open != null) open.serverButton(buttonId);
    }

    public void handleInventoryMouseClick(int containerId, int slotId, int button, ClickType type, Player player) {
        OpenMenu open = OpenMenu.byContainerId(containerId);
        if (open != null) open.serverClick(slotId, button, type);
    }
}
