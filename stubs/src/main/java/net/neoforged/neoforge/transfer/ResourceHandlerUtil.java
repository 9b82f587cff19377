// Stand-in for NeoForge's ResourceHandlerUtil: inserting that tops up matching slots before empty ones.
package net.neoforged.neoforge.transfer;

import net.neoforged.neoforge.transfer.transaction.TransactionContext;

public final class ResourceHandlerUtil {
    private ResourceHandlerUtil() {}

    public static <T extends Resource> int insertStacking(ResourceHandler<T> handler, T resource, int amount, TransactionContext transaction) {
        if (resource.isEmpty() || amount <= 0) return 0;
        int done = 0;
        for (int i = 0; i < handler.size() && done < amount; i++) {
            if (resource.equals(handler.getResource(i))) done += handler.insert(i, resource, amount - done, transaction);
        }
        for (int i = 0; i < handler.size() && done < amount; i++) {
            if (handler.getResource(i).isEmpty()) done += handler.insert(i, resource, amount - done, transaction);
        }
        return done;
    }
}
