// Stand-in for Minecraft's Enchantments: the keys of the enchantments the stand-in registers.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class Enchantments {
    private Enchantments() {}

    public static final ResourceKey<Enchantment> MENDING = key("mending");
    public static final ResourceKey<Enchantment> FIRE_ASPECT = key("fire_aspect");
    public static final ResourceKey<Enchantment> LOOTING = key("looting");

    private static ResourceKey<Enchantment> key(String name) {
        return ResourceKey.create(Registries.ENCHANTMENT, Identifier.withDefaultNamespace(name));
    }

    /**
     * Enchantments here sit in a built-in registry with fixed max levels, while in Minecraft they
     * are data-pack entries of a dynamic registry.
     */
    public static void bootstrap() {
        // Mending repairs two durability per xp point.
        register(MENDING, new Enchantment(1, DataComponentMap.builder().set(EnchantmentEffectComponents.REPAIR_WITH_XP, 2f).build()));
        register(FIRE_ASPECT, new Enchantment(2, DataComponentMap.EMPTY));
        register(LOOTING, new Enchantment(3, DataComponentMap.EMPTY));
    }

    private static void register(ResourceKey<Enchantment> key, Enchantment enchantment) {
        BuiltInRegistries.ENCHANTMENT.register(key.identifier(), enchantment);
    }
}
