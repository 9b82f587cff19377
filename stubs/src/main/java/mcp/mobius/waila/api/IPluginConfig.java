// Stand-in for WTHIT's IPluginConfig: the user's plugin settings.
package mcp.mobius.waila.api;

public interface IPluginConfig {}
