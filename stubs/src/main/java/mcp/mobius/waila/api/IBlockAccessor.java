// Stand-in for WTHIT's IBlockAccessor: the looked-at block.
package mcp.mobius.waila.api;

import net.minecraft.world.level.block.entity.BlockEntity;

public interface IBlockAccessor {
    <T extends BlockEntity> T getBlockEntity();
}
