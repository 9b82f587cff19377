// Stand-in for Minecraft's Bootstrap: fills the built-in and data-driven registries once.
package net.minecraft.server;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.animal.chicken.ChickenVariant;
import net.minecraft.world.entity.animal.cow.CowVariant;
import net.minecraft.world.entity.animal.pig.PigVariant;

public final class Bootstrap {
    private Bootstrap() {}

    private static boolean done;

    public static void bootStrap() {
        if (done) return;
        done = true;
        net.minecraft.core.component.DataComponents.bootstrap();
        for (String v : new String[] {"temperate", "warm", "cold"}) {
            // Variants go into built-in registries here under bare names, whereas Minecraft loads
            // cow, pig and chicken variants as data-driven registry entries.
            BuiltInRegistries.COW_VARIANT.register(Identifier.withDefaultNamespace(v), new CowVariant(v));
            BuiltInRegistries.PIG_VARIANT.register(Identifier.withDefaultNamespace(v), new PigVariant(v));
            BuiltInRegistries.CHICKEN_VARIANT.register(Identifier.withDefaultNamespace(v), new ChickenVariant(v));
        }
        net.minecraft.world.level.block.Blocks.bootstrap();
        net.minecraft.world.item.Items.bootstrap();
        net.minecraft.world.level.material.Fluids.bootstrap();
        net.minecraft.world.entity.EntityType.bootstrap();
        net.minecraft.world.level.biome.Biome.bootstrap();
        net.minecraft.world.item.enchantment.Enchantments.bootstrap();
        net.minecraft.world.item.CreativeModeTabs.bootstrap();
        net.minecraft.world.item.crafting.RecipeSerializer.SHAPELESS_RECIPE.codec();
    }
}
