/*
 * A shapeless crafting recipe that builds its normal result and then copies the pen contents and
 * pen storage components from animal pen items in the grid onto that result. Its serializer reuses
 * the vanilla shapeless codecs, wrapping each decoded ShapelessRecipe in this type and encoding
 * instances as plain shapeless recipes.
 */
package net.dorlalor.pennedin.recipe;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.ShapelessRecipe;
import net.dorlalor.pennedin.ModRegistry;
import net.dorlalor.pennedin.item.AnimalPenItem;

public class HopperPenRecipe extends ShapelessRecipe {

    /**
     * Copies group, category, result and ingredients from an already decoded shapeless recipe, so
     * this class adds no fields of its own to serialize.
     */
    public HopperPenRecipe(final ShapelessRecipe shapeless) {
        super(
                shapeless.getGroup(),
                shapeless.category(),
                shapeless.getResultItem(RegistryAccess.EMPTY),
                shapeless.getIngredients()
        );
    }

    @Override
    public ItemStack assemble(CraftingInput input, HolderLookup.Provider provider) {
        ItemStack result = super.assemble(input, provider);
        // Carry the pen's contents and storage over from any pen in the grid
        for (int i = 0; i < input.size(); i++) {
            // Each match overwrites the previous value, so if several pens carry the component,
            // the last one in grid order wins.
            if (input.getItem(i).getItem() instanceof AnimalPenItem && input.getItem(i).has(ModRegistry.PEN_CONTENTS.get()))
                result.set(ModRegistry.PEN_CONTENTS.get(), input.getItem(i).get(ModRegistry.PEN_CONTENTS.get()));
            // Checked separately from contents, so a pen with storage but no contents still passes
            // its storage on.
            if (input.getItem(i).getItem() instanceof AnimalPenItem && input.getItem(i).has(ModRegistry.PEN_STORAGE.get()))
                result.set(ModRegistry.PEN_STORAGE.get(), input.getItem(i).get(ModRegistry.PEN_STORAGE.get()));
        }

        return result;
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        return ModRegistry.HOPPER_PEN_RECIPE.get();
    }

    public static final class Serializer implements RecipeSerializer<HopperPenRecipe> {
        private static final RecipeSerializer<ShapelessRecipe> SHAPELESS = RecipeSerializer.SHAPELESS_RECIPE;

        private static final MapCodec<HopperPenRecipe> CODEC =
                SHAPELESS.codec().xmap(HopperPenRecipe::new, r -> r);

        private static final StreamCodec<RegistryFriendlyByteBuf, HopperPenRecipe> STREAM_CODEC =
                SHAPELESS.streamCodec().map(HopperPenRecipe::new, r -> r);

        @Override
        public MapCodec<HopperPenRecipe> codec() {
            return CODEC;
        }

        @Override
        public StreamCodec<RegistryFriendlyByteBuf, HopperPenRecipe> streamCodec() {
            return STREAM_CODEC;
        }
    }
}
