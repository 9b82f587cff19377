/*
 * Describes each kind of animal a pen can hold and answers questions about it: which entity it
 * matches, what feeds it, which hand tools work on it, which sounds play, and how it is named and
 * serialised. Entity types and sounds sit behind suppliers, so they are read only when asked for,
 * not when the enum is initialised. Callers map a live mob to a kind with of or ofAny, then use
 * the per-kind predicates. GENERIC stands for any other pennable mob and matches no entity, food
 * or tool.
 */
package net.dorlalor.pennedin.pen;

import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.chicken.ChickenSoundVariant;
import net.minecraft.world.entity.animal.chicken.ChickenSoundVariants;
import net.minecraft.world.entity.animal.cow.CowSoundVariant;
import net.minecraft.world.entity.animal.cow.CowSoundVariants;
import net.minecraft.world.entity.animal.pig.PigSoundVariant;
import net.minecraft.world.entity.animal.pig.PigSoundVariants;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.dorlalor.pennedin.PenTags;

import org.jetbrains.annotations.Nullable;

/**
 * The animal kinds a pen can hold. Each type knows its entity, its food, its hand tools
 * and its sounds.
 */
public enum PenAnimalType implements StringRepresentable {
    /**
     * Cow, pig and chicken sounds come from the classic sets through the cow, pig and chicken
     * helpers below. The last argument is the milking sound, and only a non-null one makes a kind
     * milkable.
     */
    COW("cow", () -> EntityType.COW, ItemTags.COW_FOOD, () -> List.of(Items.WHEAT),
            () -> cow().ambientSound().value(), () -> cow().deathSound().value(), SoundEvents.COW_MILK),
    PIG("pig", () -> EntityType.PIG, ItemTags.PIG_FOOD, () -> List.of(Items.CARROT, Items.POTATO, Items.BEETROOT),
            () -> pig().ambientSound().value(), () -> pig().deathSound().value(), null),
    SHEEP("sheep", () -> EntityType.SHEEP, ItemTags.SHEEP_FOOD, () -> List.of(Items.WHEAT),
            () -> SoundEvents.SHEEP_AMBIENT, () -> SoundEvents.SHEEP_DEATH, null),
    CHICKEN("chicken", () -> EntityType.CHICKEN, ItemTags.CHICKEN_FOOD,
            () -> List.of(Items.WHEAT_SEEDS, Items.MELON_SEEDS, Items.PUMPKIN_SEEDS, Items.BEETROOT_SEEDS,
                    Items.TORCHFLOWER_SEEDS, Items.PITCHER_POD),
            () -> chicken().ambientSound().value(), () -> chicken().deathSound().value(), null),
    /**
     * Shares cow food, sounds and milking sound but has its own entity type, so of still tells a
     * mooshroom from a cow.
     */
    MOOSHROOM("mooshroom", () -> EntityType.MOOSHROOM, ItemTags.COW_FOOD, () -> List.of(Items.WHEAT),
            () -> cow().ambientSound().value(), () -> cow().deathSound().value(), SoundEvents.COW_MILK),
    GOAT("goat", () -> EntityType.GOAT, ItemTags.GOAT_FOOD, () -> List.of(Items.WHEAT),
            () -> SoundEvents.GOAT_AMBIENT, () -> SoundEvents.GOAT_DEATH, SoundEvents.GOAT_MILK),
    RABBIT("rabbit", () -> EntityType.RABBIT, ItemTags.RABBIT_FOOD,
            () -> List.of(Items.CARROT, Items.GOLDEN_CARROT, Items.DANDELION),
            () -> SoundEvents.RABBIT_AMBIENT, () -> SoundEvents.RABBIT_DEATH, null),
    ARMADILLO("armadillo", () -> EntityType.ARMADILLO, ItemTags.ARMADILLO_FOOD, () -> List.of(Items.SPIDER_EYE),
            () -> SoundEvents.ARMADILLO_AMBIENT, () -> SoundEvents.ARMADILLO_DEATH, null),
    TURTLE("turtle", () -> EntityType.TURTLE, ItemTags.TURTLE_FOOD, () -> List.of(Items.SEAGRASS),
            () -> SoundEvents.TURTLE_AMBIENT_LAND, () -> SoundEvents.TURTLE_DEATH, null),
    SNIFFER("sniffer", () -> EntityType.SNIFFER, ItemTags.SNIFFER_FOOD, () -> List.of(Items.TORCHFLOWER_SEEDS),
            () -> SoundEvents.SNIFFER_IDLE, () -> SoundEvents.SNIFFER_DEATH, null),
    HOGLIN("hoglin", () -> EntityType.HOGLIN, ItemTags.HOGLIN_FOOD, () -> List.of(Items.CRIMSON_FUNGUS),
            () -> SoundEvents.HOGLIN_AMBIENT, () -> SoundEvents.HOGLIN_DEATH, null),
    PANDA("panda", () -> EntityType.PANDA, ItemTags.PANDA_FOOD, () -> List.of(Items.BAMBOO),
            () -> SoundEvents.PANDA_AMBIENT, () -> SoundEvents.PANDA_DEATH, null),
    /** Any pennable mob none of the above covers; the mob's id is kept in the pen contents. */
    GENERIC("generic", () -> null, null, List::of,
            () -> SoundEvents.ITEM_PICKUP, () -> SoundEvents.GENERIC_DEATH, null);

    /**
     * Stored by serialized name (cow, pig and so on), so these strings must stay stable for saved
     * pens to load.
     */
    public static final Codec<PenAnimalType> CODEC = StringRepresentable.fromEnum(PenAnimalType::values);
    /**
     * The network form is the ordinal, so PIG travels as 1. Both sides must share the same
     * constant order, and an id outside 0 to 12 makes values()[i] throw.
     */
    public static final StreamCodec<ByteBuf, PenAnimalType> STREAM_CODEC =
            ByteBufCodecs.idMapper(i -> values()[i], Enum::ordinal);

    private final String name;
    /**
     * Resolved on each call to entityType(); GENERIC's supplier returns null.
     */
    private final Supplier<EntityType<?>> entityType;
    /** Null for kinds without a food tag. */
    @Nullable
    private final TagKey<Item> food;
    private final Supplier<List<Item>> defaultFood;
    private final Supplier<SoundEvent> ambientSound;
    private final Supplier<SoundEvent> deathSound;
    /**
     * Null for kinds that cannot be milked; milkable() tests exactly this.
     */
    @Nullable
    private final SoundEvent milkSound;

    PenAnimalType(String name, Supplier<EntityType<?>> entityType, @Nullable TagKey<Item> food,
            Supplier<List<Item>> defaultFood, Supplier<SoundEvent> ambient, Supplier<SoundEvent> death,
            @Nullable SoundEvent milk) {
        this.name = name;
        this.entityType = entityType;
        this.food = food;
        this.defaultFood = defaultFood;
        this.ambientSound = ambient;
        this.deathSound = death;
        this.milkSound = milk;
    }

    /**
     * Returns null for GENERIC, so compare the result rather than dereference it.
     */
    public EntityType<?> entityType() {
        return entityType.get();
    }

    /** True if the stack is food for this animal: in its food tag or one of its default items. */
    public boolean isFood(ItemStack stack) {
        // An empty stack is never food, and a kind with no tag (only GENERIC) is never fed, before
        // its default items are even checked.
        if (stack.isEmpty() || food == null) {
            return false;
        }
        if (stack.is(food)) {
            return true;
        }
        // Items outside the tag still count if they are in the kind's default list; for example, a
        // golden carrot feeds RABBIT even if the rabbit food tag lacked it.
        for (Item item : defaultFoods()) {
            if (stack.is(item)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a fresh immutable list from the defaultFoods switch on each call.
     */
    public List<Item> vanillaFoods() {
        return List.of(defaultFoods());
    }

    /** The hand tools used to produce from this animal. */
    public List<Item> toolItems() {
        // Lists the tools per kind; acceptsTool decides what actually works, and for sheep and
        // armadillo it asks PenTags instead of matching these exact items.
        return switch (this) {
            case COW, GOAT -> List.of(Items.BUCKET);
            case SHEEP -> List.of(Items.SHEARS);
            case MOOSHROOM -> List.of(Items.BUCKET, Items.BOWL);
            case ARMADILLO -> List.of(Items.BRUSH);
            default -> List.of();
        };
    }

    /**
     * The switch has no default branch, so adding a constant without a case here stops the enum
     * compiling.
     */
    private Item[] defaultFoods() {
        return switch (this) {
            case COW, SHEEP, MOOSHROOM, GOAT -> new Item[]{Items.WHEAT};
            case PIG -> new Item[]{Items.CARROT, Items.POTATO, Items.BEETROOT};
            case CHICKEN -> new Item[]{Items.WHEAT_SEEDS, Items.MELON_SEEDS, Items.PUMPKIN_SEEDS, Items.BEETROOT_SEEDS,
                    Items.TORCHFLOWER_SEEDS, Items.PITCHER_POD};
            case RABBIT -> new Item[]{Items.CARROT, Items.GOLDEN_CARROT, Items.DANDELION};
            case ARMADILLO -> new Item[]{Items.SPIDER_EYE};
            case TURTLE -> new Item[]{Items.SEAGRASS};
            case SNIFFER -> new Item[]{Items.TORCHFLOWER_SEEDS};
            case HOGLIN -> new Item[]{Items.CRIMSON_FUNGUS};
            case PANDA -> new Item[]{Items.BAMBOO};
            case GENERIC -> new Item[0];
        };
    }

    public SoundEvent ambientSound() {
        return ambientSound.get();
    }

    public SoundEvent deathSound() {
        return deathSound.get();
    }

    /**
     * Always the classic set; nothing about the individual penned animal is consulted.
     */
    private static CowSoundVariant cow() {
        return SoundEvents.COW_SOUNDS.get(CowSoundVariants.SoundSet.CLASSIC);
    }

    /**
     * Pig and chicken take the adult sounds of their classic set.
     */
    private static PigSoundVariant.PigSoundSet pig() {
        return SoundEvents.PIG_SOUNDS.get(PigSoundVariants.SoundSet.CLASSIC).adultSounds();
    }

    private static ChickenSoundVariant.ChickenSoundSet chicken() {
        return SoundEvents.CHICKEN_SOUNDS.get(ChickenSoundVariants.SoundSet.CLASSIC).adultSounds();
    }

    /** True if this animal produces through a hand tool. */
    public boolean usesTools() {
        // The same five kinds that have a case in toolItems and acceptsTool.
        return this == SHEEP || this == COW || this == GOAT || this == MOOSHROOM || this == ARMADILLO;
    }

    /**
     * Only armadillo and sniffer answer true.
     */
    public boolean hasTimedProduce() {
        return this == ARMADILLO || this == SNIFFER;
    }

    public boolean producesWithoutSword() {
        // False for pig, rabbit, hoglin and generic; true for the other nine kinds.
        return this != PIG && this != RABBIT && this != HOGLIN && this != GENERIC;
    }

    /** True if the stack is one of this animal's hand tools. */
    public boolean acceptsTool(ItemStack stack) {
        return switch (this) {
            case COW, GOAT -> stack.is(Items.BUCKET);
            case SHEEP -> PenTags.isShears(stack);
            case MOOSHROOM -> stack.is(Items.BUCKET) || stack.is(Items.BOWL);
            case ARMADILLO -> PenTags.isBrush(stack);
            default -> false;
        };
    }

    public boolean milkable() {
        return milkSound != null;
    }

    @Nullable
    public SoundEvent milkSound() {
        return milkSound;
    }

    /** Singular display name (lang key pennedin.animal.cow). */
    public String translationKey() {
        // For PIG this gives pennedin.animal.pig; name is the same string used as the serialized
        // name.
        return "pennedin.animal." + name;
    }

    /** Plural display name (lang key pennedin.animal.cow.plural). */
    public String pluralTranslationKey() {
        return "pennedin.animal." + name + ".plural";
    }

    @Override
    public String getSerializedName() {
        return name;
    }

    /** True if any animal type would eat the stack. */
    public static boolean isAnyFood(ItemStack stack) {
        // GENERIC never matches, so this is true only for food of a listed kind.
        for (PenAnimalType t : values()) {
            if (t.isFood(stack)) {
                return true;
            }
        }
        return false;
    }

    /** The listed animal type for this entity, or null if none of them matches. */
    @Nullable
    public static PenAnimalType of(Entity entity) {
        EntityType<?> type = entity.getType();
        for (PenAnimalType t : values()) {
            // GENERIC is skipped because its entity type is null. Types are compared by identity,
            // and the first match in declaration order wins.
            if (t != GENERIC && t.entityType() == type) {
                return t;
            }
        }
        return null;
    }

    /** The listed animal type, else {@link #GENERIC} for any pennable mob, else null. */
    @Nullable
    public static PenAnimalType ofAny(Entity entity) {
        PenAnimalType t = of(entity);
        if (t != null) {
            return t;
        }
        // Reached only when no listed kind matched, so a cow never falls through to GENERIC.
        return GenericMobs.pennable(entity) ? GENERIC : null;
    }
}
