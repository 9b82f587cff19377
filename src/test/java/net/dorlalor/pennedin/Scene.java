/*
 * Builds one world for each instance and moves a player through it for the tests. The constructor
 * boots the host and opens a new world, so every Scene starts from a fresh level. The other
 * methods act on host.player, host.level and host.clientLevel. Placing and using both go through
 * clickBlock, which hits the top face of a position. A pen is therefore placed by clicking the
 * block below PEN and used by clicking PEN itself. messages returns and clears the player's
 * overlay messages, so each call sees only the lines added since the last call.
 */
package net.dorlalor.pennedin;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.fml.loading.GameHost;
import net.dorlalor.pennedin.block.AnimalPenBlockEntity;
import net.dorlalor.pennedin.pen.PenAnimal;
import net.dorlalor.pennedin.pen.PenAnimalType;
import net.dorlalor.pennedin.pen.PenContents;

/** Test helper: a fresh world on the booted stand-in host, and a player's clicks in it. */
public final class Scene {
    /**
     * The one spot every pen goes to, at y 64; spawn also puts mobs at y 64.
     */
    public static final BlockPos PEN = new BlockPos(0, 64, 3);
    public final GameHost host = GameHost.boot();

    public Scene() {
        host.newWorld();
    }

    public <T extends Entity> T spawn(EntityType<T> type, double x, double z) {
        // The mob is created with the NATURAL reason and moved to y 64 before it is added to the
        // level.
        T mob = type.create(host.level, EntitySpawnReason.NATURAL);
        mob.setPos(x, 64, z);
        host.level.addFreshEntity(mob);
        return mob;
    }

    public ItemStack hold(ItemStack stack) {
        // Returns the same stack, so callers can set components on it once it is in hand, as
        // placePen does.
        host.player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        return stack;
    }

    public ItemStack held() {
        return host.player.getItemInHand(InteractionHand.MAIN_HAND);
    }

    public InteractionResult clickEntity(Entity target) {
        return host.player.interactOn(target, InteractionHand.MAIN_HAND);
    }

    public InteractionResult clickBlock(BlockPos pos) {
        // The hit is always on the UP face of pos.
        return ServerPlayerGameMode.useItemOn(host.player, InteractionHand.MAIN_HAND, BlockHitResult.on(pos, Direction.UP));
    }

    /** Places the held pen item on the floor at {@link #PEN}. */
    public AnimalPenBlockEntity placePen() {
        // Clicking the top of the block below PEN puts the new pen at PEN.
        clickBlock(PEN.below());
        return pen();
    }

    /** Places a pen holding these animals. */
    public AnimalPenBlockEntity placePen(boolean hopper, PenAnimalType type, int eggs, PenAnimal... animals) {
        // The hopper flag picks the item. Contents are set on the stack after it is in hand, and
        // then that stack is placed.
        hold(penItem(hopper)).set(ModRegistry.PEN_CONTENTS.get(), new PenContents(Optional.of(type), List.of(animals), eggs));
        return placePen();
    }

    public static PenAnimal adult(int timer) {
        // An adult with the given timer; the remaining three values are 0, 0 and false.
        return new PenAnimal(false, timer, 0, 0, false);
    }

    public AnimalPenBlockEntity pen() {
        // Returns null when there is no block entity at PEN.
        return (AnimalPenBlockEntity) host.level.getBlockEntity(PEN);
    }

    public AnimalPenBlockEntity clientPen() {
        return (AnimalPenBlockEntity) host.clientLevel.getBlockEntity(PEN);
    }

    public List<String> messages() {
        // toList builds a new list before clear runs, so the returned strings outlive the clear.
        List<String> out = host.player.overlayMessages().stream().map(Component::getString).toList();
        host.player.overlayMessages().clear();
        return out;
    }

    public static ItemStack penItem(boolean hopper) {
        return new ItemStack(hopper ? ModRegistry.HOPPER_PEN_ITEM.get() : ModRegistry.ANIMAL_PEN_ITEM.get());
    }

    public static List<String> tooltip(ItemStack stack) {
        List<Component> lines = new ArrayList<>();
        // Asks the item for its hover text with an empty context, the default display and the
        // NORMAL flag, collecting each line into the list.
        stack.getItem().appendHoverText(stack, Item.TooltipContext.EMPTY, TooltipDisplay.DEFAULT, lines::add, TooltipFlag.NORMAL);
        return lines.stream().map(Component::getString).toList();
    }
}
