/*
 * Declares the mod's deferred registers for blocks, items, block entity types, menus, data
 * components and recipe serializers, along with the entries queued on each. Each entry is a
 * supplier, so the object is built only when its registry fires. The item and block entity
 * suppliers call .get() on the block holders, which relies on the block registry being filled
 * before the item and block entity type registries. register attaches every register to the mod
 * bus and has to run during mod construction, before those registry events fire.
 */
package net.dorlalor.pennedin;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.dorlalor.pennedin.block.AnimalPenBlock;
import net.dorlalor.pennedin.block.AnimalPenBlockEntity;
import net.dorlalor.pennedin.block.HopperPenBlock;
import net.dorlalor.pennedin.item.AnimalPenItem;
import net.dorlalor.pennedin.menu.HopperPenMenu;
import net.dorlalor.pennedin.pen.PenContents;
import net.dorlalor.pennedin.pen.PenStorage;
import net.dorlalor.pennedin.recipe.HopperPenRecipe;

/**
 * Static deferred registrars and registry entries.
 */
public final class ModRegistry {

    /**
     * Holds only static fields and is never instantiated.
     */
    private ModRegistry() {}

    public static final DeferredRegister.Blocks BLOCKS =
            DeferredRegister.createBlocks(PennedIn.MOD_ID);
    public static final DeferredRegister.Items ITEMS =
            DeferredRegister.createItems(PennedIn.MOD_ID);
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, PennedIn.MOD_ID);
    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(Registries.MENU, PennedIn.MOD_ID);
    public static final DeferredRegister.DataComponents COMPONENTS =
            DeferredRegister.createDataComponents(Registries.DATA_COMPONENT_TYPE, PennedIn.MOD_ID);
    public static final DeferredRegister<RecipeSerializer<?>> RECIPE_SERIALIZERS =
            DeferredRegister.create(Registries.RECIPE_SERIALIZER, PennedIn.MOD_ID);

    /**
     * persistent saves the value with the item stack through CODEC, and networkSynchronized sends
     * it to clients with STREAM_CODEC. cacheEncoding reuses the encoded form of equal values
     * instead of encoding them again.
     */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<PenContents>> PEN_CONTENTS =
            COMPONENTS.registerComponentType("pen_contents", builder -> builder
                    .persistent(PenContents.CODEC)
                    .networkSynchronized(PenContents.STREAM_CODEC)
                    .cacheEncoding());
    /**
     * Set up the same way as PEN_CONTENTS. A PenStorage value that either codec cannot encode
     * breaks saving or syncing of the stack that carries it.
     */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<PenStorage>> PEN_STORAGE =
            COMPONENTS.registerComponentType("pen_storage", builder -> builder
                    .persistent(PenStorage.CODEC)
                    .networkSynchronized(PenStorage.STREAM_CODEC)
                    .cacheEncoding());

    /**
     * Takes 1.5 hardness and 3.0 blast resistance. noOcclusion keeps faces behind the block
     * rendered, and ignitedByLava lets nearby lava set it alight.
     */
    public static final DeferredBlock<AnimalPenBlock> ANIMAL_PEN = BLOCKS.registerBlock("animal_pen",
            AnimalPenBlock::new,
            () -> BlockBehaviour.Properties.of()
                    .mapColor(MapColor.WOOD)
                    .strength(1.5f, 3.0f)
                    .sound(SoundType.WOOD)
                    .noOcclusion()
                    .ignitedByLava());

    /**
     * The item supplier calls ANIMAL_PEN.get(), so this item can be built only after the block
     * exists. useBlockDescriptionPrefix takes its name key from the block.
     */
    public static final DeferredItem<AnimalPenItem> ANIMAL_PEN_ITEM = ITEMS.registerItem("animal_pen",
            props -> new AnimalPenItem(ANIMAL_PEN.get(), props),
            () -> new Item.Properties()
                    .stacksTo(1)
                    .useBlockDescriptionPrefix());

    /**
     * Is sturdier than the animal pen, with 2.0 hardness and 4.8 blast resistance against 1.5 and
     * 3.0.
     */
    public static final DeferredBlock<HopperPenBlock> HOPPER_PEN = BLOCKS.registerBlock("hopper_pen",
            HopperPenBlock::new,
            () -> BlockBehaviour.Properties.of()
                    .mapColor(MapColor.WOOD)
                    .strength(2.0f, 4.8f)
                    .sound(SoundType.WOOD)
                    .noOcclusion()
                    .ignitedByLava());

    /**
     * Reuses the AnimalPenItem class, bound to HOPPER_PEN instead of ANIMAL_PEN.
     */
    public static final DeferredItem<AnimalPenItem> HOPPER_PEN_ITEM = ITEMS.registerItem("hopper_pen",
            props -> new AnimalPenItem(HOPPER_PEN.get(), props),
            () -> new Item.Properties()
                    .stacksTo(1)
                    .useBlockDescriptionPrefix());

    /**
     * IMenuTypeExtension.create builds a menu type whose client-side factory also receives the
     * extra buffer written when the server opens the menu, so HopperPenMenu::new must accept that
     * buffer argument.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<HopperPenMenu>> HOPPER_PEN_MENU =
            MENUS.register("hopper_pen",
                    () -> IMenuTypeExtension.create(HopperPenMenu::new));

    // One block entity type serves both pen blocks.
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<AnimalPenBlockEntity>> ANIMAL_PEN_BE =
            BLOCK_ENTITIES.register("animal_pen", () -> new BlockEntityType<>(
                    AnimalPenBlockEntity::new,
                    ANIMAL_PEN.get(), HOPPER_PEN.get()));

    /** An animal pen crafted with a hopper keeps its animals and storage. */
    public static final DeferredHolder<RecipeSerializer<?>, HopperPenRecipe.Serializer> HOPPER_PEN_RECIPE =
            RECIPE_SERIALIZERS.register("hopper_pen", HopperPenRecipe.Serializer::new);

    /**
     * Called once from the mod constructor. A register left out here leaves its holders unbound,
     * and calling .get() on them then fails.
     */
    public static void register(IEventBus modBus) {
        BLOCKS.register(modBus);
        ITEMS.register(modBus);
        BLOCK_ENTITIES.register(modBus);
        COMPONENTS.register(modBus);
        MENUS.register(modBus);
        RECIPE_SERIALIZERS.register(modBus);
    }
}
