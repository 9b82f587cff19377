package net.dorlalor.pennedin.block;

import com.mojang.serialization.MapCodec;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.dorlalor.pennedin.ModRegistry;
import net.dorlalor.pennedin.PenTags;
import net.dorlalor.pennedin.item.AnimalPenItem;
import net.dorlalor.pennedin.pen.PenStyle;

import org.jspecify.annotations.Nullable;

/**
 * The placed pen. Its block entity holds the animals; the block turns clicks into pen actions and
 * drops itself, contents included, when broken.
 */
public class AnimalPenBlock extends BaseEntityBlock {
    public static final EnumProperty<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;
    /** The look the pen shows, kept in step with its animals by the block entity. */
    public static final EnumProperty<PenStyle> STYLE = EnumProperty.create("style", PenStyle.class);

    public static final MapCodec<AnimalPenBlock> CODEC = simpleCodec(AnimalPenBlock::new);

    public AnimalPenBlock(Properties properties) {
        super(properties);
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH).setValue(STYLE, PenStyle.EMPTY));
    }

    @Override
    protected MapCodec<? extends AnimalPenBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, STYLE);
    }

    /** The pen's front faces the player who places it. */
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new AnimalPenBlockEntity(pos, state);
    }

    /** Both sides tick: the block entity does the server work and the client ambience itself. */
    @Override
    public <T extends BlockEntity> @Nullable BlockEntityTicker<T> getTicker(Level level, BlockState state,
            BlockEntityType<T> type) {
        return createTickerHelper(type, ModRegistry.ANIMAL_PEN_BE.get(), AnimalPenBlockEntity::tick);
    }

    /** Sneaking picks the "all" variant of each use. */
    @Override
    protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player,
            InteractionHand hand, BlockHitResult hit) {
        if (level.isClientSide()) {
            return InteractionResult.SUCCESS;
        }
        if (!(level.getBlockEntity(pos) instanceof AnimalPenBlockEntity pen)) {
            return InteractionResult.TRY_WITH_EMPTY_HAND;
        }
        boolean all = player.isShiftKeyDown();
        if (AnimalPenBlockEntity.isLeadingAnimals(player) && pen.depositLeashed(player) > 0) {
            return InteractionResult.SUCCESS;
        }
        if (stack.getItem() instanceof AnimalPenItem && stack.has(ModRegistry.PEN_CONTENTS.get())) {
            int moved = pen.mergeFrom(stack);
            if (moved == -1) {
                player.sendOverlayMessage(Component.translatable("pennedin.msg.wrong_type", pen.kindName()));
            } else if (moved == 0 && !AnimalPenItem.contents(stack).animals().isEmpty()) {
                player.sendOverlayMessage(Component.translatable("pennedin.msg.full"));
            }
            return InteractionResult.SUCCESS;
        }
        if (stack.is(Items.LEAD)) {
            return pen.release(player, stack) ? InteractionResult.SUCCESS : InteractionResult.PASS;
        }
        if (pen.isFoodHere(stack)) {
            if (pen.breed(player, stack, all) == 0 && pen.feedBabies(player, stack, all) == 0) {
                player.sendOverlayMessage(pen.breedFailReason(player, stack));
            }
            return InteractionResult.SUCCESS;
        }
        boolean used;
        if (stack.is(Items.BUCKET)) {
            used = pen.milk(player, hand, stack);
        } else if (stack.is(Items.BOWL)) {
            used = pen.stew(player, hand, stack);
        } else if (PenTags.isShears(stack)) {
            used = pen.shear(player, hand, stack, all) > 0;
        } else if (stack.getItem() instanceof DyeItem dye) {
            used = pen.dye(player, stack, dye.getDyeColor(), all) > 0;
        } else {
            // Sneaking, an item the pen has no use for is used itself (a chest or a pen placed beside it).
            return all ? InteractionResult.PASS : InteractionResult.TRY_WITH_EMPTY_HAND;
        }
        return used ? InteractionResult.SUCCESS : InteractionResult.PASS;
    }

    /** An empty hand brings led animals in, collects eggs, or opens the pen screen. */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
            BlockHitResult hit) {
        if (level.isClientSide()) {
            return InteractionResult.SUCCESS;
        }
        if (!(level.getBlockEntity(pos) instanceof AnimalPenBlockEntity pen)) {
            return InteractionResult.PASS;
        }
        if (AnimalPenBlockEntity.isLeadingAnimals(player) && pen.depositLeashed(player) > 0) {
            return InteractionResult.SUCCESS;
        }
        if (pen.eggCount() > 0) {
            pen.collectEggs(player);
            return InteractionResult.SUCCESS;
        }
        // The client menu reads the pen's position from the extra data.
        player.openMenu(pen, buf -> buf.writeBlockPos(pos));
        return InteractionResult.CONSUME;
    }

    /** The pen drops itself with its contents; a creative player breaking an untouched empty pen gets nothing. */
    @Override
    public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
        if (!level.isClientSide() && level.getBlockEntity(pos) instanceof AnimalPenBlockEntity pen
                && !(player.isCreative() && pen.isEmptyIncludingItems())) {
            popResource(level, pos, pen.asItem());
        }
        return super.playerWillDestroy(level, pos, state, player);
    }
}
