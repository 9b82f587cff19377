// Stand-in for Minecraft's MultiPlayerGameMode: the client's actions sent to the server (a direct call here).
package net.minecraft.client.multiplayer;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickType;

public class MultiPlayerGameMode {
    private final Player serverPlayer;

    public MultiPlayerGameMode(Player serverPlayer) {
        this.serverPlayer = serverPlayer;
    }

    /** A slot click; the server menu with that id handles it. */
    public void handleContainerClick(int containerId, int slotId, int button, ClickType type, Player player) {
        if (serverPlayer.containerMenu != null && serverPlayer.containerMenu.containerId == containerId) {
            serverPlayer.containerMenu.clicked(slotId, button, type, serverPlayer);
        }
    }

    /** A menu button click; the server menu with that id handles it. */
    public void handleInventoryButtonClick(int containerId, int buttonId) {
        if (serverPlayer.containerMenu != null && serverPlayer.containerMenu.containerId == containerId) {
            serverPlayer.containerMenu.clickMenuButton(serverPlayer, buttonId);
        }
    }
}
