// Stand-in for Minecraft's ItemStack: an item, a count and the components that differ from the item's defaults.
package net.minecraft.world.item;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.*;
import java.util.function.Consumer;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentGetter;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.ItemLike;
import net.neoforged.neoforge.common.ItemAbility;

public final class ItemStack implements DataComponentGetter {
    public static final ItemStack EMPTY = new ItemStack((Item) null, 0);

    /** Component changes against the item's defaults: a value, or a removal. */
    private static final Codec<Map<DataComponentType<?>, Optional<?>>> PATCH_CODEC = new Codec<>() {
        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, Map<DataComponentType<?>, Optional<?>> patch) {
            Map<String, T> out = new LinkedHashMap<>();
            for (var e : patch.entrySet()) {
                DataComponentType type = e.getKey();
                if (type.isTransient()) continue;
                String id = BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type).toString();
                if (e.getValue().isEmpty()) {
                    out.put("!" + id, ops.createMap(Map.of()));
                } else {
                    DataResult<T> value = type.codec().encodeStart(ops, e.getValue().get());
                    if (value.isError()) return (DataResult<T>) value;
                    out.put(id, value.getOrThrow());
                }
            }
            return DataResult.success(ops.createMap(out));
        }

        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public <T> DataResult<Map<DataComponentType<?>, Optional<?>>> parse(DynamicOps<T> ops, T input) {
            return ops.getMap(input).flatMap(map -> {
                Map<DataComponentType<?>, Optional<?>> patch = new LinkedHashMap<>();
                for (var e : map.entrySet()) {
                    boolean removed = e.getKey().startsWith("!");
                    Identifier id = Identifier.tryParse(removed ? e.getKey().substring(1) : e.getKey());
                    DataComponentType type = id == null ? null : BuiltInRegistries.DATA_COMPONENT_TYPE.getOptional(id).orElse(null);
                    if (type == null || type.isTransient()) return DataResult.error(() -> "Unknown component " + e.getKey());
                    if (removed) {
                        patch.put(type, Optional.empty());
                    } else {
                        DataResult<?> value = type.codec().parse(ops, e.getValue());
                        if (value.isError()) return (DataResult) value;
                        patch.put(type, Optional.of(value.getOrThrow()));
                    }
                }
                return DataResult.success(patch);
            });
        }
    };

    private static final Codec<Item> ITEM_CODEC = Identifier.CODEC.flatXmap(
            id -> BuiltInRegistries.ITEM.getOptional(id).map(DataResult::success)
                    .orElseGet(() -> DataResult.error(() -> "Unknown item " + id)),
            item -> DataResult.success(BuiltInRegistries.ITEM.getKey(item)));

    public static final Codec<ItemStack> CODEC = RecordCodecBuilder.create(i -> i.group(
            ITEM_CODEC.fieldOf("id").forGetter(ItemStack::getItem),
            Codec.intRange(1, 99).optionalFieldOf("count", 1).forGetter(ItemStack::getCount),
            PATCH_CODEC.optionalFieldOf("components", Map.of()).forGetter(s -> s.patch)
    ).apply(i, (item, count, patch) -> new ItemStack(item, count, new LinkedHashMap<>(patch))));

    /** Empty stacks as an empty map. */
    public static final Codec<ItemStack> OPTIONAL_CODEC = new Codec<>() {
        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, ItemStack stack) {
            return stack.isEmpty() ? DataResult.success(ops.createMap(Map.of())) : CODEC.encodeStart(ops, stack);
        }

        @Override
        public <T> DataResult<ItemStack> parse(DynamicOps<T> ops, T input) {
            var map = ops.getMap(input);
            return map.isSuccess() && map.getOrThrow().isEmpty() ? DataResult.success(EMPTY) : CODEC.parse(ops, input);
        }
    };

    /**
     * Writes the item and each component type as a text id with one presence flag per component,
     * unlike the game, which writes numeric registry ids and lists added and removed components
     * apart.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> OPTIONAL_STREAM_CODEC = StreamCodec.of(
            (buf, stack) -> {
                ByteBufCodecs.VAR_INT.encode(buf, stack.getCount());
                if (stack.isEmpty()) return;
                Identifier.STREAM_CODEC.encode(buf, BuiltInRegistries.ITEM.getKey(stack.getItem()));
                ByteBufCodecs.VAR_INT.encode(buf, stack.patch.size());
                for (var e : stack.patch.entrySet()) encodeComponent(buf, e.getKey(), e.getValue());
            },
            buf -> {
                int count = ByteBufCodecs.VAR_INT.decode(buf);
                if (count <= 0) return EMPTY;
                Item item = BuiltInRegistries.ITEM.getValue(Identifier.STREAM_CODEC.decode(buf));
                Map<DataComponentType<?>, Optional<?>> patch = new LinkedHashMap<>();
                for (int n = ByteBufCodecs.VAR_INT.decode(buf); n > 0; n--) {
                    DataComponentType<?> type = BuiltInRegistries.DATA_COMPONENT_TYPE.getValue(
                            Identifier.parse(ByteBufCodecs.STRING_UTF8.decode(buf)));
                    patch.put(type, ByteBufCodecs.BOOL.decode(buf)
                            ? Optional.of(type.streamCodec().decode(buf)) : Optional.empty());
                }
                return new ItemStack(item, count, patch);
            });
    /**
     * Accepts empty stacks, unlike the game's STREAM_CODEC, which refuses to encode or decode one.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> STREAM_CODEC = OPTIONAL_STREAM_CODEC;

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void encodeComponent(RegistryFriendlyByteBuf buf, DataComponentType type, Optional<?> value) {
        ByteBufCodecs.STRING_UTF8.encode(buf, BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type).toString());
        ByteBufCodecs.BOOL.encode(buf, value.isPresent());
        value.ifPresent(v -> ((StreamCodec) type.streamCodec()).encode(buf, v));
    }

    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Optional<?>> patch;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this(item == null ? null : item.asItem(), count, new LinkedHashMap<>());
    }

    private ItemStack(Item item, int count, Map<DataComponentType<?>, Optional<?>> patch) {
        this.item = item;
        this.count = count;
        this.patch = patch;
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public Holder<Item> getItemHolder() {
        return getItem().builtInRegistryHolder();
    }

    public boolean isEmpty() {
        return item == null || item == Items.AIR || count <= 0;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void grow(int n) {
        setCount(count + n);
    }

    public void shrink(int n) {
        grow(-n);
    }

    /** Uses up items unless the entity is a creative player. */
    public void consume(int n, LivingEntity entity) {
        if (!(entity instanceof Player p && p.hasInfiniteMaterials())) shrink(n);
    }

    public ItemStack split(int n) {
        ItemStack part = copyWithCount(Math.min(n, getCount()));
        shrink(part.getCount());
        return part;
    }

    public ItemStack copy() {
        return isEmpty() ? EMPTY : new ItemStack(item, count, new LinkedHashMap<>(patch));
    }

    public ItemStack copyWithCount(int n) {
        ItemStack copy = copy();
        if (!copy.isEmpty()) copy.setCount(n);
        return copy;
    }

    public boolean is(Item other) {
        return getItem() == other;
    }

    public boolean is(TagKey<Item> tag) {
        return getItemHolder().is(tag);
    }

    public int getMaxStackSize() {
        return getOrDefault(DataComponents.MAX_STACK_SIZE, 1);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) {
        if (isEmpty()) return null;
        Optional<?> changed = patch.get(type);
        return changed != null ? (T) changed.orElse(null) : item.components().get(type);
    }

    public boolean has(DataComponentType<?> type) {
        return get(type) != null;
    }

    /** Sets a component and returns the previous value. */
    public <T> T set(DataComponentType<T> type, T value) {
        if (isEmpty()) return null;
        T old = get(type);
        if (value == null) return remove(type);
        if (Objects.equals(item.components().get(type), value)) patch.remove(type);
        else patch.put(type, Optional.of(value));
        return old;
    }

    public <T> T remove(DataComponentType<? extends T> type) {
        T old = get(type);
        if (item.components().has(type)) patch.put(type, Optional.empty());
        else patch.remove(type);
        return old;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void applyComponents(DataComponentMap components) {
        for (DataComponentType type : components.keySet()) set(type, components.get(type));
    }

    public boolean isDamageableItem() {
        return has(DataComponents.MAX_DAMAGE) && has(DataComponents.DAMAGE);
    }

    public boolean isDamaged() {
        return isDamageableItem() && getDamageValue() > 0;
    }

    public int getDamageValue() {
        return getOrDefault(DataComponents.DAMAGE, 0);
    }

    /**
     * Only floored at 0, unlike the game, which also caps damage at the maximum.
     */
    public void setDamageValue(int damage) {
        set(DataComponents.DAMAGE, Math.max(0, damage));
    }

    public int getMaxDamage() {
        return getOrDefault(DataComponents.MAX_DAMAGE, 0);
    }

    /** Wears the item; at full wear it breaks and the stack shrinks. Creative players cause no wear. */
    public void hurtAndBreak(int amount, ServerLevel level, ServerPlayer player, Consumer<Item> onBreak) {
        if (!isDamageableItem() || amount <= 0 || (player != null && player.hasInfiniteMaterials())) return;
        // Takes the full amount, unlike the game, which first lets enchantments such as Unbreaking
        // reduce it.
        int damage = getDamageValue() + amount;
        setDamageValue(damage);
        if (damage >= getMaxDamage()) {
            Item broken = getItem();
            shrink(1);
            onBreak.accept(broken);
        }
    }

    public void hurtAndBreak(int amount, LivingEntity entity, InteractionHand hand) {
        // Wears the item even outside a server level and does nothing more when it breaks, unlike
        // the game, which skips such calls and plays break effects through the entity.
        hurtAndBreak(amount, entity.level() instanceof ServerLevel sl ? sl : null,
                entity instanceof ServerPlayer sp ? sp : null, broken -> {});
    }

    public boolean canPerformAction(ItemAbility ability) {
        return !isEmpty() && item.canPerformAction(this, ability);
    }

    public void enchant(Holder<Enchantment> enchantment, int level) {
        set(DataComponents.ENCHANTMENTS, getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY).with(enchantment, level));
    }

    public Component getHoverName() {
        // Ignores a custom name, unlike the game, which shows one ahead of the item's own name.
        return getItem().getName(this);
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        if (a.isEmpty() || b.isEmpty()) return a.isEmpty() && b.isEmpty();
        return a.item == b.item && a.patch.equals(b.patch);
    }

    public static int hashItemAndComponents(ItemStack stack) {
        return stack.isEmpty() ? 0 : 31 * stack.item.hashCode() + stack.patch.hashCode();
    }

    public static boolean matches(ItemStack a, ItemStack b) {
        return a.getCount() == b.getCount() && isSameItemSameComponents(a, b);
    }

    @Override
    public String toString() {
        return getCount() + " " + getItem() + (patch.isEmpty() ? "" : " " + patch);
    }
}
