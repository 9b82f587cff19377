// Stand-in for NeoForge's SnapshotJournal: keeps a snapshot per open transaction so aborts can restore it.
package net.neoforged.neoforge.transfer.transaction;

import java.util.HashMap;
import java.util.Map;

public abstract class SnapshotJournal<T> {
    private final Map<Integer, T> snapshots = new HashMap<>();

    protected abstract T createSnapshot();

    protected abstract void revertToSnapshot(T snapshot);

    protected void onRootCommit(T originalState) {}

    /** Call before changing state inside a transaction. */
    public void updateSnapshots(TransactionContext transaction) {
        if (!snapshots.containsKey(transaction.depth())) {
            snapshots.put(transaction.depth(), createSnapshot());
            transaction.addListener(this);
        }
    }

    final void end(TransactionContext transaction, TransactionContext parent, boolean commit) {
        T snapshot = snapshots.remove(transaction.depth());
        if (snapshot == null) return;
        if (!commit) {
            revertToSnapshot(snapshot);
        } else if (parent != null) {
            if (!snapshots.containsKey(parent.depth())) {
                snapshots.put(parent.depth(), snapshot);
                parent.addListener(this);
            }
        } else {
            onRootCommit(snapshot);
        }
    }
}
