// Stand-in for NeoForge's ResourceHandlerSlot: a menu slot over one index of an item ResourceHandler.
package net.neoforged.neoforge.transfer.item;

import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.transfer.ResourceHandler;

public class ResourceHandlerSlot extends Slot {
    private final ResourceHandler<ItemResource> handler;
    private final Setter setter;

    public ResourceHandlerSlot(ResourceHandler<ItemResource> handler, Setter setter, int index, int x, int y) {
        super(null, index, x, y);
        this.handler = handler;
        this.setter = setter;
    }

    @Override
    public ItemStack getItem() {
        return ItemUtil.getStack(handler, getContainerSlot());
    }

    @Override
    public void set(ItemStack stack) {
        setter.set(getContainerSlot(), ItemResource.of(stack), stack.getCount());
    }

    @Override
    public boolean mayPlace(ItemStack stack) {
        return !stack.isEmpty() && handler.isValid(getContainerSlot(), ItemResource.of(stack));
    }

    @Override
    public int getMaxStackSize(ItemStack stack) {
        return (int) handler.getCapacityAsLong(getContainerSlot(), ItemResource.of(stack));
    }

    @Override
    public ItemStack remove(int amount) {
        ItemStack here = getItem();
        ItemStack taken = here.split(amount);
        set(here);
        return taken;
    }

    @FunctionalInterface
    public interface Setter {
        void set(int index, ItemResource resource, int amount);
    }
}
