// Stand-in for Minecraft's WalkAnimationState: the limb swing of a walking entity.
package net.minecraft.world.entity;

public class WalkAnimationState {
    private float speed, position;

    public void update(float target, float factor, float scale) {
        speed += (Math.min(target * scale, 1.0f) - speed) * factor;
        position += speed;
    }

    public float position() {
        return position;
    }
}
