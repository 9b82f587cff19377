// Stand-in for Minecraft's MobSpawnSettings: which mobs spawn in a biome, per category.
package net.minecraft.world.level.biome;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import net.minecraft.util.random.Weighted;
import net.minecraft.util.random.WeightedList;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

public final class MobSpawnSettings {
    private final Map<MobCategory, WeightedList<SpawnerData>> spawners = new EnumMap<>(MobCategory.class);

    public MobSpawnSettings add(MobCategory category, EntityType<?> type, int weight) {
        List<Weighted<SpawnerData>> list = new java.util.ArrayList<>(getMobs(category).unwrap());
        // Every entry gets a group size of 1 to 4 here, while Minecraft's builder takes the counts
        // from the caller.
        list.add(new Weighted<>(new SpawnerData(type, 1, 4), weight));
        spawners.put(category, new WeightedList<>(List.copyOf(list)));
        return this;
    }

    public WeightedList<SpawnerData> getMobs(MobCategory category) {
        return spawners.getOrDefault(category, WeightedList.of());
    }

    public record SpawnerData(EntityType<?> type, int minCount, int maxCount) {}
}
