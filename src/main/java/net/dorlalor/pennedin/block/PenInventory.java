/*
 * An item store in which a caller-supplied predicate decides what each slot accepts, and every
 * change to the contents calls a callback. It adds ItemStack-style helpers over the
 * transaction-based handler API. A nested Automation view limits which slots outside code may
 * insert into or take from. deserialize keeps the constructed slot count when the saved data holds
 * fewer slots.
 */
package net.dorlalor.pennedin.block;

import java.util.function.BiPredicate;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.ValueInput;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.item.ItemStacksResourceHandler;
import net.neoforged.neoforge.transfer.item.ItemUtil;
import net.neoforged.neoforge.transfer.transaction.Transaction;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

public class PenInventory extends ItemStacksResourceHandler {
    private final BiPredicate<Integer, ItemStack> validator;
    private final Runnable onChanged;

    public PenInventory(int size, BiPredicate<Integer, ItemStack> validator, Runnable onChanged) {
        super(size);
        this.validator = validator;
        this.onChanged = onChanged;
    }

    @Override
    public boolean isValid(int index, ItemResource resource) {
        // Empty resources are refused before the validator runs. The validator gets a one-item
        // stack, so it judges the slot and the item type but never the count.
        return !resource.isEmpty() && this.validator.test(index, resource.toStack(1));
    }

    @Override
    protected void onContentsChanged(int index, ItemStack previousContents) {
        this.onChanged.run();
    }

    @Override
    public void deserialize(ValueInput input) {
        // The size is read before super.deserialize because loading can replace the stack list
        // with one of the saved length. Example: a 9-slot inventory that loads 6 saved stacks ends
        // with 9 slots, and the last 3 are empty.
        int size = this.size();
        super.deserialize(input);
        // Saved data with fewer slots is padded back out to the current size.
        if (this.size() < size) {
            NonNullList<ItemStack> grown = NonNullList.withSize(size, ItemStack.EMPTY);
            for (int i = 0; i < this.size(); i++) {
                grown.set(i, this.stacks.get(i));
            }
            this.setStacks(grown);
        }
    }

    // ItemStack-based slot helpers
    public ItemStack getStackInSlot(int slot) {
        return ItemUtil.getStack(this, slot);
    }

    public void setStackInSlot(int slot, ItemStack stack) {
        this.set(slot, ItemResource.of(stack), stack.getCount());
    }

    public boolean isItemValid(int slot, ItemStack stack) {
        return !stack.isEmpty() && this.isValid(slot, ItemResource.of(stack));
    }

    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        return ItemUtil.insertItemReturnRemaining(this, slot, stack, simulate, null);
    }

    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        ItemResource resource = this.getResource(slot);
        // Takes whatever resource is currently in the slot. An empty slot or a non-positive amount
        // returns an empty stack without opening a transaction.
        if (resource.isEmpty() || amount <= 0) return ItemStack.EMPTY;
        try (Transaction tx = Transaction.openRoot()) {
            int taken = this.extract(slot, resource, amount, tx);
            // In simulate mode the transaction is closed without a commit, which rolls it back.
            // The returned stack then shows what would be taken while the slot stays unchanged.
            if (!simulate) tx.commit();
            return resource.toStack(taken);
        }
    }

    /**
     * Allows insertion only into the input slots and, when {@code extract} is set, extraction only
     * from the output slots {@code [firstOutput, outputEnd)}.
     */
    public static final class Automation implements ResourceHandler<ItemResource> {
        private final PenInventory inv;
        private final int firstOutput;
        private final int outputEnd;
        private final boolean extract;

        public Automation(PenInventory inv, int firstOutput, int outputEnd, boolean extract) {
            this.inv = inv;
            this.firstOutput = firstOutput;
            this.outputEnd = outputEnd;
            this.extract = extract;
        }

        /**
         * Any index outside the half-open output range counts as input. Example: with firstOutput
         * 4 and outputEnd 7, slots 0–3 and 7 onward are inputs and slots 4–6 are outputs.
         */
        private boolean isInput(int index) {
            return index < this.firstOutput || index >= this.outputEnd;
        }

        public int size() {
            return this.inv.size();
        }

        @Override
        public ItemResource getResource(int index) {
            return this.inv.getResource(index);
        }

        public long getAmountAsLong(int index) {
            return this.inv.getAmountAsLong(index);
        }

        @Override
        public long getCapacityAsLong(int index, ItemResource resource) {
            return this.inv.getCapacityAsLong(index, resource);
        }

        @Override
        public boolean isValid(int index, ItemResource resource) {
            return this.isInput(index) && this.inv.isValid(index, resource);
        }

        @Override
        public int insert(int index, ItemResource resource, int amount, TransactionContext transaction) {
            if (!this.isInput(index)) return 0;
            return this.inv.insert(index, resource, amount, transaction);
        }

        @Override
        public int extract(int index, ItemResource resource, int amount, TransactionContext transaction) {
            // Extraction is blocked entirely when the extract flag is false, and it is always
            // blocked from input slots.
            if (!this.extract || this.isInput(index)) return 0;
            return this.inv.extract(index, resource, amount, transaction);
        }
    }
}
