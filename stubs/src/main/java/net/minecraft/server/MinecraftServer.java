// Stand-in for Minecraft's MinecraftServer: the integrated server's registries and data-driven loot tables.
package net.minecraft.server;

import net.minecraft.core.RegistryAccess;

public class MinecraftServer {
    private final ReloadableServerRegistries.Holder reloadable = new ReloadableServerRegistries.Holder();
    private final net.minecraft.world.item.crafting.RecipeManager recipes = new net.minecraft.world.item.crafting.RecipeManager();

    public net.minecraft.world.item.crafting.RecipeManager getRecipeManager() {
        return recipes;
    }

    public RegistryAccess registryAccess() {
        // Always empty here; Minecraft returns the server's loaded registries.
        return RegistryAccess.EMPTY;
    }

    public ReloadableServerRegistries.Holder reloadableRegistries() {
        return reloadable;
    }
}
