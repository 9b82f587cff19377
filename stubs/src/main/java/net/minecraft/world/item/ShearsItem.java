// Stand-in for Minecraft's ShearsItem: shears, which can shear.
package net.minecraft.world.item;

import net.neoforged.neoforge.common.ItemAbilities;
import net.neoforged.neoforge.common.ItemAbility;

public class ShearsItem extends Item {
    public ShearsItem(Properties properties) {
        super(properties);
    }

    @Override
    public boolean canPerformAction(ItemStack stack, ItemAbility ability) {
        // Only harvesting counts; NeoForge shears support more abilities.
        return ability == ItemAbilities.SHEARS_HARVEST;
    }
}
