package net.dorlalor.pennedin.pen;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;

/**
 * Finds the experience fluid the modpack ships, by the #c:experience fluid tag.
 */
public final class PenFluids {
    private PenFluids() {
    }

    public static final TagKey<Fluid> EXPERIENCE =
            TagKey.create(Registries.FLUID, Identifier.fromNamespaceAndPath("c", "experience"));

    /** Millibuckets of experience fluid per experience point. */
    public static final int MB_PER_XP = 20;

    private static volatile Fluid xpFluid;
    /**
     * xpFluid is written before looked, so a thread that sees looked true also sees the result.
     * Two threads may both search, but both reach the same pick.
     */
    private static volatile boolean looked;

    /**
     * Null when no source fluid is in the tag.
     */
    public static Fluid xpFluid() {
        if (!looked) {
            // Lexicographically lowest id: a stable pick for a pack that registers several.
            Fluid best = null;
            String bestId = null;
            for (Fluid f : BuiltInRegistries.FLUID) {
                // Flowing variants are skipped; only a source fluid whose default state is tagged
                // qualifies.
                if (f == Fluids.EMPTY || !f.isSource(f.defaultFluidState()) || !f.defaultFluidState().is(EXPERIENCE)) {
                    continue;
                }
                String id = BuiltInRegistries.FLUID.getKey(f).toString();
                // Plain string order, so "a:xp" wins over "b:xp".
                if (bestId == null || id.compareTo(bestId) < 0) {
                    best = f;
                    bestId = id;
                }
            }
            xpFluid = best;
            looked = true;
        }
        return xpFluid;
    }

    /** Clears the cached lookup so the next call searches the registry again. */
    public static void forget() {
        // The old fluid stays in place until the next call searches again; call this after tags
        // change.
        looked = false;
    }
}
