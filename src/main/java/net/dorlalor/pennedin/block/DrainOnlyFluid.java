/*
 * Presents a count of fluid units that is stored elsewhere as a single-slot fluid handler that can
 * only be drained, converting between units and millibuckets at mbPerUnit. All reads and writes go
 * through the supplied getter and setter, so the real storage stays with the owner. extract
 * records the current unit count in the transaction journal before it changes anything. A rollback
 * writes that count back, and a commit of the outermost transaction runs onCommit. Inserts always
 * return 0 and isValid is false for every resource.
 */
package net.dorlalor.pennedin.block;

import java.util.function.IntConsumer;
import java.util.function.IntSupplier;
import java.util.function.Supplier;

import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.fluid.FluidResource;
import net.neoforged.neoforge.transfer.transaction.SnapshotJournal;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

/**
 * Exposes a pen's fluid store for DRAINING only; inserting is refused. The stored amount is kept in
 * units of {@code mbPerUnit} millibuckets.
 */
final class DrainOnlyFluid extends SnapshotJournal<Integer> implements ResourceHandler<FluidResource> {

    private final Supplier<Fluid> fluid;
    private final int mbPerUnit;
    private final IntSupplier units;
    private final IntConsumer setUnits;
    private final IntSupplier capacityUnits;
    private final Runnable onCommit;

    DrainOnlyFluid(Supplier<Fluid> fluid, int mbPerUnit, IntSupplier units, IntConsumer setUnits,
                   IntSupplier capacityUnits, Runnable onCommit) {
        this.fluid = fluid;
        this.mbPerUnit = mbPerUnit;
        this.units = units;
        this.setUnits = setUnits;
        this.capacityUnits = capacityUnits;
        this.onCommit = onCommit;
    }

    public int size() {
        return 1;
    }

    @Override
    public FluidResource getResource(int index) {
        Fluid f = fluid.get();
        // Reports empty when no fluid is set or no units remain, so a fluid type is never
        // advertised with a zero amount.
        return f != null && units.getAsInt() > 0 ? FluidResource.of(f) : FluidResource.EMPTY;
    }

    public long getAmountAsLong(int index) {
        return (long) units.getAsInt() * mbPerUnit;
    }

    @Override
    public long getCapacityAsLong(int index, FluidResource resource) {
        return (long) capacityUnits.getAsInt() * mbPerUnit;
    }

    @Override
    public boolean isValid(int index, FluidResource resource) {
        return false;
    }

    @Override
    public int insert(int index, FluidResource resource, int amount, TransactionContext transaction) {
        return 0;
    }

    @Override
    public int extract(int index, FluidResource resource, int amount, TransactionContext transaction) {
        Fluid f = fluid.get();
        if (f == null || resource.isEmpty() || !resource.equals(FluidResource.of(f))) return 0;
        // Only whole units are drained, and the request is rounded down. Example: with mbPerUnit
        // 250, a request of 600 mb and 5 units stored, n = min(2, 5) = 2 and 500 mb is returned.
        // Any request below mbPerUnit drains nothing.
        int n = Math.min(amount / mbPerUnit, units.getAsInt());
        if (n <= 0) return 0;
        // The snapshot must be taken before setUnits runs, so that an aborted transaction restores
        // the count from before this extract.
        updateSnapshots(transaction);
        setUnits.accept(units.getAsInt() - n);
        return n * mbPerUnit;
    }

    @Override
    protected Integer createSnapshot() {
        return units.getAsInt();
    }

    @Override
    protected void revertToSnapshot(Integer snapshot) {
        setUnits.accept(snapshot);
    }

    @Override
    protected void onRootCommit(Integer original) {
        onCommit.run();
    }
}
