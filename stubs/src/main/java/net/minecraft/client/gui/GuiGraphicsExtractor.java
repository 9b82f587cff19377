// Stand-in for Minecraft's GuiGraphicsExtractor: records what a screen or GUI layer draws, as lines a run can print.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

/**
 * Nothing is drawn: each call adds a line to drawn, and colour, shadow and UV arguments are left
 * out of it.
 */
public class GuiGraphicsExtractor {
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
    private final List<String> drawn = new ArrayList<>();
    private List<Component> tooltip;

    public Matrix3x2fStack pose() {
        return pose;
    }

    public List<String> drawn() {
        return drawn;
    }

    public List<Component> tooltip() {
        return tooltip;
    }

    private String at(float x, float y) {
        // Positions are recorded after the pose's transform and rounded to whole pixels.
        Vector2f p = pose.transformPosition(new Vector2f(x, y));
        return Math.round(p.x) + "," + Math.round(p.y);
    }

    public void fill(int x0, int y0, int x1, int y1, int color) {
        drawn.add("fill " + at(x0, y0) + " to " + at(x1, y1) + " #" + Integer.toHexString(color));
    }

    public void outline(int x, int y, int w, int h, int color) {
        drawn.add("outline " + at(x, y) + " size " + w + "x" + h + " #" + Integer.toHexString(color));
    }

    /** A texture that is not on the classpath draws as missing, as the game shows it. */
    public void blit(RenderPipelines.RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v,
            int w, int h, int texW, int texH) {
        String path = "assets/" + texture.getNamespace() + "/" + texture.getPath();
        boolean found = GuiGraphicsExtractor.class.getClassLoader().getResource(path) != null;
        drawn.add((found ? "blit " : "MISSING TEXTURE ") + texture + " at " + at(x, y) + " size " + w + "x" + h);
    }

    public void text(Font font, String text, int x, int y, int color, boolean shadow) {
        drawn.add("text '" + text + "' at " + at(x, y));
    }

    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
        text(font, text.getString(), x, y, color, shadow);
    }

    public void item(ItemStack stack, int x, int y) {
        drawn.add("item " + stack.getItem() + " at " + at(x, y));
    }

    public void fakeItem(ItemStack stack, int x, int y) {
        drawn.add("ghost item " + stack.getItem() + " at " + at(x, y));
    }

    public void nextStratum() {
        drawn.add("-- next stratum --");
    }

    public void setComponentTooltipForNextFrame(Font font, List<Component> lines, int x, int y) {
        tooltip = List.copyOf(lines);
        for (Component line : lines) drawn.add("tooltip '" + line.getString() + "'");
    }
}
