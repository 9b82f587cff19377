// Stand-in for WTHIT's IBlockComponentProvider: adds lines to a looked-at block's tooltip.
package mcp.mobius.waila.api;

public interface IBlockComponentProvider {
    default void appendBody(ITooltip tooltip, IBlockAccessor accessor, IPluginConfig config) {}
}
