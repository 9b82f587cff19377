// Stand-in for Minecraft's BiomeTags: the vanilla biome tags the mod reads.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.biome.Biome;

/**
 * Declares only three of the many biome tags in Minecraft's BiomeTags, each in the default
 * namespace.
 */
public final class BiomeTags {
    private BiomeTags() {}

    public static final TagKey<Biome> IS_NETHER = create("is_nether");
    public static final TagKey<Biome> IS_BEACH = create("is_beach");
    public static final TagKey<Biome> IS_JUNGLE = create("is_jungle");

    private static TagKey<Biome> create(String name) {
        return TagKey.create(Registries.BIOME, Identifier.withDefaultNamespace(name));
    }
}
