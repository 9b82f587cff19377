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
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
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
        return SoundEvents.PIG_SOUNDS.get(PigSoundVariants.SoundSet.CLASSIC).adultSounds().ambientSound().value();
    }

    @Override
    public AgeableMob getBreedOffspring(ServerLevel level, AgeableMob partner) {
        Pig baby = EntityType.PIG.create(level, EntitySpawnReason.BREEDING);
        baby.setComponent(DataComponents.PIG_VARIANT, (random.nextBoolean() || !(partner instanceof Pig p) ? this : p).variant());
        return baby;
    }
    {
        setComponent(DataComponents.PIG_VARIANT, BuiltInRegistries.PIG_VARIANT.wrapAsHolder(
                BuiltInRegistries.PIG_VARIANT.getValue(Identifier.withDefaultNamespace("temperate"))));
    }

    private Holder<PigVariant> variant() {
        return get(DataComponents.PIG_VARIANT);
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput out) {
        super.addAdditionalSaveData(out);
        out.putString("variant", variant().unwrapKey().map(k -> k.identifier().toString()).orElse("minecraft:temperate"));
    }

    @Override
    protected void readAdditionalSaveData(ValueInput in) {
        super.readAdditionalSaveData(in);
        BuiltInRegistries.PIG_VARIANT.getOptional(Identifier.parse(in.getStringOr("variant", "minecraft:temperate")))
                .ifPresent(v -> setComponent(DataComponents.PIG_VARIANT, BuiltInRegistries.PIG_VARIANT.wrapAsHolder(v)));
    }
}
