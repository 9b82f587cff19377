// Stand-in for WTHIT's ITooltip: the tooltip's lines.
package mcp.mobius.waila.api;

import net.minecraft.network.chat.Component;

public interface ITooltip {
    void addLine(Component line);
}
