// Stand-in for Minecraft's Minecraft: the client's state (level, player, what is looked at, open screen) for one process.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.HitResult;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public final Font font = new Font();
    public final Options options = new Options();
    private final Window window = new Window();
    public ClientLevel level;
    public Player player;
    public HitResult hitResult;
    public Screen screen;
    public MultiPlayerGameMode gameMode;
    private boolean shiftDown;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public Window getWindow() {
        return window;
    }

    /**
     * A flag set through setShiftDown, not the keyboard's state.
     */
    public boolean hasShiftDown() {
        return shiftDown;
    }

    public void setShiftDown(boolean down) {
        shiftDown = down;
    }

    /**
     * Null just clears the screen here; the game may open its title screen instead.
     */
    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) screen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
    }
}
