// Stand-in for Minecraft's BuiltInRegistries; it also holds the stand-in's data-driven registries.
package net.minecraft.core.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.chicken.ChickenVariant;
import net.minecraft.world.entity.animal.cow.CowVariant;
import net.minecraft.world.entity.animal.pig.PigVariant;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.storage.loot.LootTable;

public final class BuiltInRegistries {
    private BuiltInRegistries() {}

    private static final Map<Identifier, Registry<?>> ALL = new LinkedHashMap<>();

    public static final Registry<Item> ITEM = create(Registries.ITEM, "air");
    public static final Registry<Block> BLOCK = create(Registries.BLOCK, "air");
    /**
     * No default here; the game's entity type registry falls back to pig for an unknown id.
     */
    public static final Registry<EntityType<?>> ENTITY_TYPE = create(Registries.ENTITY_TYPE, null);
    public static final Registry<Fluid> FLUID = create(Registries.FLUID, "empty");
    public static final Registry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = create(Registries.BLOCK_ENTITY_TYPE, null);
    public static final Registry<MenuType<?>> MENU = create(Registries.MENU, null);
    public static final Registry<DataComponentType<?>> DATA_COMPONENT_TYPE = create(Registries.DATA_COMPONENT_TYPE, null);
    public static final Registry<RecipeSerializer<?>> RECIPE_SERIALIZER = create(Registries.RECIPE_SERIALIZER, null);
    public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB = create(Registries.CREATIVE_MODE_TAB, null);
    public static final Registry<CowVariant> COW_VARIANT = create(Registries.COW_VARIANT, null);
    public static final Registry<PigVariant> PIG_VARIANT = create(Registries.PIG_VARIANT, null);
    public static final Registry<ChickenVariant> CHICKEN_VARIANT = create(Registries.CHICKEN_VARIANT, null);
    public static final Registry<Biome> BIOME = create(Registries.BIOME, null);
    public static final Registry<Enchantment> ENCHANTMENT = create(Registries.ENCHANTMENT, null);
    public static final Registry<LootTable> LOOT_TABLE = create(Registries.LOOT_TABLE, null);

    static {
        // Loading this class runs the bootstrap here; in the game the bootstrap runs first and
        // then fills and freezes these registries.
        net.minecraft.server.Bootstrap.bootStrap();
    }

    private static <T> Registry<T> create(ResourceKey<Registry<T>> key, String defaultId) {
        Registry<T> registry = new Registry<>(key, defaultId == null ? null : Identifier.withDefaultNamespace(defaultId));
        ALL.put(key.identifier(), registry);
        return registry;
    }

    public static Registry<?> lookup(Identifier registryId) {
        Registry<?> registry = ALL.get(registryId);
        if (registry == null) throw new IllegalStateException("Missing registry " + registryId);
        return registry;
    }

    /** Every registry, for a data reload. */
    public static Iterable<Registry<?>> all() {
        return ALL.values();
    }
}
