// Stand-in for Minecraft's Goat: the goat with its food, sound and breeding.
package net.minecraft.world.entity.animal.goat;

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
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class Goat extends Animal {
    public Goat(EntityType<? extends Goat> type, Level level) {
        super(type, level);
    }

    @Override
    public boolean isFood(ItemStack stack) {
        return stack.is(ItemTags.GOAT_FOOD);
    }

    @Override
    protected SoundEvent getAmbientSound() {
        // Ignores the screaming flag; the game's goat uses a screaming ambient sound for screaming
        // goats.
        return SoundEvents.GOAT_AMBIENT;
    }

    @Override
    public AgeableMob getBreedOffspring(ServerLevel level, AgeableMob partner) {
        // The baby is never screaming in this stub; the game's goat copies the flag from one
        // parent.
        return EntityType.GOAT.create(level, EntitySpawnReason.BREEDING);
    }
    private boolean screaming;

    public boolean isScreamingGoat() {
        return screaming;
    }

    public void setScreamingGoat(boolean screaming) {
        this.screaming = screaming;
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput out) {
        super.addAdditionalSaveData(out);
        out.putBoolean("IsScreamingGoat", screaming);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput in) {
        super.readAdditionalSaveData(in);
        screaming = in.getBooleanOr("IsScreamingGoat", false);
    }
}
