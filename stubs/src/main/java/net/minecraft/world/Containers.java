// Stand-in for Minecraft's Containers: dropping stacks into the level.
package net.minecraft.world;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class Containers {
    private Containers() {}

    public static void dropItemStack(Level level, double x, double y, double z, ItemStack stack) {
        if (stack.isEmpty()) return;
        // This stub drops the whole stack as one entity at the exact point; Minecraft's version
        // splits it into random-sized pieces with random offsets and motion.
        ItemEntity item = new ItemEntity(level, x, y, z, stack.copy());
        item.setDefaultPickUpDelay();
        level.addFreshEntity(item);
        stack.setCount(0);
    }
}
