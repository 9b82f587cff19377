// Stand-in for WTHIT's IWailaPlugin: a mod's WTHIT plugin, named in waila_plugins.json.
package mcp.mobius.waila.api;

public interface IWailaPlugin {
    void register(IRegistrar registrar);
}
