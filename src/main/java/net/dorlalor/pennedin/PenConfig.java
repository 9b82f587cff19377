/*
 * Defines the server config spec and one getter per value: pen capacity, breeding and growth
 * timings, eggs, butchering, XP handling, and item and mob block lists. Each getter checks
 * SPEC.isLoaded(). Before the server config loads, the numeric and boolean getters return the spec
 * defaults and the two list getters return an empty list. The bounds passed to defineInRange limit
 * what a loaded file can hold, so maxAnimals() is never below 2 and maxStoredEggs() never above
 * 4096. The timings are in ticks, except the butcher interval, which is in seconds.
 */
package net.dorlalor.pennedin;

import java.util.List;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Server config. Every read is isLoaded-guarded and falls back to the default otherwise.
 */
public final class PenConfig {

    private PenConfig() {}

    /**
     * All values share this builder, and SPEC is built from it only after every value is defined,
     * so new values must be declared above SPEC.
     */
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    public static final ModConfigSpec.IntValue MAX_ANIMALS = BUILDER
            .comment("Maximum number of animals (adults + babies) a single pen can hold.")
            .defineInRange("maxAnimals", 128, 2, 4096);

    public static final ModConfigSpec.IntValue BREED_COOLDOWN_TICKS = BUILDER
            .comment("Ticks an adult must wait after breeding before it can breed again. Vanilla is 6000 (5 minutes).")
            .defineInRange("breedCooldownTicks", 6000, 0, 72000);

    public static final ModConfigSpec.IntValue BABY_GROW_TICKS = BUILDER
            .comment("Ticks for a baby to grow into an adult. Vanilla is 24000 (20 minutes).")
            .defineInRange("babyGrowTicks", 24000, 20, 240000);

    public static final ModConfigSpec.IntValue WOOL_REGROW_TICKS = BUILDER
            .comment("Base ticks for a sheared sheep to regrow its wool (a random 0-50% is added on top).")
            .defineInRange("woolRegrowTicks", 1200, 20, 72000);

    public static final ModConfigSpec.BooleanValue CHICKENS_LAY_EGGS = BUILDER
            .comment("Whether penned chickens lay eggs into the pen's internal egg store.")
            .define("chickensLayEggs", true);

    public static final ModConfigSpec.IntValue MAX_STORED_EGGS = BUILDER
            .comment("Maximum eggs a pen will store before chickens stop laying.")
            .defineInRange("maxStoredEggs", 256, 0, 4096);

    public static final ModConfigSpec.IntValue BUTCHER_INTERVAL_SECONDS = BUILDER
            .comment("With a sword in a pen's sword slot, butcher one surplus adult this often (seconds).")
            .defineInRange("butcherIntervalSeconds", 3, 1, 600);

    /**
     * The key is storeXp, but the only getter is dropLeftoverXp, which returns the negation. Code
     * that wants to know whether XP is stored must test !dropLeftoverXp().
     */
    public static final ModConfigSpec.BooleanValue STORE_XP = BUILDER
            .comment("XP from breeding and butchering first repairs Mending items in the pen's sword and tool slots,",
                    "then fills glass bottles in the tool slot. If true (the default), the rest is stored in the pen (up to",
                    "maxStoredXp) until bottles or Mending items use it. If false, it comes out as XP orbs (like vanilla).",
                    "(Replaces the old dropLeftoverXp setting, so existing configs pick up the new default.)")
            .define("storeXp", true);

    public static final ModConfigSpec.IntValue MAX_STORED_XP = BUILDER
            .comment("Most XP a pen holds while waiting for glass bottles or Mending items (1395 = level 30).")
            .defineInRange("maxStoredXp", 1395, 0, 100000);

    /**
     * PenTags.neverOutput compares entries as exact strings against the item's full registry id,
     * with no trimming. An entry with a stray space or without a namespace never matches.
     */
    public static final ModConfigSpec.ConfigValue<List<? extends String>> NEVER_OUTPUT_ITEMS = BUILDER
            .comment("Item ids pens never put in their output (on top of the pennedin:never_output item tag),",
                    "e.g. [\"tombstone:grave_dust\", \"somemod:junk\"].")
            .defineListAllowEmpty("neverOutputItems", List.of(),
                    () -> "", o -> o instanceof String);

    public static final ModConfigSpec.BooleanValue OTHER_MOBS = BUILDER
            .comment("Whether pens take any other breedable mob too (llamas, foxes, horses, animals from other mods),",
                    "on top of the animals with their own pen. They breed with their own food, keep their variants and",
                    "can be butchered with a weapon.")
            .define("otherMobs", true);

    /**
     * Read only through blockedMobs(); this file does not match the entries against anything.
     */
    public static final ModConfigSpec.ConfigValue<List<? extends String>> BLOCKED_MOBS = BUILDER
            .comment("Mob ids pens never take (on top of the pennedin:not_pennable entity type tag, which already",
                    "holds frogs, axolotls and bees), e.g. [\"somemod:dragon\"].")
            .defineListAllowEmpty("blockedMobs", List.of(),
                    () -> "", o -> o instanceof String);

    public static final ModConfigSpec SPEC = BUILDER.build();

    public static int maxAnimals() {
        return SPEC.isLoaded() ? MAX_ANIMALS.get() : MAX_ANIMALS.getDefault();
    }

    public static int breedCooldown() {
        return SPEC.isLoaded() ? BREED_COOLDOWN_TICKS.get() : BREED_COOLDOWN_TICKS.getDefault();
    }

    public static int babyGrowTicks() {
        return SPEC.isLoaded() ? BABY_GROW_TICKS.get() : BABY_GROW_TICKS.getDefault();
    }

    public static int woolRegrowTicks() {
        return SPEC.isLoaded() ? WOOL_REGROW_TICKS.get() : WOOL_REGROW_TICKS.getDefault();
    }

    public static boolean chickensLayEggs() {
        return SPEC.isLoaded() ? CHICKENS_LAY_EGGS.get() : CHICKENS_LAY_EGGS.getDefault();
    }

    public static int maxStoredEggs() {
        return SPEC.isLoaded() ? MAX_STORED_EGGS.get() : MAX_STORED_EGGS.getDefault();
    }

    /** Derived, not a config value: true when leftover XP comes out as orbs instead of being stored. */
    public static boolean dropLeftoverXp() {
        // With the default storeXp = true this returns false, and with storeXp = false it returns
        // true.
        return !(SPEC.isLoaded() ? STORE_XP.get() : STORE_XP.getDefault());
    }

    public static int maxStoredXp() {
        return SPEC.isLoaded() ? MAX_STORED_XP.get() : MAX_STORED_XP.getDefault();
    }

    public static List<? extends String> neverOutputItems() {
        // Falls back to an empty list instead of getDefault(). The two agree here because the
        // declared default is List.of().
        return SPEC.isLoaded() ? NEVER_OUTPUT_ITEMS.get() : List.of();
    }

    public static boolean otherMobs() {
        return SPEC.isLoaded() ? OTHER_MOBS.get() : OTHER_MOBS.getDefault();
    }

    public static List<? extends String> blockedMobs() {
        // Falls back to an empty list in the same way as neverOutputItems().
        return SPEC.isLoaded() ? BLOCKED_MOBS.get() : List.of();
    }

    /**
     * Gives seconds within 1..600, unlike the tick-based getters above.
     */
    public static int butcherIntervalSeconds() {
        return SPEC.isLoaded() ? BUTCHER_INTERVAL_SECONDS.get() : BUTCHER_INTERVAL_SECONDS.getDefault();
    }
}
