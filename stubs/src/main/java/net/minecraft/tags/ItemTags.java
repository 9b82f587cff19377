// Stand-in for Minecraft's ItemTags: the vanilla item tags the mod and the stand-in read.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;

/**
 * Declares only some of the item tags in Minecraft's ItemTags, each in the default namespace.
 */
public final class ItemTags {
    private ItemTags() {}

    public static final TagKey<Item> COW_FOOD = create("cow_food");
    public static final TagKey<Item> PIG_FOOD = create("pig_food");
    public static final TagKey<Item> SHEEP_FOOD = create("sheep_food");
    public static final TagKey<Item> CHICKEN_FOOD = create("chicken_food");
    public static final TagKey<Item> GOAT_FOOD = create("goat_food");
    public static final TagKey<Item> RABBIT_FOOD = create("rabbit_food");
    public static final TagKey<Item> ARMADILLO_FOOD = create("armadillo_food");
    public static final TagKey<Item> TURTLE_FOOD = create("turtle_food");
    public static final TagKey<Item> SNIFFER_FOOD = create("sniffer_food");
    public static final TagKey<Item> HOGLIN_FOOD = create("hoglin_food");
    public static final TagKey<Item> PANDA_FOOD = create("panda_food");
    public static final TagKey<Item> LLAMA_FOOD = create("llama_food");
    public static final TagKey<Item> FOX_FOOD = create("fox_food");
    public static final TagKey<Item> BEE_FOOD = create("bee_food");
    public static final TagKey<Item> FROG_FOOD = create("frog_food");
    public static final TagKey<Item> AXOLOTL_FOOD = create("axolotl_food");
    public static final TagKey<Item> AXES = create("axes");
    public static final TagKey<Item> SWORDS = create("swords");

    private static TagKey<Item> create(String name) {
        return TagKey.create(Registries.ITEM, Identifier.withDefaultNamespace(name));
    }
}
