package net.dorlalor.pennedin.pen;

import com.mojang.logging.LogUtils;

import java.lang.reflect.Method;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.BiomeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.util.ProblemReporter;
import net.minecraft.util.random.Weighted;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.bee.Bee;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.Tags;
import net.dorlalor.pennedin.PenConfig;
import net.dorlalor.pennedin.PennedIn;

import org.jspecify.annotations.Nullable;
import org.slf4j.Logger;

/**
 * Support for penning any {@link Animal} that has no dedicated
 * {@link PenAnimalType}: the mob's save data is stored with the pen entry, and
 * species-specific questions (food, sounds, breeding) are answered by the
 * mob's own code.
 */
public final class GenericMobs {
    private GenericMobs() {
    }

    private static final Logger LOGGER = LogUtils.getLogger();

    /** Explicit opt-out tag for entity types that must never be penned. */
    public static final TagKey<EntityType<?>> NOT_PENNABLE = TagKey.create(
            Registries.ENTITY_TYPE, PennedIn.id("not_pennable"));

    /** Entity type tag that assigns a pen design to a species. */
    public static TagKey<EntityType<?>> designTag(PenStyle style) {
        return TagKey.create(Registries.ENTITY_TYPE,
                PennedIn.id("design/" + style.getSerializedName()));
    }

    /** True when this entity can live in a pen as a generic mob. */
    public static boolean pennable(Entity entity) {
        // Only animals without a dedicated pen type, and only when other mobs are enabled.
        if (entity instanceof Animal && PenAnimalType.of(entity) == null && PenConfig.otherMobs()) {
            if (entity instanceof Bee) {
                return false;
            }
            return pennable(entity.getType());
        }
        return false;
    }

    /** The same rule by species alone, for cases where no live entity is at hand. */
    public static boolean pennable(EntityType<?> type) {
        if (!type.canSerialize()) return false; // types that can't be saved can't be stored
        if (type.builtInRegistryHolder().is(NOT_PENNABLE)) return false;
        return !PenConfig.blockedMobs().contains(id(type).toString());
    }

    /** True when the entity is owned by a player other than the given one. */
    public static boolean ownedBySomeoneElse(Entity entity, Player player) {
        if (entity instanceof OwnableEntity ownable && ownable.getOwnerReference() != null) {
            UUID owner = ownable.getOwnerReference().getUUID();
            return owner != null && !owner.equals(player.getUUID());
        }
        return false;
    }

    public static Identifier id(EntityType<?> type) {
        return BuiltInRegistries.ENTITY_TYPE.getKey(type);
    }

    public static @Nullable EntityType<?> type(@Nullable Identifier id) {
        if (id == null) return null;
        return BuiltInRegistries.ENTITY_TYPE.getOptional(id).orElse(null);
    }

    /** The species name shown on pen screens. */
    public static Component name(@Nullable Identifier id) {
        EntityType<?> type = type(id);
        return type == null
                ? Component.translatable("pennedin.animal.generic")
                : type.getDescription();
    }

    /**
     * Captures a live mob into a pen entry: age becomes the timer, the custom
     * name is kept, and the rest of the mob rides along as cleaned save data.
     */
    public static PenAnimal fromEntity(Mob mob) {
        int age = mob instanceof AgeableMob ageable ? ageable.getAge() : 0;
        boolean baby = mob.isBaby();
        // Babies count age up from negative to 0, so the timer is the ticks left to grow, and
        // never below 1 so a baby never reads as grown. For example, age -24000 gives 24000, and
        // age 0 on a baby gives 1. For adults, positive age is the breeding cooldown, so 6000
        // gives 6000 and anything negative gives 0. Mobs that aren't AgeableMob count as age 0.
        int timer = baby ? Math.max(1, -age) : Math.max(0, age);
        int produce = 0;
        String name = mob.hasCustomName() && mob.getCustomName() != null ? mob.getCustomName().getString() : "";
        return new PenAnimal(baby, timer, produce, 0, false, name, cleanData(mob));
    }

    /**
     * The mob's save data minus world-specific state (position, motion, UUID,
     * hurt state, age, name and similar). Age and name are kept in the entry's
     * own fields instead.
     */
    private static CompoundTag cleanData(Entity entity) {
        CompoundTag data = new CompoundTag();
        try {
            TagValueOutput out = TagValueOutput.createWithContext(ProblemReporter.DISCARDING, entity.registryAccess());
            entity.saveWithoutId(out);
            data = out.buildResult();
        } catch (Exception exception) {
            LOGGER.warn("Couldn't save {} for a pen", entity.getType(), exception);
        }
        for (String key : TRANSIENT) {
            data.remove(key);
        }
        return data;
    }

    /**
     * Age and CustomName are dropped here because fromEntity keeps them in the entry's own fields.
     * Both spellings of the leash key are removed.
     */
    private static final Set<String> TRANSIENT = Set.of(
            "Pos", "Motion", "Rotation", "FallDistance", "Fire", "Air", "OnGround", "PortalCooldown",
            "UUID", "Brain", "HurtTime", "HurtByTimestamp", "DeathTime", "FallFlying",
            "SleepingX", "SleepingY", "SleepingZ", "leash", "Leash",
            "InLove", "LoveCause", "Age", "ForcedAge", "active_effects", "Passengers",
            "Invulnerable", "AbsorptionAmount", "CustomName", "CustomNameVisible",
            "PersistenceRequired", "CanPickUpLoot", "TicksFrozen", "HasVisualFire",
            "Glowing", "Silent", "NoGravity", "NoAI", "Tags",
            // Memories of attackers don't follow the animal into the pen.
            "last_hurt_by_mob", "ticks_since_last_hurt_by_mob",
            "last_hurt_by_player", "last_hurt_by_player_memory_time");

    /** Recreates a live mob from a pen entry (EntityType.create + load). */
    public static @Nullable Mob create(Level level, @Nullable Identifier mobId, PenAnimal animal) {
        EntityType<?> type = type(mobId);
        if (type == null) return null;
        Entity entity = type.create(level, EntitySpawnReason.LOAD);
        if (entity instanceof Mob mob) {
            if (!animal.data().isEmpty()) {
                // load() may take a UUID from the data, so the UUID from create() is kept and
                // restored afterwards. Two mobs recreated from the same entry therefore never
                // share one.
                UUID fresh = mob.getUUID();
                try {
                    mob.load(TagValueInput.create(
                            ProblemReporter.DISCARDING, level.registryAccess(), animal.data()));
                } catch (Exception exception) {
                    LOGGER.warn("Couldn't load a penned {}", mobId, exception);
                }
                mob.setUUID(fresh); // every recreated mob gets its own UUID
            }
            // The entry's own fields are applied after load(), so they win over anything the data
            // holds. This also runs when the data is empty.
            PenLogic.applyToEntity(mob, animal);
            return mob;
        }
        // The created entity wasn't a Mob, so it is dropped and null is returned.
        if (entity != null) entity.discard(); // not a Mob
        return null;
    }

    /**
     * A scratch mob per species, never added to the world, used to ask
     * species questions (food, ambient sounds). Cached per level.
     */
    private static final Map<Level, Map<Identifier, Entity>> ACTORS =
            new WeakHashMap<>();

    /**
     * The inner HashMap stores nothing when the factory returns null, so an unknown id is looked
     * up again on every call. The actors hold their level, so the WeakHashMap key alone never lets
     * it go: {@link #forgetActors} drops a level's actors when it unloads. Neither map is
     * synchronized.
     */
    private static @Nullable Entity actor(Level level, @Nullable Identifier mobId) {
        if (mobId == null) return null;
        return ACTORS.computeIfAbsent(level, l -> new HashMap<>())
                .computeIfAbsent(mobId, id -> {
                    EntityType<?> type = type(id);
                    return type == null ? null : type.create(level, EntitySpawnReason.LOAD);
                });
    }

    /** Drops the scratch mobs cached for a level that is unloading. */
    public static void forgetActors(LevelAccessor level) {
        ACTORS.remove(level);
    }

    /** Is this item the species' own food? */
    public static boolean isFood(@Nullable Level level, @Nullable Identifier mobId, ItemStack stack) {
        if (level == null || mobId == null || stack.isEmpty()) return false;
        try {
            Entity e = actor(level, mobId);
            return e instanceof Animal animal && animal.isFood(stack);
        } catch (Exception exception) {
            return false;
        }
    }

    /** Plays the species' ambient sound at the given position. */
    public static void playAmbient(Level level, @Nullable Identifier mobId, Vec3 at) {
        Entity actor = actor(level, mobId);
        if (!(actor instanceof Mob mob)) return;
        // The shared cached actor is moved to the pen so the sound plays there. It stays at that
        // position until the next call.
        mob.snapTo(at.x, at.y, at.z, 0.0F, 0.0F);
        try {
            mob.playAmbientSound();
        } catch (Exception ignored) {
            // a mob whose ambient sound fails simply stays quiet
        }
    }

    /**
     * The species' ambient SoundEvent without playing it, read through the
     * protected getAmbientSound hook; null when the species has none or the
     * hook is unreachable.
     */
    private static Method AMBIENT;

    public static @Nullable SoundEvent ambientSound(Level level, @Nullable Identifier mobId) {
        Entity actor = mobId == null ? null : actor(level, mobId);
        if (!(actor instanceof Mob mob)) return null;
        try {
            // The lookup is lazy and unsynchronized. Concurrent first calls both look up and store
            // the same method.
            if (AMBIENT == null) {
                AMBIENT = Mob.class.getDeclaredMethod("getAmbientSound");
                AMBIENT.setAccessible(true);
            }
            // Although the method is looked up on Mob, invoke() dispatches to the species' own
            // override.
            return (SoundEvent) AMBIENT.invoke(mob);
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Breeds two penned adults through the species' own getBreedOffspring(),
     * returning the baby as a pen entry with the given grow timer, or null
     * when the species can't breed this way.
     */
    public static @Nullable PenAnimal breedBaby(ServerLevel level, @Nullable Identifier mobId,
                                                PenAnimal a, PenAnimal b, int growTicks, Vec3 at) {
        // The parents are recreated with a zero timer. The stored entries a and b are not changed.
        // If either create() returns null, the instanceof checks fail and the result is null.
        Mob pa = create(level, mobId, a.withTimer(0));
        Mob pb = create(level, mobId, b.withTimer(0));
        try {
            if (pa instanceof AgeableMob ma && pb instanceof AgeableMob mb) {
                // Only the first parent's tameness is checked.
                if (pa instanceof TamableAnimal tame && !tame.isTame()) {
                    return null; // untamed tamables don't breed
                }
                // Both parents are placed at the pen position, so any species code that reads
                // their position during breeding sees the pen.
                pa.snapTo(at.x, at.y, at.z, 0, 0);
                pb.snapTo(at.x, at.y, at.z, 0, 0);
                AgeableMob baby = ma.getBreedOffspring(level, mb);
                if (baby == null) return null;
                try {
                    // Offspring of a different species doesn't fit this pen.
                    if (baby.getType() != pa.getType()) return null;
                    baby.setBaby(true);
                    PenAnimal fromBaby = fromEntity(baby);
                    // Only the baby's cleaned data is kept. The timer becomes growTicks and the
                    // name is cleared, whatever fromEntity derived.
                    return new PenAnimal(true, growTicks, 0, 0, false, "", fromBaby.data());
                } finally {
                    baby.discard();
                }
            }
            return null;
        } catch (Exception exception) {
            LOGGER.warn("A penned {} couldn't breed", mobId, exception);
            return null;
        } finally {
            // None of these scratch mobs is added to the world, and all of them are discarded on
            // every path, including failures.
            if (pa != null) pa.discard();
            if (pb != null) pb.discard();
        }
    }

    // Server-side memo of the chosen design per species.
    private static final Map<EntityType<?>, PenStyle> DESIGN_CACHE =
            new HashMap<>();

    /** Forgets all cached designs. */
    public static void clearDesignCache() {
        // A cached design is kept until this runs, so tag or config changes made after the first
        // pick are ignored until then.
        DESIGN_CACHE.clear();
    }

    /**
     * Picks a pen design for a species: design tags first, then id keywords,
     * then fire immunity, then the biomes it spawns in, then its size.
     */
    public static PenStyle autoDesign(Level level, EntityType<?> type) {
        // DESIGN_CACHE is a plain HashMap touched only on the server side, so on the client the
        // design is worked out on every call.
        if (level.isClientSide()) return pickDesign(level, type); // no cache on the client
        PenStyle cached = DESIGN_CACHE.get(type);
        if (cached != null) return cached;
        PenStyle style = pickDesign(level, type);
        DESIGN_CACHE.put(type, style);
        return style;
    }

    private static PenStyle pickDesign(Level level, EntityType<?> type) {
        // A design tag wins over every other rule. When a type has several design tags, the first
        // in PenStyle.designs() order is chosen.
        for (PenStyle style : PenStyle.designs()) {
            if (type.builtInRegistryHolder().is(designTag(style))) return style;
        }
        PenStyle byName = byName(id(type).getPath());
        if (byName != null) return byName;
        if (type.fireImmune()) return PenStyle.HOGLIN;
        PenStyle scene = spawnScene(level, type);
        if (scene != null) return scene;
        // Large species get a barn, everything else a stable.
        EntityDimensions dims = type.getDimensions();
        // For example, 1.4 tall by 0.9 wide gives BARN, while 0.9 by 0.9 gives STABLE.
        return dims.height() >= 1.3F || dims.width() >= 1.2F ? PenStyle.BARN : PenStyle.STABLE;
    }

    /** Id words that map a species to a design. */
    private static final Map<PenStyle, List<String>> KEYWORDS = new EnumMap<>(Map.of(
            PenStyle.CHICKEN, List.of(
                    "chicken", "hen", "rooster", "chick", "duck", "duckling", "goose", "turkey",
                    "quail", "pheasant", "peacock", "peafowl", "pigeon", "dove", "grouse"),
            PenStyle.PIG, List.of("pig", "piglet", "boar", "hog", "swine", "warthog", "phyg"),
            PenStyle.COW, List.of("cow", "bull", "calf", "cattle", "yak", "ox", "buffalo", "bison", "moobloom"),
            PenStyle.SHEEP, List.of("sheep", "ram", "lamb", "ewe"),
            PenStyle.RABBIT, List.of("rabbit", "bunny", "hare"),
            PenStyle.GOAT, List.of("goat", "ibex")));

    /**
     * Matches the id path's parts against the keywords: a whole part always
     * matches, and words of four letters or more also match as a prefix or
     * suffix of a part.
     */
    public static @Nullable PenStyle byName(String path) {
        // Parts are checked in path order, and within a part the keywords follow PenStyle order,
        // because KEYWORDS is an EnumMap. For example, "baby_ram" matches "ram" whole and gives
        // SHEEP, and "sheepling" starts with "sheep" and gives SHEEP. "ox" is too short, so it
        // only matches a part that is exactly "ox".
        for (String part : path.toLowerCase(Locale.ROOT).split("[_/]")) {
            for (var entry : KEYWORDS.entrySet()) {
                for (String word : entry.getValue()) {
                    if (part.equals(word) || (word.length() >= 4
                            && (part.endsWith(word) || part.startsWith(word)))) {
                        return entry.getKey();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Each biome the species spawns in votes for its scene; the top scene wins
     * only if it has more votes than the biomes without a scene.
     */
    private static @Nullable PenStyle spawnScene(Level level, EntityType<?> type) {
        // For example, 3 snowy votes, 2 nether votes and 4 plain biomes give null, because 3 is
        // not more than 4. On a tie between scenes, the one earlier in PenStyle order is kept. Any
        // failure returns null, so the size rule decides.
        Map<PenStyle, Integer> votes = new EnumMap<>(PenStyle.class);
        int plain = 0;
        try {
            Registry<Biome> biomes =
                    level.registryAccess().lookupOrThrow(Registries.BIOME);
            for (Holder<Biome> biome : biomes.listElements().toList()) {
                if (!spawnsIn(biome.value(), type)) continue;
                PenStyle scene = sceneFor(biome);
                if (scene == null) {
                    plain++;
                } else {
                    votes.merge(scene, 1, Integer::sum);
                }
            }
        } catch (Exception exception) {
            return null;
        }
        PenStyle best = null;
        int bestVotes = 0;
        for (var entry : votes.entrySet()) {
            if (entry.getValue() > bestVotes) {
                best = entry.getKey();
                bestVotes = entry.getValue();
            }
        }
        return best != null && bestVotes > plain ? best : null;
    }

    private static boolean spawnsIn(Biome biome, EntityType<?> type) {
        for (MobCategory category : MobCategory.values()) {
            for (Weighted<MobSpawnSettings.SpawnerData> data :
                    biome.getMobSettings().getMobs(category).unwrap()) {
                if (data.value().type() == type) return true;
            }
        }
        return false;
    }

    private static @Nullable PenStyle sceneFor(Holder<Biome> biome) {
        // The checks run in order, so a biome matching several groups gets the first one. A base
        // temperature below 0.15 counts as snowy even without a tag.
        if (biome.is(BiomeTags.IS_NETHER)
                || biome.is(Tags.Biomes.IS_NETHER)) return PenStyle.HOGLIN;
        if (biome.is(Tags.Biomes.IS_SNOWY)
                || biome.is(Tags.Biomes.IS_ICY)
                || biome.is(Tags.Biomes.IS_MOUNTAIN)
                || biome.value().getBaseTemperature() < 0.15F) return PenStyle.SNOWY;
        if (biome.is(Tags.Biomes.IS_BEACH)
                || biome.is(BiomeTags.IS_BEACH)
                || biome.is(Tags.Biomes.IS_SWAMP)) return PenStyle.BEACH;
        if (biome.is(Tags.Biomes.IS_JUNGLE)
                || biome.is(BiomeTags.IS_JUNGLE)) return PenStyle.GROVE;
        if (biome.is(Tags.Biomes.IS_DESERT)
                || biome.is(Tags.Biomes.IS_BADLANDS)) return PenStyle.ARMADILLO;
        return null;
    }
}
