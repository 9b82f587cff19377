// Stand-in for NeoForge's ItemUtil: ItemStack-shaped helpers over an item ResourceHandler.
package net.neoforged.neoforge.transfer.item;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.ResourceHandlerUtil;
import net.neoforged.neoforge.transfer.transaction.Transaction;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

public final class ItemUtil {
    private ItemUtil() {}

    public static ItemStack getStack(ResourceHandler<ItemResource> handler, int index) {
        return handler.getResource(index).toStack(handler.getAmountAsInt(index));
    }

    /** Inserts into one slot; returns what did not fit. */
    public static ItemStack insertItemReturnRemaining(ResourceHandler<ItemResource> handler, int index, ItemStack stack,
            boolean simulate, TransactionContext transaction) {
        if (stack.isEmpty()) return ItemStack.EMPTY;
        ItemResource resource = ItemResource.of(stack);
        try (Transaction tx = Transaction.open(transaction)) {
            int inserted = handler.insert(index, resource, stack.getCount(), tx);
            if (!simulate) tx.commit();
            return resource.toStack(stack.getCount() - inserted);
        }
    }

    /** Inserts across the handler, topping up matching slots first; returns what did not fit. */
    public static ItemStack insertItemReturnRemaining(ResourceHandler<ItemResource> handler, ItemStack stack,
            boolean simulate, TransactionContext transaction) {
        if (stack.isEmpty()) return ItemStack.EMPTY;
        ItemResource resource = ItemResource.of(stack);
        try (Transaction tx = Transaction.open(transaction)) {
            int inserted = ResourceHandlerUtil.insertStacking(handler, resource, stack.getCount(), tx);
            if (!simulate) tx.commit();
            return resource.toStack(stack.getCount() - inserted);
        }
    }
}
