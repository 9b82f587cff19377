// Stand-in for Minecraft's Cow: the cow with its food, sound and breeding.
package net.minecraft.world.entity.animal.cow;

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

public class Cow extends Animal {
    public Cow(EntityType<? extends Cow> type, Level level) {
        super(type, level);
    }

    @Override
    public boolean isFood(ItemStack stack) {
        return stack.is(ItemTags.COW_FOOD);
    }

    @Override
    protected SoundEvent getAmbientSound() {
        // Always the classic set in this stub; the game's cow uses the sound variant that each cow
        // stores.
        return SoundEvents.COW_SOUNDS.get(CowSoundVariants.SoundSet.CLASSIC).ambientSound().value();
    }

    @Override
    public AgeableMob getBreedOffspring(ServerLevel level, AgeableMob partner) {
        Cow baby = EntityType.COW.create(level, EntitySpawnReason.BREEDING);
        baby.setComponent(DataComponents.COW_VARIANT, (random.nextBoolean() || !(partner instanceof Cow p) ? this : p).get(DataComponents.COW_VARIANT));
        return baby;
    }

    {
        setComponent(DataComponents.COW_VARIANT, VariantUtils.getDefault(BuiltInRegistries.COW_VARIANT));
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput out) {
        super.addAdditionalSaveData(out);
        VariantUtils.writeVariant(out, get(DataComponents.COW_VARIANT));
    }

    @Override
    protected void readAdditionalSaveData(ValueInput in) {
        super.readAdditionalSaveData(in);
        VariantUtils.readVariant(in, BuiltInRegistries.COW_VARIANT).ifPresent(v -> setComponent(DataComponents.COW_VARIANT, v));
    }
}
