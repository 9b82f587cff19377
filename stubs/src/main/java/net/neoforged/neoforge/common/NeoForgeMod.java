// Stand-in for NeoForge's NeoForgeMod: the optional milk fluid.
package net.neoforged.neoforge.common;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.registries.DeferredHolder;

public final class NeoForgeMod {
    private NeoForgeMod() {}

    public static final DeferredHolder<Fluid, Fluid> MILK =
            DeferredHolder.create(Registries.FLUID, Identifier.fromNamespaceAndPath("neoforge", "milk"));
    public static final DeferredHolder<Fluid, Fluid> FLOWING_MILK =
            DeferredHolder.create(Registries.FLUID, Identifier.fromNamespaceAndPath("neoforge", "flowing_milk"));

    /** Registers milk (source and flowing); without this call the milk fluid does not exist. */
    public static void enableMilkFluid() {
        if (BuiltInRegistries.FLUID.containsKey(MILK.getId())) return;
        BuiltInRegistries.FLUID.register(MILK.getId(), new Fluid(true));
        BuiltInRegistries.FLUID.register(FLOWING_MILK.getId(), new Fluid(false));
    }
}
