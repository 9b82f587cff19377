// Stand-in for Minecraft's ServerPlayerGameMode: a player using an item on a block face, and breaking a block.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.util.TriState;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

public final class ServerPlayerGameMode {
    private ServerPlayerGameMode() {}

    /**
     * The block's use with the item, then its use with an empty hand, then the item's own use. A sneaking
     * player holding an item skips the block unless a listener says to use it.
     */
    public static InteractionResult useItemOn(ServerPlayer player, InteractionHand hand, BlockHitResult hit) {
        ServerLevel level = (ServerLevel) player.level();
        ItemStack stack = player.getItemInHand(hand);
        var event = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, hand, hit));
        if (event.isCanceled()) return InteractionResult.PASS;
        BlockPos pos = hit.getBlockPos();
        BlockState state = level.getBlockState(pos);
        boolean holding = !player.getItemInHand(InteractionHand.MAIN_HAND).isEmpty()
                || !player.getItemInHand(InteractionHand.OFF_HAND).isEmpty();
        boolean skipBlock = player.isSecondaryUseActive() && holding;
        if (event.getUseBlock() != TriState.DEFAULT) skipBlock = event.getUseBlock() == TriState.FALSE;
        if (!skipBlock) {
            InteractionResult r = state.getBlock().useItemOnBlock(stack, state, level, pos, player, hand, hit);
            if (r.consumesAction()) return r;
            if (r == InteractionResult.TRY_WITH_EMPTY_HAND && hand == InteractionHand.MAIN_HAND) {
                r = state.getBlock().useWithoutItemOnBlock(state, level, pos, player, hit);
                if (r.consumesAction()) return r;
            }
        }
        if (stack.isEmpty()) return InteractionResult.PASS;
        int count = stack.getCount();
        InteractionResult r = stack.getItem().useOn(new UseOnContext(level, player, hand, stack, hit));
        if (player.hasInfiniteMaterials()) stack.setCount(count);
        return r;
    }

    /** playerWillDestroy, then the block and its block entity go. */
    public static boolean destroyBlock(ServerPlayer player, BlockPos pos) {
        ServerLevel level = (ServerLevel) player.level();
        BlockState state = level.getBlockState(pos);
        if (state.isAir()) return false;
        state.getBlock().playerWillDestroy(level, pos, state, player);
        return level.removeBlock(pos, false);
    }
}
