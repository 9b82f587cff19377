// Stand-in for Minecraft's Biome: base temperature and mob spawns; the stand-in registers a few.
package net.minecraft.world.level.biome;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

public final class Biome {
    private final float baseTemperature;
    private final MobSpawnSettings mobSettings;

    public Biome(float baseTemperature, MobSpawnSettings mobSettings) {
        this.baseTemperature = baseTemperature;
        this.mobSettings = mobSettings;
    }

    public float getBaseTemperature() {
        return baseTemperature;
    }

    public MobSpawnSettings getMobSettings() {
        return mobSettings;
    }

    /**
     * Each biome here carries only the spawns listed below, while Minecraft's biomes list more
     * mobs and categories and come from data packs in a dynamic registry.
     */
    public static void bootstrap() {
        MobCategory c = MobCategory.CREATURE;
        register("plains", 0.8f, new MobSpawnSettings().add(c, EntityType.COW, 8).add(c, EntityType.PIG, 10)
                .add(c, EntityType.SHEEP, 12).add(c, EntityType.CHICKEN, 10));
        register("snowy_plains", 0.0f, new MobSpawnSettings().add(c, EntityType.RABBIT, 10));
        register("taiga", 0.25f, new MobSpawnSettings().add(c, EntityType.FOX, 8).add(c, EntityType.RABBIT, 4));
        register("snowy_taiga", -0.5f, new MobSpawnSettings().add(c, EntityType.FOX, 8));
        register("savanna", 2.0f, new MobSpawnSettings().add(c, EntityType.LLAMA, 8).add(c, EntityType.ARMADILLO, 10));
        register("windswept_hills", 0.2f, new MobSpawnSettings().add(c, EntityType.LLAMA, 5).add(c, EntityType.SHEEP, 12));
        register("badlands", 2.0f, new MobSpawnSettings().add(c, EntityType.ARMADILLO, 6));
        register("jungle", 0.95f, new MobSpawnSettings().add(c, EntityType.PANDA, 1));
        register("beach", 0.8f, new MobSpawnSettings().add(c, EntityType.TURTLE, 5));
        register("swamp", 0.8f, new MobSpawnSettings().add(c, EntityType.FROG, 10));
        register("mushroom_fields", 0.9f, new MobSpawnSettings().add(c, EntityType.MOOSHROOM, 8));
        register("crimson_forest", 2.0f, new MobSpawnSettings().add(MobCategory.MONSTER, EntityType.HOGLIN, 9));
    }

    private static void register(String name, float temperature, MobSpawnSettings spawns) {
        BuiltInRegistries.BIOME.register(Identifier.withDefaultNamespace(name), new Biome(temperature, spawns));
    }
}
