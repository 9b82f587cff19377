// Stand-in for Jade's IBlockComponentProvider: adds lines to a looked-at block's tooltip.
package snownee.jade.api;

import net.minecraft.resources.Identifier;
import snownee.jade.api.config.IPluginConfig;

public interface IBlockComponentProvider {
    void appendTooltip(ITooltip tooltip, BlockAccessor accessor, IPluginConfig config);

    Identifier getUid();
}
