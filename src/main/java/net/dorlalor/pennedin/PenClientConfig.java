/*
 * Defines the client config spec and a static getter for each setting: info panel mode, ambient
 * sounds and volume, and per-mob miniature sizes. Each getter checks SPEC.isLoaded() and otherwise
 * returns the spec default, or -1 for mobSize, so callers can use them before the config file is
 * read.
 */
package net.dorlalor.pennedin;

import java.util.List;

import net.neoforged.fml.ModList;
import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Client-only settings. Reads fall back to the spec defaults when the config isn't loaded.
 */
public final class PenClientConfig {

    private PenClientConfig() {}

    public enum InfoPanel { AUTO, ALWAYS, NEVER }

    /**
     * All values share this builder, so their declaration order sets their order in the file. SPEC
     * must be built after them to include every value.
     */
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    public static final ModConfigSpec.EnumValue<InfoPanel> INFO_PANEL = BUILDER
            .comment("Floating info panel above the pen you're looking at.",
                    "AUTO = show it unless Jade or WTHIT is installed (they show the same info in their tooltip).")
            .defineEnum("infoPanel", InfoPanel.AUTO);

    public static final ModConfigSpec.BooleanValue AMBIENT_SOUNDS = BUILDER
            .comment("Occasional quiet animal noises from occupied pens.")
            .define("ambientSounds", true);

    public static final ModConfigSpec.DoubleValue AMBIENT_VOLUME = BUILDER
            .comment("Volume of those noises (vanilla animals are 1.0).")
            .defineInRange("ambientVolume", 0.35, 0.0, 1.0);

    /**
     * Entries stay raw strings and mobSize parses them again on each call.
     */
    public static final ModConfigSpec.ConfigValue<List<? extends String>> MOB_SIZES = BUILDER
            .comment("Size of the miniature for other mobs (llamas, modded animals) when the automatic size looks wrong,",
                    "as \"mob id=size\". For scale, vanilla pigs and cows are drawn at about 0.35 and rabbits at 0.66,",
                    "e.g. [\"aether:aerbunny=0.4\", \"livingthings:penguin=0.35\"].")
            .defineListAllowEmpty("mobSizes", List.of(),
                    () -> "", o -> o instanceof String);

    public static final ModConfigSpec SPEC = BUILDER.build();

    /** The configured miniature size for this mob id, or -1.0 to use the automatic fit. */
    public static float mobSize(String mobId) {
        if (!SPEC.isLoaded()) return -1f;
        for (String entry : MOB_SIZES.get()) {
            // eq > 0 skips entries that have no '=' or an empty id. The first entry whose trimmed
            // id matches wins, so later duplicates are ignored. For example, "x=0.4" gives 0.4 for
            // mob "x", "x=5" is clamped to 2.0 and "x=0" to 0.02.
            int eq = entry.indexOf('=');
            if (eq > 0 && entry.substring(0, eq).trim().equals(mobId)) {
                try {
                    // Clamp to a sane range so a typo can't make the miniature absurdly small or large.
                    return Math.max(0.02f, Math.min(2.0f,
                            Float.parseFloat(entry.substring(eq + 1).trim())));
                } catch (NumberFormatException ignored) {
                    // A matching entry with an unreadable size ends the search with -1, even if a
                    // later entry for the same id holds a valid number.
                    return -1f;
                }
            }
        }
        return -1f;
    }

    public static boolean ambientSounds() {
        return SPEC.isLoaded() ? AMBIENT_SOUNDS.get() : AMBIENT_SOUNDS.getDefault();
    }

    public static float ambientVolume() {
        // The config value is a double and is narrowed to float here.
        return (float) (SPEC.isLoaded() ? (double) AMBIENT_VOLUME.get()
                : (double) AMBIENT_VOLUME.getDefault());
    }

    public static boolean showFloatingPanel() {
        InfoPanel mode = SPEC.isLoaded() ? INFO_PANEL.get() : INFO_PANEL.getDefault();
        return switch (mode) {
            case ALWAYS -> true;
            case NEVER -> false;
            // AUTO hides the panel when either mod id is loaded.
            case AUTO -> !ModList.get().isLoaded("jade") && !ModList.get().isLoaded("wthit");
        };
    }
}
