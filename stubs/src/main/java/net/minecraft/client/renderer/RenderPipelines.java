// Stand-in for Minecraft's RenderPipelines: named render pipelines.
package net.minecraft.client.renderer;

public final class RenderPipelines {
    private RenderPipelines() {}

    public static final RenderPipeline GUI_TEXTURED = new RenderPipeline("gui_textured");

    public record RenderPipeline(String name) {}
}
