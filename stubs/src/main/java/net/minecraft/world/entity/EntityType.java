// Stand-in for Minecraft's EntityType: the kinds of entity with their size, loot table and factory.
package net.minecraft.world.entity;

import java.util.Optional;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.animal.armadillo.Armadillo;
import net.minecraft.world.entity.animal.axolotl.Axolotl;
import net.minecraft.world.entity.animal.bee.Bee;
import net.minecraft.world.entity.animal.chicken.Chicken;
import net.minecraft.world.entity.animal.cow.Cow;
import net.minecraft.world.entity.animal.cow.MushroomCow;
import net.minecraft.world.entity.animal.fox.Fox;
import net.minecraft.world.entity.animal.frog.Frog;
import net.minecraft.world.entity.animal.goat.Goat;
import net.minecraft.world.entity.animal.horse.Llama;
import net.minecraft.world.entity.animal.panda.Panda;
import net.minecraft.world.entity.animal.pig.Pig;
import net.minecraft.world.entity.animal.rabbit.Rabbit;
import net.minecraft.world.entity.animal.sheep.Sheep;
import net.minecraft.world.entity.animal.sniffer.Sniffer;
import net.minecraft.world.entity.animal.turtle.Turtle;
import net.minecraft.world.entity.monster.hoglin.Hoglin;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootTable;

public final class EntityType<T extends Entity> {
    public static final EntityType<Cow> COW = register("cow", Cow::new, MobCategory.CREATURE, 0.9f, 1.4f, false);
    public static final EntityType<Pig> PIG = register("pig", Pig::new, MobCategory.CREATURE, 0.9f, 0.9f, false);
    public static final EntityType<Sheep> SHEEP = register("sheep", Sheep::new, MobCategory.CREATURE, 0.9f, 1.3f, false);
    public static final EntityType<Chicken> CHICKEN = register("chicken", Chicken::new, MobCategory.CREATURE, 0.4f, 0.7f, false);
    public static final EntityType<MushroomCow> MOOSHROOM = register("mooshroom", MushroomCow::new, MobCategory.CREATURE, 0.9f, 1.4f, false);
    public static final EntityType<Goat> GOAT = register("goat", Goat::new, MobCategory.CREATURE, 0.9f, 1.3f, false);
    public static final EntityType<Rabbit> RABBIT = register("rabbit", Rabbit::new, MobCategory.CREATURE, 0.4f, 0.5f, false);
    public static final EntityType<Armadillo> ARMADILLO = register("armadillo", Armadillo::new, MobCategory.CREATURE, 0.7f, 0.65f, false);
    public static final EntityType<Turtle> TURTLE = register("turtle", Turtle::new, MobCategory.CREATURE, 1.2f, 0.4f, false);
    public static final EntityType<Sniffer> SNIFFER = register("sniffer", Sniffer::new, MobCategory.CREATURE, 1.9f, 1.75f, false);
    public static final EntityType<Hoglin> HOGLIN = register("hoglin", Hoglin::new, MobCategory.MONSTER, 1.4f, 1.4f, false);
    public static final EntityType<Panda> PANDA = register("panda", Panda::new, MobCategory.CREATURE, 1.3f, 1.25f, false);
    public static final EntityType<Llama> LLAMA = register("llama", Llama::new, MobCategory.CREATURE, 0.9f, 1.87f, false);
    public static final EntityType<Fox> FOX = register("fox", Fox::new, MobCategory.CREATURE, 0.6f, 0.7f, false);
    public static final EntityType<Bee> BEE = register("bee", Bee::new, MobCategory.CREATURE, 0.7f, 0.6f, false);
    public static final EntityType<Frog> FROG = register("frog", Frog::new, MobCategory.CREATURE, 0.5f, 0.5f, false);
    public static final EntityType<Axolotl> AXOLOTL = register("axolotl", Axolotl::new, MobCategory.AXOLOTLS, 0.75f, 0.42f, false);
    public static final EntityType<net.minecraft.world.entity.item.ItemEntity> ITEM = register("item", null, MobCategory.MISC, 0.25f, 0.25f, false);
    public static final EntityType<ExperienceOrb> EXPERIENCE_ORB = register("experience_orb", null, MobCategory.MISC, 0.5f, 0.5f, false);
    public static final EntityType<net.minecraft.world.entity.player.Player> PLAYER = register("player", null, MobCategory.MISC, 0.6f, 1.8f, false);

    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final EntityDimensions dimensions;
    private final boolean fireImmune;

    private EntityType(EntityFactory<T> factory, MobCategory category, EntityDimensions dimensions, boolean fireImmune) {
        this.factory = factory;
        this.category = category;
        this.dimensions = dimensions;
        this.fireImmune = fireImmune;
    }

    public static <T extends Entity> EntityType<T> register(String name, EntityFactory<T> factory, MobCategory category,
            float width, float height, boolean fireImmune) {
        return register(Identifier.withDefaultNamespace(name), factory, category, width, height, fireImmune);
    }

    /** Registers an entity type under any id (another mod's mob, in a run). */
    public static <T extends Entity> EntityType<T> register(Identifier id, EntityFactory<T> factory, MobCategory category,
            float width, float height, boolean fireImmune) {
        EntityType<T> type = new EntityType<>(factory, category, new EntityDimensions(width, height), fireImmune);
        BuiltInRegistries.ENTITY_TYPE.register(id, type);
        return type;
    }

    public T create(Level level, EntitySpawnReason reason) {
        // This stub gives null for item, orb and player, which have no factory; Minecraft's
        // factories build items and orbs.
        return factory == null ? null : factory.create(this, level);
    }

    /** Players, items and orbs are not saved as mobs. */
    public boolean canSerialize() {
        // This stub gives false for items and orbs; in Minecraft they are saved, and only types
        // built without saving, such as the player, give false.
        return factory != null;
    }

    public boolean fireImmune() {
        return fireImmune;
    }

    public EntityDimensions getDimensions() {
        return dimensions;
    }

    public Holder<EntityType<?>> builtInRegistryHolder() {
        return BuiltInRegistries.ENTITY_TYPE.wrapAsHolder(this);
    }

    public String getDescriptionId() {
        Identifier id = BuiltInRegistries.ENTITY_TYPE.getKey(this);
        return "entity." + id.getNamespace() + "." + id.getPath();
    }

    public Component getDescription() {
        return Component.translatable(getDescriptionId());
    }

    public Optional<ResourceKey<LootTable>> getDefaultLootTable() {
        Identifier id = BuiltInRegistries.ENTITY_TYPE.getKey(this);
        return canSerialize() ? Optional.of(ResourceKey.create(Registries.LOOT_TABLE, id.withPath("entities/" + id.getPath())))
                : Optional.empty();
    }

    @Override
    public String toString() {
        return String.valueOf(BuiltInRegistries.ENTITY_TYPE.getKey(this));
    }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static void bootstrap() {}
}
