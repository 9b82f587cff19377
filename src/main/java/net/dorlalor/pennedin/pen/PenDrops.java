/*
 * Tells whether a mob type's default loot table has any pools, as a yes or no for whether killing
 * it drops something. Missing or empty tables answer false at once. Any other table is encoded to
 * JSON once, and the answer is cached per table object.
 */
package net.dorlalor.pennedin.pen;

import com.google.gson.JsonElement;
import com.mojang.serialization.JsonOps;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.storage.loot.LootTable;

/** Whether a mob drops anything on death, read from its loot table. */
public final class PenDrops {
    private PenDrops() {
    }

    /**
     * Weak keys let entries for tables replaced on reload be collected. WeakHashMap is not
     * thread-safe, hence the lock below.
     */
    private static final Map<LootTable, Boolean> CACHE = new WeakHashMap<>();

    public static boolean hasKillDrops(ServerLevel level, EntityType<?> type) {
        ResourceKey<LootTable> key = type.getDefaultLootTable().orElse(null);
        if (key == null) {
            return false;
        }
        LootTable table = level.getServer().reloadableRegistries().getLootTable(key);
        if (table == LootTable.EMPTY) {
            return false;
        }
        synchronized (CACHE) {
            return CACHE.computeIfAbsent(table, t -> hasPools(level, t));
        }
    }

    private static boolean hasPools(ServerLevel level, LootTable table) {
        JsonElement json = LootTable.DIRECT_CODEC.encodeStart(level.registryAccess().createSerializationContext(JsonOps.INSTANCE), table)
                .result().orElse(null);
        // A table that can't be read as JSON is assumed to drop something.
        if (json == null || !json.isJsonObject()) {
            return true;
        }
        JsonElement pools = json.getAsJsonObject().get("pools");
        // A missing pools field or an empty array means no drops; a table encoded with pools as []
        // gives false.
        return pools != null && pools.isJsonArray() && !pools.getAsJsonArray().isEmpty();
    }
}
