// Stand-in for Minecraft's Turtle: the turtle with its food, sound and breeding.
package net.minecraft.world.entity.animal.turtle;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Turtle extends Animal {
    public Turtle(EntityType<? extends Turtle> type, Level level) {
        super(type, level);
    }

    @Override
    public boolean isFood(ItemStack stack) {
        return stack.is(ItemTags.TURTLE_FOOD);
    }

    @Override
    protected SoundEvent getAmbientSound() {
        // Always the land sound; the game's turtle uses it only for adults on the ground out of
        // water.
        return SoundEvents.TURTLE_AMBIENT_LAND;
    }

    @Override
    public AgeableMob getBreedOffspring(ServerLevel level, AgeableMob partner) {
        return EntityType.TURTLE.create(level, EntitySpawnReason.BREEDING);
    }
}
