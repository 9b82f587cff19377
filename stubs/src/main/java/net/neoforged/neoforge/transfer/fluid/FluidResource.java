// Stand-in for NeoForge's FluidResource: a kind of fluid.
package net.neoforged.neoforge.transfer.fluid;

import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.transfer.Resource;

/**
 * Compares by fluid only, while NeoForge's FluidResource also compares data components.
 */
public record FluidResource(Fluid getFluid) implements Resource {
    public static final FluidResource EMPTY = new FluidResource(Fluids.EMPTY);

    public static FluidResource of(Fluid fluid) {
        return fluid == Fluids.EMPTY ? EMPTY : new FluidResource(fluid);
    }

    @Override
    public boolean isEmpty() {
        return getFluid == Fluids.EMPTY;
    }
}
