// Stand-in for Minecraft's Enchantment: data whose effects are components (e.g. repair with xp).
package net.minecraft.world.item.enchantment;

import net.minecraft.core.component.DataComponentMap;

public record Enchantment(int maxLevel, DataComponentMap effects) {}
