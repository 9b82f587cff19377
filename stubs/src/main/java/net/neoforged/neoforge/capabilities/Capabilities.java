// Stand-in for NeoForge's Capabilities: the item and fluid handler capabilities of blocks.
package net.neoforged.neoforge.capabilities;

import net.minecraft.core.Direction;
import net.minecraft.resources.Identifier;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.fluid.FluidResource;
import net.neoforged.neoforge.transfer.item.ItemResource;

public final class Capabilities {
    private Capabilities() {}

    public static final class Item {
        private Item() {}

        @SuppressWarnings({"unchecked", "rawtypes"})
        public static final BlockCapability<ResourceHandler<ItemResource>, Direction> BLOCK =
                (BlockCapability) BlockCapability.create(Identifier.fromNamespaceAndPath("neoforge", "item_handler"), ResourceHandler.class, Direction.class);
    }

    public static final class Fluid {
        private Fluid() {}

        @SuppressWarnings({"unchecked", "rawtypes"})
        public static final BlockCapability<ResourceHandler<FluidResource>, Direction> BLOCK =
                (BlockCapability) BlockCapability.create(Identifier.fromNamespaceAndPath("neoforge", "fluid_handler"), ResourceHandler.class, Direction.class);
    }
}
