// Stand-in for Minecraft's Window: the GUI-scaled size of the game window.
package net.minecraft.client;

public class Window {
    private int guiWidth = 427, guiHeight = 240;

    public int getGuiScaledWidth() {
        return guiWidth;
    }

    public int getGuiScaledHeight() {
        return guiHeight;
    }

}
