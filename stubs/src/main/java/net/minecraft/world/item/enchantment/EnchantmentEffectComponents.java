// Stand-in for Minecraft's EnchantmentEffectComponents: the effect kinds an enchantment can carry.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.component.DataComponentType;

public final class EnchantmentEffectComponents {
    private EnchantmentEffectComponents() {}

    /** Durability repaired per xp point. */
    public static final DataComponentType<Float> REPAIR_WITH_XP = DataComponentType.<Float>builder().build();
}
