// Stand-in for NeoForge's Tags: the common (c:) tags the mod reads.
package net.neoforged.neoforge.common;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.biome.Biome;

public final class Tags {
    private Tags() {}

    public static final class Items {
        private Items() {}

        public static final TagKey<Item> TOOLS_SHEAR = TagKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("c", "tools/shear"));
        public static final TagKey<Item> TOOLS_BRUSH = TagKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("c", "tools/brush"));
    }

    public static final class Biomes {
        private Biomes() {}

        public static final TagKey<Biome> IS_NETHER = biome("is_nether");
        public static final TagKey<Biome> IS_SNOWY = biome("is_snowy");
        public static final TagKey<Biome> IS_ICY = biome("is_icy");
        public static final TagKey<Biome> IS_MOUNTAIN = biome("is_mountain");
        public static final TagKey<Biome> IS_BEACH = biome("is_beach");
        public static final TagKey<Biome> IS_SWAMP = biome("is_swamp");
        public static final TagKey<Biome> IS_JUNGLE = biome("is_jungle");
        public static final TagKey<Biome> IS_DESERT = biome("is_desert");
        public static final TagKey<Biome> IS_BADLANDS = biome("is_badlands");

        private static TagKey<Biome> biome(String name) {
            return TagKey.create(Registries.BIOME, Identifier.fromNamespaceAndPath("c", name));
        }
    }
}
