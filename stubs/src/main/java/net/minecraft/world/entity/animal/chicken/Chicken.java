// Stand-in for Minecraft's Chicken: the chicken with its food, sound and breeding.
package net.minecraft.world.entity.animal.chicken;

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

public class Chicken extends Animal {
    public Chicken(EntityType<? extends Chicken> type, Level level) {
        super(type, level);
    }

    @Override
    public boolean isFood(ItemStack stack) {
        return stack.is(ItemTags.CHICKEN_FOOD);
    }

    @Override
    protected SoundEvent getAmbientSound() {
        // Always the classic set in this stub; the game's chicken uses the sound variant that each
        // chicken stores.
        return SoundEvents.CHICKEN_SOUNDS.get(ChickenSoundVariants.SoundSet.CLASSIC).adultSounds().ambientSound().value();
    }

    @Override
    public AgeableMob getBreedOffspring(ServerLevel level, AgeableMob partner) {
        Chicken baby = EntityType.CHICKEN.create(level, EntitySpawnReason.BREEDING);
        baby.setComponent(DataComponents.CHICKEN_VARIANT, (random.nextBoolean() || !(partner instanceof Chicken p) ? this : p).get(DataComponents.CHICKEN_VARIANT));
        return baby;
    }

    public int eggTime = 6000 + random.nextInt(6000);

    {
        setComponent(DataComponents.CHICKEN_VARIANT, VariantUtils.getDefault(BuiltInRegistries.CHICKEN_VARIANT));
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput out) {
        super.addAdditionalSaveData(out);
        VariantUtils.writeVariant(out, get(DataComponents.CHICKEN_VARIANT));
        out.putInt("EggLayTime", eggTime);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput in) {
        super.readAdditionalSaveData(in);
        VariantUtils.readVariant(in, BuiltInRegistries.CHICKEN_VARIANT).ifPresent(v -> setComponent(DataComponents.CHICKEN_VARIANT, v));
        eggTime = in.getIntOr("EggLayTime", eggTime);
    }
}
