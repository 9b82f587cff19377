// Stand-in for Minecraft's RegistryAccess: every registry of the game, built-in and data-driven alike.
package net.minecraft.core;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

public interface RegistryAccess extends HolderLookup.Provider {
    RegistryAccess EMPTY = new RegistryAccess() {
        @Override
        @SuppressWarnings("unchecked")
        public <T> Registry<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> key) {
            return (Registry<T>) BuiltInRegistries.lookup(key.identifier());
        }
    };
}
