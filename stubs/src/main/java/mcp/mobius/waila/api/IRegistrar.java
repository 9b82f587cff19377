// Stand-in for WTHIT's IRegistrar: where plugins register tooltip components.
package mcp.mobius.waila.api;

public interface IRegistrar {
    void addComponent(IBlockComponentProvider provider, TooltipPosition position, Class<?> clazz);
}
