// Stand-in for Minecraft's Hoglin: the hoglin with its food, sound and breeding.
package net.minecraft.world.entity.monster.hoglin;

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

public class Hoglin extends Animal {
    public Hoglin(EntityType<? extends Hoglin> type, Level level) {
        super(type, level);
    }

    @Override
    public boolean isFood(ItemStack stack) {
        return stack.is(ItemTags.HOGLIN_FOOD);
    }

    @Override
    protected SoundEvent getAmbientSound() {
        // Always the ambient hoglin sound, unlike the game, which picks it from the hoglin's
        // current activity.
        return SoundEvents.HOGLIN_AMBIENT;
    }

    @Override
    public AgeableMob getBreedOffspring(ServerLevel level, AgeableMob partner) {
        return EntityType.HOGLIN.create(level, EntitySpawnReason.BREEDING);
    }
    private boolean immuneToZombification;

    public void setImmuneToZombification(boolean immune) {
        immuneToZombification = immune;
    }

}
