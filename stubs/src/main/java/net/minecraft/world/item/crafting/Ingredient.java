// Stand-in for Minecraft's Ingredient: an item, a tag ("#ns:tag") or a list of them, that a stack can match.
package net.minecraft.world.item.crafting;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.ItemStack;

public final class Ingredient implements Predicate<ItemStack> {
    private final List<String> entries;

    private Ingredient(List<String> entries) {
        this.entries = List.copyOf(entries);
    }

    public static Ingredient of(String... entries) {
        return new Ingredient(List.of(entries));
    }

    public static final Codec<Ingredient> CODEC = new Codec<>() {
        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Ingredient value) {
            List<T> list = new ArrayList<>();
            for (String e : value.entries) list.add(ops.createString(e));
            return DataResult.success(list.size() == 1 ? list.get(0) : ops.createList(list));
        }

        @Override
        public <T> DataResult<Ingredient> parse(DynamicOps<T> ops, T input) {
            DataResult<String> single = ops.getStringValue(input);
            if (single.isSuccess()) return DataResult.success(new Ingredient(List.of(single.getOrThrow())));
            // An empty list parses to an ingredient that matches nothing, where Minecraft rejects
            // empty ingredients.
            return Codec.STRING.listOf().parse(ops, input).map(Ingredient::new);
        }
    };

    @Override
    public boolean test(ItemStack stack) {
        if (stack.isEmpty()) return false;
        for (String e : entries) {
            // A "#" entry inside a list is read as a tag here, while Minecraft's list form takes
            // only item ids.
            if (e.startsWith("#") ? stack.is(TagKey.create(Registries.ITEM, Identifier.parse(e.substring(1))))
                    : stack.is(BuiltInRegistries.ITEM.getValue(Identifier.parse(e)))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return "Ingredient" + entries;
    }
}
