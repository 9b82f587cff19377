// Stand-in for NeoForge's ItemStacksResourceHandler: item slots backed by a list of stacks, with transactions.
package net.neoforged.neoforge.transfer.item;

import com.mojang.serialization.Codec;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.transaction.SnapshotJournal;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

public class ItemStacksResourceHandler extends SnapshotJournal<List<ItemStack>> implements ResourceHandler<ItemResource> {
    protected NonNullList<ItemStack> stacks;

    public ItemStacksResourceHandler(int size) {
        this.stacks = NonNullList.withSize(size, ItemStack.EMPTY);
    }

    @Override
    public int size() {
        return stacks.size();
    }

    @Override
    public ItemResource getResource(int index) {
        return ItemResource.of(stacks.get(index));
    }

    @Override
    public long getAmountAsLong(int index) {
        return stacks.get(index).getCount();
    }

    @Override
    public long getCapacityAsLong(int index, ItemResource resource) {
        return resource.isEmpty() ? 99 : resource.getMaxStackSize();
    }

    @Override
    public boolean isValid(int index, ItemResource resource) {
        return true;
    }

    @Override
    public int insert(int index, ItemResource resource, int amount, TransactionContext transaction) {
        if (resource.isEmpty() || amount <= 0 || !isValid(index, resource)) return 0;
        ItemStack here = stacks.get(index);
        if (!here.isEmpty() && !getResource(index).equals(resource)) return 0;
        int n = (int) Math.min(amount, getCapacityAsLong(index, resource) - here.getCount());
        if (n <= 0) return 0;
        updateSnapshots(transaction);
        stacks.set(index, resource.toStack(here.getCount() + n));
        return n;
    }

    @Override
    public int extract(int index, ItemResource resource, int amount, TransactionContext transaction) {
        ItemStack here = stacks.get(index);
        if (resource.isEmpty() || amount <= 0 || here.isEmpty() || !getResource(index).equals(resource)) return 0;
        int n = Math.min(amount, here.getCount());
        updateSnapshots(transaction);
        stacks.set(index, resource.toStack(here.getCount() - n));
        return n;
    }

    /** Sets a slot outside any transaction. */
    public void set(int index, ItemResource resource, int amount) {
        ItemStack previous = stacks.get(index);
        stacks.set(index, resource.toStack(amount));
        onContentsChanged(index, previous);
    }

    protected void setStacks(NonNullList<ItemStack> stacks) {
        this.stacks = stacks;
    }

    protected void onContentsChanged(int index, ItemStack previousContents) {}

    public void serialize(ValueOutput output) {
        output.putInt("Size", size());
        output.store("Items", ItemContainerContents.CODEC, ItemContainerContents.fromItems(stacks));
    }

    public void deserialize(ValueInput input) {
        NonNullList<ItemStack> loaded = NonNullList.withSize(input.getIntOr("Size", size()), ItemStack.EMPTY);
        input.read("Items", ItemContainerContents.CODEC).ifPresent(c -> c.copyInto(loaded));
        setStacks(loaded);
    }

    @Override
    protected List<ItemStack> createSnapshot() {
        List<ItemStack> copy = new ArrayList<>();
        for (ItemStack s : stacks) copy.add(s.copy());
        return copy;
    }

    @Override
    protected void revertToSnapshot(List<ItemStack> snapshot) {
        for (int i = 0; i < snapshot.size(); i++) stacks.set(i, snapshot.get(i));
    }

    @Override
    protected void onRootCommit(List<ItemStack> original) {
        for (int i = 0; i < original.size(); i++) {
            if (!ItemStack.matches(original.get(i), stacks.get(i))) onContentsChanged(i, original.get(i));
        }
    }
}
