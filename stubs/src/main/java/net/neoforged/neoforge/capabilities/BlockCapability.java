// Stand-in for NeoForge's BlockCapability: a capability of blocks, answered by the providers registered for block entity types.
package net.neoforged.neoforge.capabilities;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public final class BlockCapability<T, C> {
    private final Identifier name;
    private final Map<BlockEntityType<?>, ICapabilityProvider<BlockEntity, C, T>> providers = new HashMap<>();

    private BlockCapability(Identifier name) {
        this.name = name;
    }

    public static <T, C> BlockCapability<T, C> create(Identifier name, Class<T> type, Class<C> context) {
        return new BlockCapability<>(name);
    }

    public Identifier name() {
        return name;
    }

    @SuppressWarnings("unchecked")
    <BE extends BlockEntity> void register(BlockEntityType<BE> type, ICapabilityProvider<? super BE, C, T> provider) {
        providers.put(type, (ICapabilityProvider<BlockEntity, C, T>) provider);
    }

    public T getCapability(Level level, BlockPos pos, BlockState state, BlockEntity be, C context) {
        // A null block entity gives null here; NeoForge instead looks up the missing state and
        // block entity from the level.
        if (be == null) return null;
        ICapabilityProvider<BlockEntity, C, T> provider = providers.get(be.getType());
        return provider == null ? null : provider.getCapability(be, context);
    }
}
