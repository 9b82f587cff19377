// Stand-in for Minecraft's ChestBlock: a container block whose slots pipes and hoppers reach as an item handler.
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.transfer.item.ItemStacksResourceHandler;

/**
 * This chest has no facing, double-chest or waterlogged state and no lid-animation ticker, unlike
 * Minecraft's chest.
 */
public class ChestBlock extends BaseEntityBlock {
    public static final BlockEntityType<Entity> ENTITY = new BlockEntityType<>(Entity::new);

    public static final MapCodec<ChestBlock> CODEC = simpleCodec(ChestBlock::new);

    public ChestBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<ChestBlock> codec() {
        return CODEC;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new Entity(pos, state);
    }

    /** The chest's 27 slots. */
    public static class Entity extends BlockEntity {
        public final ItemStacksResourceHandler items = new ItemStacksResourceHandler(27);

        public Entity(BlockPos pos, BlockState state) {
            super(ENTITY, pos, state);
        }
    }
}
