// Stand-in for Minecraft's Fluid: a source or flowing fluid kind.
package net.minecraft.world.level.material;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;

public class Fluid {
    private final boolean source;
    private final FluidState defaultState = new FluidState(this);

    public Fluid(boolean source) {
        this.source = source;
    }

    public boolean isSource(FluidState state) {
        return source;
    }

    public FluidState defaultFluidState() {
        return defaultState;
    }

    public Holder<Fluid> builtInRegistryHolder() {
        return BuiltInRegistries.FLUID.wrapAsHolder(this);
    }

    @Override
    public String toString() {
        return String.valueOf(BuiltInRegistries.FLUID.getKey(this));
    }
}
