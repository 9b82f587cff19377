// Stand-in for Minecraft's Items: the vanilla items the mod and the stand-in's loot, tags and runs use.
package net.minecraft.world.item;

import java.util.function.Function;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class Items {
    private Items() {}

    /**
     * AIR is a plain Item here, while Minecraft's AIR is an AirItem bound to the air block.
     */
    public static final Item AIR = register("air", Item::new, new Item.Properties());
    public static final Item WHEAT = register("wheat");
    public static final Item WHEAT_SEEDS = register("wheat_seeds");
    public static final Item MELON_SEEDS = register("melon_seeds");
    public static final Item PUMPKIN_SEEDS = register("pumpkin_seeds");
    public static final Item BEETROOT_SEEDS = register("beetroot_seeds");
    public static final Item TORCHFLOWER_SEEDS = register("torchflower_seeds");
    public static final Item PITCHER_POD = register("pitcher_pod");
    public static final Item CARROT = register("carrot");
    public static final Item POTATO = register("potato");
    public static final Item BEETROOT = register("beetroot");
    public static final Item GOLDEN_CARROT = register("golden_carrot");
    public static final Item DANDELION = register("dandelion");
    public static final Item SPIDER_EYE = register("spider_eye");
    public static final Item SEAGRASS = register("seagrass");
    public static final Item CRIMSON_FUNGUS = register("crimson_fungus");
    public static final Item BAMBOO = register("bamboo");
    public static final Item HAY_BLOCK = register("hay_block");
    public static final Item APPLE = register("apple");
    public static final Item SWEET_BERRIES = register("sweet_berries");
    /**
     * Only the stack size matches Minecraft, where the bucket is a BucketItem that picks up
     * fluids.
     */
    public static final Item BUCKET = register("bucket", Item::new, new Item.Properties().stacksTo(16));
    public static final Item MILK_BUCKET = register("milk_bucket", Item::new, new Item.Properties().stacksTo(1));
    public static final Item BOWL = register("bowl");
    public static final Item MUSHROOM_STEW = register("mushroom_stew", Item::new, new Item.Properties().stacksTo(1));
    public static final Item SHEARS = register("shears", ShearsItem::new, new Item.Properties().durability(238));
    public static final Item BRUSH = register("brush", Item::new, new Item.Properties().durability(64));
    public static final Item GLASS_BOTTLE = register("glass_bottle");
    public static final Item EXPERIENCE_BOTTLE = register("experience_bottle");
    public static final Item EGG = register("egg", Item::new, new Item.Properties().stacksTo(16));
    public static final Item ARMADILLO_SCUTE = register("armadillo_scute");
    public static final Item TURTLE_SCUTE = register("turtle_scute");
    public static final Item SLIME_BALL = register("slime_ball");
    public static final Item LEAD = register("lead");
    public static final Item SADDLE = register("saddle", Item::new, new Item.Properties().stacksTo(1));
    public static final Item HOPPER = register("hopper");
    public static final Item CHEST = register("chest", p -> new BlockItem(net.minecraft.world.level.block.Blocks.CHEST, p), new Item.Properties());
    public static final Item WOODEN_SWORD = register("wooden_sword", Item::new, new Item.Properties().durability(59));
    public static final Item IRON_SWORD = register("iron_sword", Item::new, new Item.Properties().durability(250));
    public static final Item DIAMOND_SWORD = register("diamond_sword", Item::new, new Item.Properties().durability(1561));
    public static final Item IRON_AXE = register("iron_axe", Item::new, new Item.Properties().durability(250));
    public static final Item DIAMOND_AXE = register("diamond_axe", Item::new, new Item.Properties().durability(1561));
    public static final Item BEEF = register("beef");
    public static final Item COOKED_BEEF = register("cooked_beef");
    public static final Item LEATHER = register("leather");
    public static final Item PORKCHOP = register("porkchop");
    public static final Item COOKED_PORKCHOP = register("cooked_porkchop");
    public static final Item MUTTON = register("mutton");
    public static final Item COOKED_MUTTON = register("cooked_mutton");
    public static final Item CHICKEN = register("chicken");
    public static final Item COOKED_CHICKEN = register("cooked_chicken");
    public static final Item FEATHER = register("feather");
    public static final Item RABBIT = register("rabbit");
    public static final Item COOKED_RABBIT = register("cooked_rabbit");
    public static final Item RABBIT_HIDE = register("rabbit_hide");
    public static final Item BONE = register("bone");

    static {
        for (DyeColor color : DyeColor.values()) {
            // Wool is a plain Item here, not a block item as in Minecraft.
            register(color.getName() + "_wool");
            register(color.getName() + "_dye", p -> new DyeItem(color, p), new Item.Properties());
        }
    }

    /**
     * These are plain Items with default properties, whereas Minecraft makes foods such as apple
     * and beef edible and makes hay_block, hopper and dandelion block items.
     */
    private static Item register(String name) {
        return register(name, Item::new, new Item.Properties());
    }

    private static Item register(String name, Function<Item.Properties, Item> factory, Item.Properties properties) {
        Item item = factory.apply(properties);
        BuiltInRegistries.ITEM.register(Identifier.withDefaultNamespace(name), item);
        return item;
    }

    public static void bootstrap() {}
}
