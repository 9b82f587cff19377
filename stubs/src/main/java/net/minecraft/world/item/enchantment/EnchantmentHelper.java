// Stand-in for Minecraft's EnchantmentHelper: reads an item's enchantments and their effects.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;

public final class EnchantmentHelper {
    private EnchantmentHelper() {}

    public static int getItemEnchantmentLevel(Holder<Enchantment> enchantment, ItemStack stack) {
        return stack.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY).getLevel(enchantment);
    }

    public static boolean has(ItemStack stack, DataComponentType<?> effect) {
        for (Holder<Enchantment> e : stack.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY).keySet()) {
            if (e.value().effects().has(effect)) return true;
        }
        return false;
    }

    /** Durability the xp can repair on this item. */
    public static int modifyDurabilityToRepairFromXp(ServerLevel level, ItemStack stack, int xp) {
        float repair = 0;
        for (Holder<Enchantment> e : stack.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY).keySet()) {
            // The level argument and enchantment levels go unused here; Minecraft instead computes
            // the repair effect from each enchantment's level.
            Float perXp = e.value().effects().get(EnchantmentEffectComponents.REPAIR_WITH_XP);
            if (perXp != null) repair += perXp * xp;
        }
        return (int) repair;
    }
}
