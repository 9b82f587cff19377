// Stand-in for NeoForge's DeferredHolder: a registry entry looked up by id once registered.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class DeferredHolder<R, T extends R> implements Supplier<T> {
    private final ResourceKey<R> key;

    protected DeferredHolder(ResourceKey<R> key) {
        this.key = key;
    }

    public static <R, T extends R> DeferredHolder<R, T> create(ResourceKey<? extends Registry<R>> registry, Identifier id) {
        return new DeferredHolder<>(ResourceKey.create(registry, id));
    }

    public Identifier getId() {
        return key.identifier();
    }

    public ResourceKey<R> getKey() {
        return key;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T get() {
        // Looked up in the registry on every call, where NeoForge binds the holder once and reuses
        // it.
        Object value = BuiltInRegistries.lookup(key.registry()).getOptional(key.identifier()).orElse(null);
        if (value == null) throw new NullPointerException("Registry entry not present: " + key.identifier());
        return (T) value;
    }
}
