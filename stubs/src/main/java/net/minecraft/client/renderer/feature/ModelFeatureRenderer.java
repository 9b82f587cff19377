// Stand-in for Minecraft's ModelFeatureRenderer: only its block-breaking overlay type is used.
package net.minecraft.client.renderer.feature;

public final class ModelFeatureRenderer {
    private ModelFeatureRenderer() {}

    public record CrumblingOverlay(int progress) {}
}
