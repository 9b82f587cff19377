// Stand-in for Minecraft's Animal: a breedable mob with its own food; feeding it makes it fall in love or grow.
package net.minecraft.world.entity.animal;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public abstract class Animal extends AgeableMob {
    /**
     * Feeding sets this to 600 and nothing in this stub lowers it; Minecraft counts it down each
     * tick until love ends.
     */
    private int inLove;

    protected Animal(EntityType<?> type, Level level) {
        super(type, level);
    }

    public abstract boolean isFood(ItemStack stack);

    public boolean isInLove() {
        return inLove > 0;
    }

    @Override
    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (!isFood(stack)) return InteractionResult.PASS;
        if (getAge() == 0 && !isInLove()) {
            stack.consume(1, player);
            inLove = 600;
            return InteractionResult.SUCCESS;
        }
        if (isBaby()) {
            stack.consume(1, player);
            setAge(getAge() + getSpeedUpSecondsWhenFeeding(-getAge()) * 20);
            return InteractionResult.SUCCESS;
        }
        return InteractionResult.PASS;
    }

    @Override
    public int getExperienceReward(ServerLevel level, Entity killer) {
        return 1 + random.nextInt(3);
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput out) {
        super.addAdditionalSaveData(out);
        out.putInt("InLove", inLove);
    }

    @Override
    protected void readAdditionalSaveData(ValueInput in) {
        super.readAdditionalSaveData(in);
        inLove = in.getIntOr("InLove", 0);
    }
}
