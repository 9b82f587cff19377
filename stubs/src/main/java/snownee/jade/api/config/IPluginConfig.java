// Stand-in for Jade's IPluginConfig: the user's plugin settings.
package snownee.jade.api.config;

public interface IPluginConfig {}
