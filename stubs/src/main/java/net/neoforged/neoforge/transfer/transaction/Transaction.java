// Stand-in for NeoForge's Transaction: nested transactions; closing without commit rolls every change back.
package net.neoforged.neoforge.transfer.transaction;

import java.util.ArrayList;
import java.util.List;

public final class Transaction implements TransactionContext, AutoCloseable {
    /**
     * In this stub, one static field tracks the innermost open transaction for every thread at
     * once, while NeoForge keeps open transactions separately for each thread.
     */
    private static Transaction current;

    private final Transaction parent;
    private final int depth;
    private final List<SnapshotJournal<?>> journals = new ArrayList<>();
    private boolean closed;

    private Transaction(Transaction parent) {
        this.parent = parent;
        this.depth = parent == null ? 0 : parent.depth + 1;
    }

    public static Transaction openRoot() {
        if (current != null) throw new IllegalStateException("A transaction is already open");
        return current = new Transaction(null);
    }

    public static Transaction open(TransactionContext parent) {
        if (parent == null) return openRoot();
        if (parent != current) throw new IllegalStateException("Only the innermost transaction can be nested");
        return current = new Transaction((Transaction) parent);
    }

    @Override
    public int depth() {
        return depth;
    }

    @Override
    public void addListener(SnapshotJournal<?> journal) {
        if (!journals.contains(journal)) journals.add(journal);
    }

    public void commit() {
        end(true);
    }

    @Override
    public void close() {
        if (!closed) end(false);
    }

    private void end(boolean commit) {
        if (closed) throw new IllegalStateException("Transaction already closed");
        if (current != this) throw new IllegalStateException("Close the inner transaction first");
        closed = true;
        current = parent;
        for (SnapshotJournal<?> j : journals) j.end(this, parent, commit);
    }
}
