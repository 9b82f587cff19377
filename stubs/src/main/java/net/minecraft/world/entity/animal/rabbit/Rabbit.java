// Stand-in for Minecraft's Rabbit: the rabbit with its food, sound and breeding.
package net.minecraft.world.entity.animal.rabbit;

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
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class Rabbit extends Animal {
    public Rabbit(EntityType<? extends Rabbit> type, Level level) {
        super(type, level);
    }

    @Override
    public boolean isFood(ItemStack stack) {
        return stack.is(ItemTags.RABBIT_FOOD);
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return SoundEvents.RABBIT_AMBIENT;
    }

    @Override
    public AgeableMob getBreedOffspring(ServerLevel level, AgeableMob partner) {
        // The baby keeps brown in this stub; the game's rabbit takes its type from a parent or the
        // biome.
        return EntityType.RABBIT.create(level, EntitySpawnReason.BREEDING);
    }
    public Variant getVariant() {
        Variant v = get(DataComponents.RABBIT_VARIANT);
        return v != null ? v : Variant.BROWN;
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput out) {
        super.addAdditionalSaveData(out);
        out.putInt("RabbitType", getVariant().id());
    }

    @Override
    protected void readAdditionalSaveData(ValueInput in) {
        super.readAdditionalSaveData(in);
        setComponent(DataComponents.RABBIT_VARIANT, Variant.byId(in.getIntOr("RabbitType", 0)));
    }

    public enum Variant {
        BROWN(0), WHITE(1), BLACK(2), WHITE_SPLOTCHED(3), GOLD(4), SALT(5), EVIL(99);

        private final int id;

        Variant(int id) {
            this.id = id;
        }

        public int id() {
            return id;
        }

        /** Unknown ids give brown. */
        public static Variant byId(int id) {
            for (Variant v : values()) if (v.id == id) return v;
            return BROWN;
        }
    }
}
