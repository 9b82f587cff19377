// Stand-in for Minecraft's EntityRenderDispatcher: extracts entity render states and records their submits with the pose.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.storage.TagValueOutput;

public class EntityRenderDispatcher {
    /**
     * Builds a plain state here; the game asks the entity's own renderer for its own state type.
     */
    public EntityRenderState extractEntity(Entity entity, float partialTick) {
        EntityRenderState state = new EntityRenderState();
        state.entityType = entity.getType();
        state.ageInTicks = entity.tickCount + partialTick;
        state.yRot = entity.getYRot();
        state.xRot = entity.getXRot();
        state.nameTag = entity.getCustomName();
        if (entity instanceof LivingEntity living) {
            state.isBaby = living.isBaby();
            state.bodyRot = living.yBodyRot;
            state.walkAnimationPos = living.walkAnimation.position();
        }
        TagValueOutput out = TagValueOutput.createWithContext(ProblemReporter.DISCARDING, null);
        entity.saveWithoutId(out);
        CompoundTag data = out.buildResult();
        for (String key : new String[] {"Pos", "Motion", "Rotation", "UUID", "Fire", "OnGround", "PersistenceRequired", "CanPickUpLoot", "ForcedAge", "InLove"}) {
            data.remove(key);
        }
        state.description = data.toString();
        return state;
    }

    public void submit(EntityRenderState state, CameraRenderState camera, double x, double y, double z, PoseStack pose,
            SubmitNodeCollector collector) {
        pose.pushPose();
        pose.translate(x, y, z);
        // Records the state rather than drawing it; the game hands the state to the entity's
        // renderer.
        collector.submitEntity(state, pose.last().pose());
        pose.popPose();
    }
}
