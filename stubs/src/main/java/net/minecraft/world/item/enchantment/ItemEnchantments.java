// Stand-in for Minecraft's ItemEnchantments: the enchantments on an item with their levels.
package net.minecraft.world.item.enchantment;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;

public final class ItemEnchantments {
    public static final ItemEnchantments EMPTY = new ItemEnchantments(Map.of());

    private static final Codec<Holder<Enchantment>> HOLDER_CODEC = Identifier.CODEC.flatXmap(
            id -> BuiltInRegistries.ENCHANTMENT.get(net.minecraft.resources.ResourceKey.create(
                    net.minecraft.core.registries.Registries.ENCHANTMENT, id))
                    .<DataResult<Holder<Enchantment>>>map(DataResult::success)
                    .orElseGet(() -> DataResult.error(() -> "Unknown enchantment " + id)),
            h -> DataResult.success(h.unwrapKey().orElseThrow().identifier()));

    public static final Codec<ItemEnchantments> CODEC = Codec.unboundedMap(Identifier.CODEC, Codec.intRange(1, 255))
            .xmap(ItemEnchantments::fromIds, ItemEnchantments::toIds);

    public static final StreamCodec<io.netty.buffer.ByteBuf, ItemEnchantments> STREAM_CODEC = ByteBufCodecs.fromCodec(CODEC);

    private final Map<Holder<Enchantment>, Integer> levels;

    private ItemEnchantments(Map<Holder<Enchantment>, Integer> levels) {
        this.levels = levels;
    }

    /**
     * Each id is looked up in the built-in enchantment registry, and an unknown id makes
     * getOrThrow throw here, where a Minecraft codec would return an error result instead.
     */
    private static ItemEnchantments fromIds(Map<Identifier, Integer> ids) {
        Map<Holder<Enchantment>, Integer> levels = new LinkedHashMap<>();
        ids.forEach((id, lvl) -> levels.put(HOLDER_CODEC.parse(com.mojang.serialization.JsonOps.INSTANCE,
                new com.google.gson.JsonPrimitive(id.toString())).getOrThrow(), lvl));
        return new ItemEnchantments(levels);
    }

    private Map<Identifier, Integer> toIds() {
        Map<Identifier, Integer> ids = new LinkedHashMap<>();
        levels.forEach((h, lvl) -> ids.put(h.unwrapKey().orElseThrow().identifier(), lvl));
        return ids;
    }

    public int getLevel(Holder<Enchantment> enchantment) {
        return levels.getOrDefault(enchantment, 0);
    }

    public Set<Holder<Enchantment>> keySet() {
        return levels.keySet();
    }

    public ItemEnchantments with(Holder<Enchantment> enchantment, int level) {
        Map<Holder<Enchantment>, Integer> copy = new LinkedHashMap<>(levels);
        if (level <= 0) copy.remove(enchantment);
        else copy.put(enchantment, level);
        return new ItemEnchantments(copy);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ItemEnchantments e && levels.equals(e.levels);
    }

    @Override
    public int hashCode() {
        return levels.hashCode();
    }

    @Override
    public String toString() {
        return "Enchantments" + toIds();
    }
}
