// Stand-in for Minecraft's Rect2i: a screen rectangle.
package net.minecraft.client.renderer;

public record Rect2i(int getX, int getY, int getWidth, int getHeight) {}
