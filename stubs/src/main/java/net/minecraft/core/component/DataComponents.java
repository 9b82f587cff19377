// Stand-in for Minecraft's DataComponents: the vanilla component types the mod and the stand-in use.
package net.minecraft.core.component;

import com.mojang.serialization.Codec;
import java.util.function.UnaryOperator;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.animal.chicken.ChickenVariant;
import net.minecraft.world.entity.animal.cow.CowVariant;
import net.minecraft.world.entity.animal.cow.MushroomCow;
import net.minecraft.world.entity.animal.pig.PigVariant;
import net.minecraft.world.entity.animal.rabbit.Rabbit;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.item.enchantment.ItemEnchantments;

public final class DataComponents {
    private DataComponents() {}

    private static final java.util.Map<String, DataComponentType<?>> PENDING = new java.util.LinkedHashMap<>();

    public static final DataComponentType<Integer> MAX_STACK_SIZE = register("max_stack_size",
            b -> b.persistent(Codec.intRange(1, 99)).networkSynchronized(ByteBufCodecs.VAR_INT));
    public static final DataComponentType<Integer> MAX_DAMAGE = register("max_damage",
            b -> b.persistent(Codec.intRange(1, Integer.MAX_VALUE)).networkSynchronized(ByteBufCodecs.VAR_INT));
    public static final DataComponentType<Integer> DAMAGE = register("damage",
            b -> b.persistent(Codec.intRange(0, Integer.MAX_VALUE)).networkSynchronized(ByteBufCodecs.VAR_INT));
    public static final DataComponentType<ItemEnchantments> ENCHANTMENTS = register("enchantments",
            b -> b.persistent(ItemEnchantments.CODEC).networkSynchronized(ItemEnchantments.STREAM_CODEC));
    public static final DataComponentType<ItemContainerContents> CONTAINER = register("container",
            b -> b.persistent(ItemContainerContents.CODEC).networkSynchronized(ItemContainerContents.STREAM_CODEC));
    // Entity variants; entities save them with their own data.
    public static final DataComponentType<Holder<CowVariant>> COW_VARIANT = register("cow/variant", b -> b);
    /**
     * Like cow/variant above, these carry no save or network codec here, while the game gives its
     * variant components both.
     */
    public static final DataComponentType<Holder<PigVariant>> PIG_VARIANT = register("pig/variant", b -> b);
    public static final DataComponentType<Holder<ChickenVariant>> CHICKEN_VARIANT = register("chicken/variant", b -> b);
    public static final DataComponentType<MushroomCow.Variant> MOOSHROOM_VARIANT = register("mooshroom/variant", b -> b);
    public static final DataComponentType<Rabbit.Variant> RABBIT_VARIANT = register("rabbit/variant", b -> b);

    // Registered once every field is set, since registering boots the registries, whose items read these.
    static {
        for (var e : PENDING.entrySet()) {
            BuiltInRegistries.DATA_COMPONENT_TYPE.register(Identifier.withDefaultNamespace(e.getKey()), e.getValue());
        }
    }

    private static <T> DataComponentType<T> register(String name, UnaryOperator<DataComponentType.Builder<T>> op) {
        DataComponentType<T> type = op.apply(DataComponentType.builder()).build();
        PENDING.put(name, type);
        return type;
    }

    public static void bootstrap() {}
}
