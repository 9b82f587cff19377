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
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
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
        return SoundEvents.COW_SOUNDS.get(CowSoundVariants.SoundSet.CLASSIC).ambientSound().value();
    }

    @Override
    public AgeableMob getBreedOffspring(ServerLevel level, AgeableMob partner) {
        Cow baby = EntityType.COW.create(level, EntitySpawnReason.BREEDING);
        baby.setComponent(DataComponents.COW_VARIANT, (random.nextBoolean() || !(partner instanceof Cow p) ? this : p).variant());
        return baby;
    }
    {
        setComponent(DataComponents.COW_VARIANT, BuiltInRegistries.COW_VARIANT.wrapAsHolder(
                BuiltInRegistries.COW_VARIANT.getValue(Identifier.withDefaultNamespace("temperate"))));
    }

    private Holder<CowVariant> variant() {
        return get(DataComponents.COW_VARIANT);
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput out) {
        super.addAdditionalSaveData(out);
        out.putString("variant", variant().unwrapKey().map(k -> k.identifier().toString()).orElse("minecraft:temperate"));
    }

    @Override
    protected void readAdditionalSaveData(ValueInput in) {
        super.readAdditionalSaveData(in);
        BuiltInRegistries.COW_VARIANT.getOptional(Identifier.parse(in.getStringOr("variant", "minecraft:temperate")))
                .ifPresent(v -> setComponent(DataComponents.COW_VARIANT, BuiltInRegistries.COW_VARIANT.wrapAsHolder(v)));
    }
}
