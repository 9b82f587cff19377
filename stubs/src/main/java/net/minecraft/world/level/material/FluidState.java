// Stand-in for Minecraft's FluidState: a fluid in a block space.
package net.minecraft.world.level.material;

import net.minecraft.tags.TagKey;

public record FluidState(Fluid getType) {
    public boolean is(TagKey<Fluid> tag) {
        return getType.builtInRegistryHolder().is(tag);
    }
}
