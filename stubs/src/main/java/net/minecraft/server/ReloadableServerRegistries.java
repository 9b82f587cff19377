// Stand-in for Minecraft's ReloadableServerRegistries: loot tables read from data/NS/loot_table/PATH.json.
package net.minecraft.server;

import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.storage.loot.LootTable;

public final class ReloadableServerRegistries {
    private ReloadableServerRegistries() {}

    public static final class Holder {
        private final Map<ResourceKey<LootTable>, LootTable> tables = new HashMap<>();

        /** A missing table is the shared empty one. */
        public LootTable getLootTable(ResourceKey<LootTable> key) {
            // Loaded lazily from the classpath and cached; Minecraft loads every table at data
            // reload and skips bad files, which throw here.
            return tables.computeIfAbsent(key, k -> {
                String path = "data/" + k.identifier().getNamespace() + "/loot_table/" + k.identifier().getPath() + ".json";
                var in = Holder.class.getClassLoader().getResourceAsStream(path);
                if (in == null) return LootTable.EMPTY;
                try (var reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                    return LootTable.DIRECT_CODEC.parse(JsonOps.INSTANCE, JsonParser.parseReader(reader)).getOrThrow();
                } catch (java.io.IOException e) {
                    throw new IllegalStateException("Couldn't read " + path, e);
                }
            });
        }

        public void clear() {
            tables.clear();
        }
    }
}
