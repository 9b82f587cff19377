// Stand-in for Minecraft's OwnableEntity: an entity a player can own.
package net.minecraft.world.entity;

public interface OwnableEntity {
    EntityReference<LivingEntity> getOwnerReference();
}
