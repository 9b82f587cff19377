// Stand-in for Minecraft's EntityRenderState: what an entity is drawn from in one frame.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;

public class EntityRenderState {
    public EntityType<?> entityType;
    public boolean isBaby;
    public float ageInTicks, bodyRot, yRot, xRot, walkAnimationPos;
    public int lightCoords;
    public Component nameTag;
    /** The state the entity was in: colour, variant, sheared and the like, from its save data. */
    public String description = "";
}
