// Stand-in for Minecraft's SubmitNodeCollector: collects what a frame submits for drawing (recorded, not drawn).
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import org.joml.Matrix4f;

public class SubmitNodeCollector {
    private final List<Submitted> submitted = new ArrayList<>();

    public void submitEntity(EntityRenderState state, Matrix4f pose) {
        submitted.add(new Submitted(state, new Matrix4f(pose)));
    }

    public List<Submitted> submitted() {
        return submitted;
    }

    public record Submitted(EntityRenderState state, Matrix4f pose) {}
}
