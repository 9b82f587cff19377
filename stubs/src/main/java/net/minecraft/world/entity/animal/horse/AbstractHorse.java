// Stand-in for Minecraft's AbstractHorse: a rideable animal that a player tames and owns.
package net.minecraft.world.entity.animal.horse;

import java.util.UUID;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityReference;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public abstract class AbstractHorse extends Animal implements OwnableEntity {
    private boolean tame;
    private UUID owner;

    protected AbstractHorse(EntityType<?> type, Level level) {
        super(type, level);
    }

    public void tameWithName(Player player) {
        tame = true;
        owner = player.getUUID();
    }

    @Override
    public EntityReference<LivingEntity> getOwnerReference() {
        return owner == null ? null : new EntityReference<>(owner);
    }

    /** Food feeds it; any other click mounts it. */
    @Override
    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        InteractionResult fed = super.mobInteract(player, hand);
        // Any adult is mounted on a click the parent passes; the game's horse also opens its
        // inventory on a sneaking click when tamed.
        if (fed != InteractionResult.PASS || isBaby()) return fed;
        player.startRiding(this);
        return InteractionResult.SUCCESS;
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput out) {
        super.addAdditionalSaveData(out);
        out.putBoolean("Tame", tame);
        if (owner != null) out.putString("Owner", owner.toString());
    }

    @Override
    protected void readAdditionalSaveData(ValueInput in) {
        super.readAdditionalSaveData(in);
        tame = in.getBooleanOr("Tame", false);
        String o = in.getStringOr("Owner", "");
        owner = o.isEmpty() ? null : UUID.fromString(o);
    }
}
