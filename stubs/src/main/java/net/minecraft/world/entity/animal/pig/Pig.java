// Stand-in for Minecraft's Pig: the pig with its food, sound and breeding.
package net.minecraft.world.entity.animal.pig;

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
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.variant.VariantUtils;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class Pig extends Animal {
    public Pig(EntityType<? extends Pig> type, Level level) {
        super(type, level);
    }

    @Override
    public boolean isFood(ItemStack stack) {
        return stack.is(ItemTags.PIG_FOOD);
    }

    @Override
    protected SoundEvent getAmbientSound() {
        // Always the classic set in this stub; the game's pig uses the sound variant that each pig
        // stores.
        return SoundEvents.PIG_SOUNDS.get(PigSoundVariants.SoundSet.CLASSIC).adultSounds().ambientSound().value();
    }

    @Override
    public AgeableMob getBreedOffspring(ServerLevel level, AgeableMob partner) {
        Pig baby = EntityType.PIG.create(level, EntitySpawnReason.BREEDING);
        baby.setComponent(DataComponents.PIG_VARIANT, (random.nextBoolean() || !(partner instanceof Pig p) ? this : p).get(DataComponents.PIG_VARIANT));
        return baby;
    }

    {
        setComponent(DataComponents.PIG_VARIANT, VariantUtils.getDefault(BuiltInRegistries.PIG_VARIANT));
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput out) {
        super.addAdditionalSaveData(out);
        VariantUtils.writeVariant(out, get(DataComponents.PIG_VARIANT));
    }

    @Override
    protected void readAdditionalSaveData(ValueInput in) {
        super.readAdditionalSaveData(in);
        VariantUtils.readVariant(in, BuiltInRegistries.PIG_VARIANT).ifPresent(v -> setComponent(DataComponents.PIG_VARIANT, v));
    }
}
