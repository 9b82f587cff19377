/*
 * Turns a pen's contents snapshot into a list of styled text lines describing it. `lines` is the
 * main entry point: it adds an optional title, then either an empty marker or the full set. The
 * full set starts with a single pass over the animals that tallies adults, babies, breeding
 * readiness, timers and wool. From those totals it builds a head-count line and a breeding line,
 * then type-specific lines chosen by a switch, then the named animals. The private tally helpers
 * share the `SEP` separator, and the coloured ones pass their colours through `readable`.
 * `milkLine` and `xpLine` stand alone and return null when nothing is stored, so callers can skip
 * them.
 */
package net.dorlalor.pennedin.pen;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.item.DyeColor;
import net.dorlalor.pennedin.PenConfig;
import net.dorlalor.pennedin.block.AnimalPenBlockEntity;

import org.jspecify.annotations.Nullable;

/**
 * Builds the status lines that describe what is in a pen, from {@link PenContents}.
 */
public final class PenStatus {

    /**
     * Only static members exist, so no instance is ever needed.
     */
    private PenStatus() {}

    /**
     * One shared grey separator is appended between segments in every multi-part line built here.
     */
    private static final Component SEP =
            Component.literal(" · ").withStyle(ChatFormatting.GRAY);

    /**
     * Perceived brightness below which a colour is lifted toward white.
     */
    private static final double LEGIBILITY_FLOOR = 90;

    /**
     * The milk line for a tank with {@code mb} stored, or {@code null} when empty.
     */
    public static @Nullable Component milkLine(int mb) {
        // Zero or negative amounts give null rather than a "0" line.
        return mb <= 0 ? null : Component
                .translatable("pennedin.hud.milk", mb)
                .withStyle(ChatFormatting.WHITE);
    }

    /**
     * The XP line for a store holding {@code xp}, or {@code null} when empty. The bottle
     * count is {@code xp / 7}, quoted beside the raw total when at least one bottle fits.
     */
    public static @Nullable Component xpLine(int xp) {
        // An empty or negative store gives null, so no XP line is shown.
        if (xp <= 0) {
            return null;
        }
        // Integer division rounds down, so XP short of a full bottle adds nothing to the count.
        int bottles = xp / AnimalPenBlockEntity.XP_PER_BOTTLE;
        // Picks one of three keys: the plural form with the bottle count, the singular form, or
        // the raw total alone when not even one bottle fits.
        Component line = bottles > 1
                ? Component.translatable("pennedin.hud.xp_bottles", xp, bottles)
                : bottles == 1
                        ? Component.translatable("pennedin.hud.xp_bottle", xp)
                        : Component.translatable("pennedin.hud.xp", xp);
        // Styles a copy so the green colour is applied to a fresh component instead of the
        // translatable built just above.
        return line.copy().withStyle(ChatFormatting.GREEN);
    }

    /** The pen's name line — design plus mob name for a generic pen, otherwise from the inhabitants' type. */
    public static Component title(PenContents contents) {
        // An empty pen, or any pen whose type is not generic, is titled only by the style for its
        // type. With no animals the style is always `EMPTY`, and `PenStyle.of` also yields `EMPTY`
        // for a missing type or one with no matching style.
        if (contents.animals().isEmpty() || contents.type().orElse(null) != PenAnimalType.GENERIC) {
            PenStyle design = contents.animals().isEmpty()
                    ? PenStyle.EMPTY : PenStyle.of(contents.type().orElse(null));
            return Component.translatable(design.nameKey()).withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD);
        }
        // A generic pen uses its chosen design, defaulting to `CORRAL`, followed by the mob's name
        // after a separator.
        PenStyle design = contents.design().orElse(PenStyle.CORRAL);
        return Component.translatable(design.nameKey()).withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD)
                .append(SEP)
                .append(GenericMobs.name(contents.mob().orElse(null)).copy().withStyle(ChatFormatting.WHITE));
    }

    /** A sheep pen's wool palette tally — or {@code null} when the pen is all white (ordinary). */
    private static Component woolColours(List<PenAnimal> animals) {
        // Insertion order is kept and `List.sort` is stable, so colours with equal counts stay in
        // the order they were first seen.
        Map<Integer, Integer> counts = new LinkedHashMap<>();
        for (PenAnimal a : animals) counts.merge(a.color(), 1, Integer::sum);
        // The caller checks for null and skips the line for an all-white flock. An empty list
        // returns an empty line, not null, but the caller only reaches this with animals present.
        if (counts.size() == 1 && counts.containsKey(DyeColor.WHITE.getId())) return null;
        List<Map.Entry<Integer, Integer>> sorted = new ArrayList<>(counts.entrySet());
        // Sorts by count, highest first. Counts are positive and bounded by the list size, so the
        // subtraction cannot overflow.
        sorted.sort((x, y) -> y.getValue() - x.getValue());
        MutableComponent line = Component.empty();
        int shown = 0;
        for (Map.Entry<Integer, Integer> entry : sorted) {
            // Only four colours are listed. With six distinct colours, four are shown and then a
            // "more" entry carrying 2.
            if (shown == 4) {
                line.append(SEP).append(Component.translatable("pennedin.hud.more_colours",
                        sorted.size() - 4).withStyle(ChatFormatting.GRAY));
                break;
            }
            DyeColor dye = DyeColor.byId(entry.getKey());
            if (shown > 0) line.append(SEP);
            line.append(Component.literal(entry.getValue() + " ")
                    .append(Component.translatable("color.minecraft." + dye.getName()))
                    .withStyle(style -> style.withColor(readable(dye.getTextColor()))));
            shown++;
        }
        return line;
    }

    /**
     * A non-sheep pen's variant tally — the breed's own variety (red/brown mooshrooms,
     * warm/temperate/cold livestock, rabbit coats), tallied by count, most common first,
     * with each name in its own colour.
     */
    private static Component variantLine(PenAnimalType type, List<PenAnimal> animals) {
        // Uses the same tally-and-sort pattern as the wool line, but lists every variant with no
        // cap and no all-default shortcut.
        Map<Integer, Integer> counts = new LinkedHashMap<>();
        for (PenAnimal a : animals) counts.merge(a.color(), 1, Integer::sum);
        List<Map.Entry<Integer, Integer>> sorted = new ArrayList<>(counts.entrySet());
        sorted.sort((x, y) -> y.getValue() - x.getValue());
        MutableComponent line = Component.empty();
        boolean first = true;
        for (Map.Entry<Integer, Integer> entry : sorted) {
            if (!first) line.append(SEP);
            first = false;
            line.append(Component.literal(entry.getValue() + " ")
                    .append(Component.translatable("pennedin.variant." + type.getSerializedName()
                            + "." + variantKey(type, entry.getKey())))
                    .withStyle(style -> style.withColor(readable(
                            variantColour(type, entry.getKey())))));
        }
        return line;
    }

    /** Translation key of a variant id: mooshroom first, temperature second, rabbit last. */
    private static String variantKey(PenAnimalType type, int id) {
        // Ids are read per type: for mooshrooms only 1 means brown; for temperature types 1 is
        // warm, 2 is cold and anything else temperate. For the rest, 0 and any unlisted id fall to
        // brown.
        if (type == PenAnimalType.MOOSHROOM) return id == 1 ? "brown" : "red";
        if (isTemperatureType(type)) return id == 1 ? "warm" : id == 2 ? "cold" : "temperate";
        return switch (id) {
            case 1 -> "white";
            case 2 -> "black";
            case 3 -> "white_splotched";
            case 4 -> "gold";
            case 5 -> "salt";
            default -> "brown";
        };
    }

    /** A representative RGB per variant id. */
    private static int variantColour(PenAnimalType type, int id) {
        // Branches the same way as `variantKey`, so each variant word gets a matching colour.
        if (type == PenAnimalType.MOOSHROOM) return id == 1 ? 0xA0724A : 0xE0473C;
        if (isTemperatureType(type)) {
            return id == 1 ? 0xE8A04A : id == 2 ? 0x8FC8F0 : 0xC9C9C9; // warm / cold / temperate
        }
        return switch (id) {
            case 1 -> 0xF2F2F2;
            case 2 -> 0x3A3A3A;
            case 3 -> 0xCFCFCF;
            case 4 -> 0xE8C25A;
            case 5 -> 0xB8AE9C;
            default -> 0x9A6B47;
        };
    }

    /** Types whose variants are warm, temperate or cold. */
    private static boolean isTemperatureType(PenAnimalType type) {
        // Shared by `variantKey`, `variantColour` and the switch in `lines`, which gives these
        // three types an optional variant line.
        return type == PenAnimalType.COW || type == PenAnimalType.PIG || type == PenAnimalType.CHICKEN;
    }

    /**
     * Lifts a dark colour for legibility: anything below {@link #LEGIBILITY_FLOOR} perceived
     * brightness is blended 45% of the way toward white; brighter colours are untouched.
     */
    private static int readable(int rgb) {
        // Unpacks the red, green and blue bytes of a 0xRRGGBB value.
        int r = rgb >> 16 & 0xFF, g = rgb >> 8 & 0xFF, b = rgb & 0xFF;
        // Weighted brightness using the Rec. 601 luma coefficients. For 0x3A3A3A each channel is
        // 58, so the result is 58, below the floor of 90.
        double lum = 0.299 * r + 0.587 * g + 0.114 * b;
        // Colours at or above the floor are returned untouched, bits and all.
        if (lum >= LEGIBILITY_FLOOR) return rgb;
        double k = 0.45;
        // Each channel moves 45% of its distance to 255 and is truncated. A channel of 58 becomes
        // 146, so 0x3A3A3A turns into 0x929292.
        r = (int) (r + (255 - r) * k);
        g = (int) (g + (255 - g) * k);
        b = (int) (b + (255 - b) * k);
        return r << 16 | g << 8 | b;
    }

    /** True when any animal carries a variant other than the default (0). */
    private static boolean hasNonTemperate(List<PenAnimal> animals) {
        // Variant 0 is the default, which the temperature types read as temperate. A pen whose
        // animals all carry 0 therefore gets no variant line.
        for (PenAnimal a : animals) {
            if (a.color() != 0) return true;
        }
        return false;
    }

    /**
     * The next-thing line for a timed produce: {@code <label>} then the countdown, the
     * sentinel reading as "-", and zero or less as "any moment".
     */
    private static Component nextLine(String labelKey, int ticks) {
        // `Integer.MAX_VALUE` is the "nothing timed" sentinel left by `lines` when no adult
        // contributed a produce timer.
        Component when = ticks == Integer.MAX_VALUE ? Component.literal("-")
                : ticks <= 0 ? Component.translatable("pennedin.hud.any_moment")
                : Component.literal(PenLogic.formatTicks(ticks));
        return Component.translatable(labelKey).withStyle(ChatFormatting.WHITE)
                .append(when.copy().withStyle(ChatFormatting.YELLOW));
    }

    /** A panda pen's variant tally — brown in gold, the rest in white. */
    private static Component pandaLine(List<PenAnimal> animals) {
        // Keyed by the panda variant's serialized name, so different ids that map to the same
        // variant are counted together.
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (PenAnimal a : animals) {
            counts.merge(PenLogic.pandaVariant(a.color()).getSerializedName(), 1, Integer::sum);
        }
        List<Map.Entry<String, Integer>> sorted = new ArrayList<>(counts.entrySet());
        sorted.sort((x, y) -> y.getValue() - x.getValue());
        MutableComponent line = Component.empty();
        boolean first = true;
        for (Map.Entry<String, Integer> e : sorted) {
            if (!first) line.append(SEP);
            first = false;
            line.append(Component.literal(e.getValue() + " ")
                    .append(Component.translatable("pennedin.variant.panda." + e.getKey()))
                    .withStyle(e.getKey().equals("brown") ? ChatFormatting.GOLD : ChatFormatting.WHITE));
        }
        return line;
    }

    /** The eggs-waiting line. */
    private static Component eggsWaiting(int eggs) {
        return Component.translatable("pennedin.hud.eggs_waiting", eggs).withStyle(ChatFormatting.YELLOW);
    }

    /**
     * The pen's status lines.
     *
     * @param title include the pen's name line
     */
    public static List<Component> lines(PenContents contents, boolean title) {
        List<Component> out = new ArrayList<>();
        if (title) out.add(title(contents));
        // A missing type or an empty animal list both read as empty. Eggs can still be waiting
        // there, so they are reported too.
        if (contents.type().isEmpty() || contents.animals().isEmpty()) {
            out.add(Component.translatable("pennedin.hud.empty").withStyle(ChatFormatting.GRAY));
            if (contents.eggs() > 0) {
                out.add(eggsWaiting(contents.eggs()));
            }
            return out;
        }

        PenAnimalType type = contents.type().get();
        int adults = 0;
        int babies = 0;
        int ready = 0;
        // The `MAX_VALUE` start values mean "none seen" and only shrink through `Math.min`.
        int minBaby = Integer.MAX_VALUE;
        List<Integer> adultTimers = new ArrayList<>();
        int woolly = 0;
        int minWool = Integer.MAX_VALUE;
        int minProduce = Integer.MAX_VALUE;
        // Babies contribute only their grow timer. Adults contribute breeding timers, ready
        // counts, produce timers and, for sheep, wool state.
        for (PenAnimal a : contents.animals()) {
            if (a.baby()) {
                babies++;
                minBaby = Math.min(minBaby, a.timer());
            } else {
                adults++;
                adultTimers.add(a.timer());
                if (a.readyToBreed()) ready++;
                if (type.hasTimedProduce()) minProduce = Math.min(minProduce, a.produce());
                if (type == PenAnimalType.SHEEP) {
                    // For a shorn sheep, its produce value is taken as the regrowth timer. Unshorn
                    // adults are only counted as woolly.
                    if (a.sheared()) minWool = Math.min(minWool, a.produce());
                    else woolly++;
                }
            }
        }

        MutableComponent counts = Component.translatable("pennedin.hud.adults", adults)
                .withStyle(ChatFormatting.WHITE)
                .append(SEP)
                .append(Component.translatable("pennedin.hud.babies", babies).withStyle(ChatFormatting.AQUA));
        if (babies > 0) {
            // The shortest baby timer decides when the first baby grows up, and zero or less reads
            // as "any moment".
            Component when = minBaby <= 0 ? Component.translatable("pennedin.hud.any_moment") : Component.literal(PenLogic.formatTicks(minBaby));
            counts.append(Component.translatable("pennedin.hud.grows", when).withStyle(ChatFormatting.GRAY));
        }
        // Capacity compares the total head count, babies included, with the configured maximum.
        out.add(counts.append(SEP).append(Component.translatable(
                "pennedin.hud.capacity", adults + babies, PenConfig.maxAnimals()).withStyle(ChatFormatting.GRAY)));

        MutableComponent breed = Component.translatable("pennedin.hud.breed").withStyle(ChatFormatting.WHITE);
        // Breeding needs a pair, so fewer than two adults shows the "need two" notice.
        if (adults < 2) {
            breed.append(Component.translatable("pennedin.hud.breed_need_two").withStyle(ChatFormatting.GRAY));
        } else if (ready >= 2) {
            breed.append(Component.translatable("pennedin.hud.breed_ready", ready).withStyle(ChatFormatting.GREEN));
        } else {
            // Sorted ascending, index 1 is when a second adult becomes ready, which is when a pair
            // can breed. Timers of 100, 40 and 300 become 40, 100, 300, so 100 is shown. Index 1
            // always exists because this branch runs only with at least two adults.
            adultTimers.sort(Integer::compare);
            breed.append(Component.literal(PenLogic.formatTicks(adultTimers.get(1))).withStyle(ChatFormatting.YELLOW));
        }
        out.add(breed);

        switch (type) {
            case SHEEP -> {
                // Wool: shorn count among the adults, plus when the next one grows back.
                if (woolly < adults) {
                    MutableComponent wool = Component.translatable("pennedin.hud.sheared",
                            adults - woolly, adults).withStyle(ChatFormatting.WHITE);
                    if (minWool != Integer.MAX_VALUE) {
                        wool.append(SEP).append(Component.translatable("pennedin.hud.wool_regrow",
                                PenLogic.formatTicks(minWool)).withStyle(ChatFormatting.GRAY));
                    }
                    out.add(wool);
                }
                // The wool tally is built from all animals, so lambs are counted too.
                Component colours = woolColours(contents.animals());
                if (colours != null) out.add(colours);
            }
            case CHICKEN -> { // egg-layers but not milkable — still need eggs waiting
                // Chickens get a variant line only when some animal is not temperate. The eggs
                // line also appears here because this branch is separate from the empty-pen path.
                if (hasNonTemperate(contents.animals())) {
                    out.add(variantLine(type, contents.animals()));
                }
                if (contents.eggs() > 0) {
                    out.add(eggsWaiting(contents.eggs()));
                }
            }
            case COW, PIG -> {
                if (hasNonTemperate(contents.animals())) {
                    out.add(variantLine(type, contents.animals()));
                }
                // Cows and pigs share the variant logic, but only cows add the milkable note.
                if (type == PenAnimalType.COW) {
                    out.add(Component.translatable("pennedin.hud.milkable").withStyle(ChatFormatting.GRAY));
                }
            }
            case GOAT -> out.add(Component.translatable("pennedin.hud.milkable").withStyle(ChatFormatting.GRAY));
            case RABBIT -> out.add(variantLine(type, contents.animals()));
            case MOOSHROOM -> {
                out.add(variantLine(type, contents.animals()));
                out.add(Component.translatable("pennedin.hud.milk_and_stew").withStyle(ChatFormatting.GRAY));
            }
            case TURTLE -> out.add(Component.translatable("pennedin.hud.turtle_scutes").withStyle(ChatFormatting.GRAY));
            // `minProduce` is the soonest timer among the adults. With no adults it stays at the
            // sentinel and reads as "-".
            case SNIFFER -> out.add(nextLine("pennedin.hud.next_dig", minProduce));
            case ARMADILLO -> {
                out.add(nextLine("pennedin.hud.next_scute", minProduce));
                out.add(Component.translatable("pennedin.hud.brushable").withStyle(ChatFormatting.GRAY));
            }
            case PANDA -> {
                out.add(pandaLine(contents.animals()));
                out.add(Component.translatable("pennedin.hud.panda_sneeze").withStyle(ChatFormatting.GRAY));
            }
            // Any other type, such as hoglin or generic, adds no type-specific line.
            default -> {}
        }

        // Named animals: up to three names, then a count of the rest.
        List<String> names = new ArrayList<>();
        // Names are collected in the order the animals are listed.
        for (PenAnimal a : contents.animals()) {
            if (a.named()) names.add(a.name());
        }
        if (!names.isEmpty()) {
            // At most three names are joined. With five named animals, three are shown followed by
            // "+2".
            String shown = String.join(", ", names.subList(0, Math.min(3, names.size())));
            MutableComponent named = Component.translatable("pennedin.hud.named")
                    .withStyle(ChatFormatting.WHITE)
                    .append(Component.literal(shown).withStyle(ChatFormatting.LIGHT_PURPLE));
            if (names.size() > 3) {
                named.append(Component.literal(" +" + (names.size() - 3)).withStyle(ChatFormatting.GRAY));
            }
            out.add(named);
        }
        return out;
    }
}
