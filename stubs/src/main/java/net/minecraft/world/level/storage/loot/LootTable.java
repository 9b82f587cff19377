// Stand-in for Minecraft's LootTable: pools of weighted item entries with counts, read from data JSON.
package net.minecraft.world.level.storage.loot;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

public final class LootTable {
    /** A count: a number, or {"min": a, "max": b} rolled evenly. */
    record Count(int min, int max) {
        /**
         * Reads a number or a min/max pair, both as whole counts; Minecraft's other number
         * providers, such as binomial, are not understood here.
         */
        static final Codec<Count> CODEC = new Codec<>() {
            @Override
            public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Count c) {
                return DataResult.success(c.min == c.max ? ops.createInt(c.min)
                        : ops.createMap(java.util.Map.of("min", ops.createInt(c.min), "max", ops.createInt(c.max))));
            }

            @Override
            public <T> DataResult<Count> parse(DynamicOps<T> ops, T input) {
                var n = ops.getNumberValue(input);
                if (n.isSuccess()) return DataResult.success(new Count(n.getOrThrow().intValue(), n.getOrThrow().intValue()));
                return RANGE.parse(ops, input);
            }
        };
        static final Codec<Count> RANGE = RecordCodecBuilder.create(i -> i.group(
                Codec.FLOAT.fieldOf("min").forGetter(c -> (float) c.min),
                Codec.FLOAT.fieldOf("max").forGetter(c -> (float) c.max)).apply(i, (a, b) -> new Count(a.intValue(), b.intValue())));

        int roll(RandomSource random) {
            return min + random.nextInt(max - min + 1);
        }
    }

    /** set_count sets the count; furnace_smelt cooks the drop of a burning victim. */
    record Function(String function, Optional<Count> count) {
        static final Codec<Function> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.STRING.fieldOf("function").forGetter(Function::function),
                Count.CODEC.optionalFieldOf("count").forGetter(Function::count)).apply(i, Function::new));
    }

    record Entry(Identifier name, int weight, List<Function> functions) {
        static final Codec<Entry> CODEC = RecordCodecBuilder.create(i -> i.group(
                Identifier.CODEC.fieldOf("name").forGetter(Entry::name),
                Codec.INT.optionalFieldOf("weight", 1).forGetter(Entry::weight),
                Function.CODEC.listOf().optionalFieldOf("functions", List.of()).forGetter(Entry::functions)
        ).apply(i, Entry::new));

        ItemStack create(LootParams params, RandomSource random) {
            Item item = BuiltInRegistries.ITEM.getValue(name);
            int count = 1;
            // Only set_count and furnace_smelt act; other functions are skipped. furnace_smelt
            // swaps in a cooked_ item by name and checks for a burning victim itself, where
            // Minecraft smelts by recipe and leaves the fire check to a condition.
            for (Function f : functions) {
                String fn = f.function().replace("minecraft:", "");
                if (fn.equals("set_count") && f.count().isPresent()) count = f.count().get().roll(random);
                Entity victim = params.getParameter(LootContextParams.THIS_ENTITY);
                if (fn.equals("furnace_smelt") && victim != null && victim.isOnFire()) {
                    Identifier id = BuiltInRegistries.ITEM.getKey(item);
                    item = BuiltInRegistries.ITEM.getOptional(id.withPath("cooked_" + id.getPath())).orElse(item);
                }
            }
            return new ItemStack(item, count);
        }
    }

    record Pool(int rolls, List<Entry> entries) {
        static final Codec<Pool> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.INT.optionalFieldOf("rolls", 1).forGetter(Pool::rolls),
                Entry.CODEC.listOf().fieldOf("entries").forGetter(Pool::entries)).apply(i, Pool::new));
    }

    public static final Codec<LootTable> DIRECT_CODEC = RecordCodecBuilder.create(i -> i.group(
            Pool.CODEC.listOf().optionalFieldOf("pools", List.of()).forGetter(t -> t.pools)).apply(i, LootTable::new));

    public static final LootTable EMPTY = new LootTable(List.of());

    private final List<Pool> pools;

    private LootTable(List<Pool> pools) {
        this.pools = pools;
    }

    public List<ItemStack> getRandomItems(LootParams params) {
        RandomSource random = params.getLevel().getRandom();
        List<ItemStack> out = new ArrayList<>();
        for (Pool pool : pools) {
            // Weights are used as given and the luck is never read, unlike Minecraft, where
            // quality times luck adjusts each weight.
            int total = pool.entries().stream().mapToInt(Entry::weight).sum();
            for (int r = 0; r < pool.rolls() && total > 0; r++) {
                int pick = random.nextInt(total);
                for (Entry e : pool.entries()) {
                    if ((pick -= e.weight()) < 0) {
                        ItemStack stack = e.create(params, random);
                        if (!stack.isEmpty()) out.add(stack);
                        break;
                    }
                }
            }
        }
        return out;
    }
}
