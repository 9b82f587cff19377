package net.dorlalor.pennedin;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.common.util.TriState;
import net.neoforged.neoforge.event.TagsUpdatedEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.dorlalor.pennedin.block.AnimalPenBlock;
import net.dorlalor.pennedin.item.AnimalPenItem;
import net.dorlalor.pennedin.pen.GenericMobs;

/**
 * Game-bus listeners. Registered as a class, so every listener is static.
 */
public final class PenEvents {

    private PenEvents() {}

    /**
     * Captures before the mob's own interaction runs, so horses and llamas are caught instead of
     * mounted or opened.
     */
    @SubscribeEvent
    public static void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        ItemStack stack = event.getItemStack();
        if (!(stack.getItem() instanceof AnimalPenItem item) || !(event.getTarget() instanceof LivingEntity target)) {
            return;
        }
        InteractionResult result = item.interactLivingEntity(stack, event.getEntity(), target, event.getHand());
        if (result != InteractionResult.PASS) {
            event.setCancellationResult(result);
            event.setCanceled(true);
        }
    }

    /**
     * The game skips a block's use while a sneaking player holds an item; pens want the sneaking
     * "all" variants, so the block is used anyway.
     */
    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        if (event.getEntity().isShiftKeyDown()
                && event.getLevel().getBlockState(event.getPos()).getBlock() instanceof AnimalPenBlock) {
            event.setUseBlock(TriState.TRUE);
        }
    }

    /** Designs can come from entity type tags, so cached designs go when tags change. */
    @SubscribeEvent
    public static void onTagsUpdated(TagsUpdatedEvent event) {
        GenericMobs.clearDesignCache();
    }

    /** Cached scratch mobs hold their level, so they go when it unloads. */
    @SubscribeEvent
    public static void onLevelUnload(LevelEvent.Unload event) {
        GenericMobs.forgetActors(event.getLevel());
    }
}
