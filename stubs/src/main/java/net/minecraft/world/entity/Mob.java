// Stand-in for Minecraft's Mob: leads, saddles, ambient sounds, persistence and loot of a mob.
package net.minecraft.world.entity;

import java.util.Optional;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.level.storage.loot.LootTable;

public class Mob extends LivingEntity {
    private Entity leashHolder;
    private boolean persistenceRequired;

    public Mob(EntityType<?> type, Level level) {
        super(type, level);
    }

    public boolean isLeashed() {
        return leashHolder != null;
    }

    public Entity getLeashHolder() {
        return leashHolder;
    }

    /**
     * This stub ignores broadcast; Minecraft sends the new leash state to clients when it is true.
     */
    public void setLeashedTo(Entity holder, boolean broadcast) {
        this.leashHolder = holder;
    }

    /** Unties the lead without dropping it. */
    public void removeLeash() {
        leashHolder = null;
    }

    /** Unties the lead and drops it. */
    public void dropLeash() {
        if (leashHolder == null) return;
        leashHolder = null;
        if (level() instanceof net.minecraft.server.level.ServerLevel sl) spawnAtLocation(sl, new ItemStack(Items.LEAD));
    }

    public boolean isSaddled() {
        return !getItemBySlot(EquipmentSlot.SADDLE).isEmpty();
    }

    protected SoundEvent getAmbientSound() {
        return null;
    }

    public void playAmbientSound() {
        SoundEvent sound = getAmbientSound();
        // This stub uses a fixed volume and pitch; Minecraft uses the mob's sound volume and a
        // randomized voice pitch.
        if (sound != null) level().playSound(null, getX(), getY(), getZ(), sound, SoundSource.NEUTRAL, 1.0f, 1.0f);
    }

    public void setPersistenceRequired() {
        persistenceRequired = true;
    }

    public Optional<ResourceKey<LootTable>> getLootTable() {
        return getType().getDefaultLootTable();
    }

    @Override
    public final InteractionResult interact(Player player, InteractionHand hand) {
        // This stub goes straight to mobInteract; Minecraft's Mob first handles leads, name tags
        // and spawn eggs.
        return mobInteract(player, hand);
    }

    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput out) {
        out.putBoolean("PersistenceRequired", persistenceRequired);
        out.putBoolean("CanPickUpLoot", false);
        if (leashHolder != null) out.putString("leash", leashHolder.getUUID().toString());
        if (isSaddled()) out.store("saddle", ItemStack.CODEC, getItemBySlot(EquipmentSlot.SADDLE));
    }

    @Override
    protected void readAdditionalSaveData(ValueInput in) {
        persistenceRequired = in.getBooleanOr("PersistenceRequired", false);
        in.read("saddle", ItemStack.CODEC).ifPresent(s -> setItemSlot(EquipmentSlot.SADDLE, s));
    }
}
