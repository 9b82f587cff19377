/*
 * Feeds the same pen lines into WTHIT tooltips: register attaches one provider to AnimalPenBlock
 * in the tooltip body. When the looked-at block entity is a pen, appendBody adds each line from
 * PenTooltipLines in turn.
 */
package net.dorlalor.pennedin.compat;

import mcp.mobius.waila.api.IBlockAccessor;
import mcp.mobius.waila.api.IBlockComponentProvider;
import mcp.mobius.waila.api.IPluginConfig;
import mcp.mobius.waila.api.IRegistrar;
import mcp.mobius.waila.api.ITooltip;
import mcp.mobius.waila.api.IWailaPlugin;
import mcp.mobius.waila.api.TooltipPosition;

import net.minecraft.network.chat.Component;
import net.dorlalor.pennedin.block.AnimalPenBlock;
import net.dorlalor.pennedin.block.AnimalPenBlockEntity;

/** Optional WTHIT integration showing the same pen lines as {@link JadePlugin}. */
public class WthitPlugin implements IWailaPlugin {

    @Override
    public void register(IRegistrar registrar) {
        registrar.addComponent(Provider.INSTANCE, TooltipPosition.BODY, AnimalPenBlock.class);
    }

    enum Provider implements IBlockComponentProvider {
        INSTANCE;

        @Override
        public void appendBody(ITooltip tooltip, IBlockAccessor accessor, IPluginConfig config) {
            if (accessor.getBlockEntity() instanceof AnimalPenBlockEntity pen) {
                // WTHIT's tooltip is filled one line at a time here rather than with addAll, but
                // the lines and their order match the Jade provider.
                for (Component line : PenTooltipLines.forPen(pen)) tooltip.addLine(line);
            }
        }
    }
}
