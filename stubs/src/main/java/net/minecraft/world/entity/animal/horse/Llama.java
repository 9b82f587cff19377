// Stand-in for Minecraft's Llama: a tameable pack animal with a coat variant and strength.
package net.minecraft.world.entity.animal.horse;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class Llama extends AbstractHorse {
    private int variant;
    private int strength = 1 + random.nextInt(5);

    public Llama(EntityType<? extends Llama> type, Level level) {
        super(type, level);
    }

    @Override
    public boolean isFood(ItemStack stack) {
        return stack.is(ItemTags.LLAMA_FOOD);
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return SoundEvents.LLAMA_AMBIENT;
    }

    /** The baby takes a parent's coat and the stronger parent's strength. */
    @Override
    public AgeableMob getBreedOffspring(ServerLevel level, AgeableMob partner) {
        Llama baby = EntityType.LLAMA.create(level, EntitySpawnReason.BREEDING);
        Llama other = (Llama) partner;
        baby.variant = random.nextBoolean() ? variant : other.variant;
        // Always the stronger parent's strength in this stub; the game's llama rolls the baby's
        // strength at random.
        baby.strength = Math.max(strength, other.strength);
        return baby;
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput out) {
        super.addAdditionalSaveData(out);
        out.putInt("Variant", variant);
        out.putInt("Strength", strength);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput in) {
        super.readAdditionalSaveData(in);
        variant = in.getIntOr("Variant", 0);
        strength = in.getIntOr("Strength", 1);
    }
}
