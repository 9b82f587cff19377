/*
 * Holds the mod's item tag keys and three item checks: whether a stack must be kept out of pen
 * output, and whether it counts as shears or as a brush. The tool checks accept either a vanilla
 * item or ability or a NeoForge common tag, so modded tools in those tags also count.
 */
package net.dorlalor.pennedin;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.common.ItemAbilities;
import net.neoforged.neoforge.common.Tags;

/**
 * Shared tag keys and item predicates.
 */
public final class PenTags {

    private PenTags() {}

    public static final TagKey<Item> BUTCHER_WEAPONS =
            TagKey.create(Registries.ITEM, PennedIn.id("butcher_weapons"));

    /** Items for pens to never put in their output. */
    public static final TagKey<Item> NEVER_OUTPUT =
            TagKey.create(Registries.ITEM, PennedIn.id("never_output"));

    public static boolean neverOutput(ItemStack stack) {
        // Empty stacks are never filtered, and the registry lookup is skipped for them.
        if (stack.isEmpty()) return false;
        if (stack.is(NEVER_OUTPUT)) return true;
        // Config entries add item ids on top of the tag.
        String id = BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
        return PenConfig.neverOutputItems().contains(id);
    }

    public static boolean isShears(ItemStack stack) {
        // Either the shears-harvest ability or the common shears tag is enough.
        return stack.canPerformAction(ItemAbilities.SHEARS_HARVEST) || stack.is(Tags.Items.TOOLS_SHEAR);
    }

    public static boolean isBrush(ItemStack stack) {
        return stack.is(Items.BRUSH) || stack.is(Tags.Items.TOOLS_BRUSH);
    }
}
