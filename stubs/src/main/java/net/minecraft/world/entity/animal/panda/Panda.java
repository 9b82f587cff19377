// Stand-in for Minecraft's Panda: the panda with its food, sound and breeding.
package net.minecraft.world.entity.animal.panda;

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
import net.minecraft.util.RandomSource;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class Panda extends Animal {
    public Panda(EntityType<? extends Panda> type, Level level) {
        super(type, level);
    }

    @Override
    public boolean isFood(ItemStack stack) {
        return stack.is(ItemTags.PANDA_FOOD);
    }

    @Override
    protected SoundEvent getAmbientSound() {
        // Always the plain ambient sound; the game's panda has other sounds for aggressive and
        // worried pandas.
        return SoundEvents.PANDA_AMBIENT;
    }

    @Override
    public AgeableMob getBreedOffspring(ServerLevel level, AgeableMob partner) {
        // The baby keeps normal genes in this stub; the game's panda draws its genes from both
        // parents.
        return EntityType.PANDA.create(level, EntitySpawnReason.BREEDING);
    }
    private Gene mainGene = Gene.NORMAL, hiddenGene = Gene.NORMAL;

    public Gene getMainGene() {
        return mainGene;
    }

    public void setMainGene(Gene gene) {
        mainGene = gene;
    }

    public Gene getHiddenGene() {
        return hiddenGene;
    }

    public void setHiddenGene(Gene gene) {
        hiddenGene = gene;
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput out) {
        super.addAdditionalSaveData(out);
        out.putString("MainGene", mainGene.getSerializedName());
        out.putString("HiddenGene", hiddenGene.getSerializedName());
    }

    @Override
    protected void readAdditionalSaveData(ValueInput in) {
        super.readAdditionalSaveData(in);
        mainGene = Gene.byName(in.getStringOr("MainGene", "normal"));
        hiddenGene = Gene.byName(in.getStringOr("HiddenGene", "normal"));
    }

    public enum Gene implements StringRepresentable {
        NORMAL(false), LAZY(false), WORRIED(false), PLAYFUL(false), BROWN(true), WEAK(true), AGGRESSIVE(false);

        private final boolean recessive;

        Gene(boolean recessive) {
            this.recessive = recessive;
        }

        public int getId() {
            return ordinal();
        }

        public boolean isRecessive() {
            return recessive;
        }

        /** Unknown ids give the normal gene. */
        public static Gene byId(int id) {
            return id >= 0 && id < values().length ? values()[id] : NORMAL;
        }

        public static Gene byName(String name) {
            for (Gene g : values()) if (g.getSerializedName().equals(name)) return g;
            return NORMAL;
        }

        public static Gene getRandom(RandomSource random) {
            // Uniform over all seven genes in this stub; the game's panda weights this draw toward
            // normal.
            return values()[random.nextInt(values().length)];
        }

        @Override
        public String getSerializedName() {
            return name().toLowerCase(java.util.Locale.ROOT);
        }
    }
}
