/*
 * Checks the crafting recipe that turns an animal pen and a hopper into a hopper pen. craft fills
 * a 3 by 3 grid with the pen in the centre and the hopper below it. It asks the server's recipe
 * manager for a match, checks that the match is a HopperPenRecipe, and assembles the result. The
 * test shows that contents and storage carry over to the result, that an empty pen crafts into a
 * plain hopper pen, and that a hopper above a chest matches no recipe.
 */
package net.dorlalor.pennedin;

import static net.dorlalor.pennedin.Scene.adult;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.RegistryAccess;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.item.crafting.CraftingInput;
import org.junit.jupiter.api.Test;
import net.dorlalor.pennedin.pen.PenAnimalType;
import net.dorlalor.pennedin.pen.PenContents;
import net.dorlalor.pennedin.pen.PenStorage;
import net.dorlalor.pennedin.recipe.HopperPenRecipe;

class RecipeTest {

    private static ItemStack craft(Scene scene, ItemStack pen) {
        // The grid is a mutable list of nine empty stacks. In row-major order, index 4 is the
        // centre and index 7 the slot below it.
        List<ItemStack> grid = new java.util.ArrayList<>(Collections.nCopies(9, ItemStack.EMPTY));
        grid.set(4, pen);
        grid.set(7, new ItemStack(Items.HOPPER));
        CraftingInput input = CraftingInput.of(3, 3, grid);
        // orElseThrow makes the test fail here if nothing matches.
        var recipe = scene.host.server.getRecipeManager().getRecipeFor(input, scene.host.level).orElseThrow();
        assertTrue(recipe instanceof HopperPenRecipe);
        return recipe.assemble(input, RegistryAccess.EMPTY);
    }

    @Test
    void anAnimalPenCraftedWithAHopperKeepsItsAnimalsAndStorage() {
        Scene scene = new Scene();
        ItemStack pen = Scene.penItem(false);
        PenContents cows = new PenContents(Optional.of(PenAnimalType.COW), List.of(adult(0), adult(0)), 2);
        PenStorage storage = new PenStorage(ItemContainerContents.fromItems(List.of(new ItemStack(Items.WHEAT, 3))), 2, 12);
        pen.set(ModRegistry.PEN_CONTENTS.get(), cows);
        pen.set(ModRegistry.PEN_STORAGE.get(), storage);
        ItemStack hopperPen = craft(scene, pen);
        assertTrue(hopperPen.is(ModRegistry.HOPPER_PEN_ITEM.get()));
        assertEquals(cows, hopperPen.get(ModRegistry.PEN_CONTENTS.get()));
        assertEquals(storage, hopperPen.get(ModRegistry.PEN_STORAGE.get()));

        // A pen with no components gives a hopper pen with no components.
        ItemStack plain = craft(scene, Scene.penItem(false));
        assertTrue(plain.is(ModRegistry.HOPPER_PEN_ITEM.get()));
        assertFalse(plain.has(ModRegistry.PEN_CONTENTS.get()) || plain.has(ModRegistry.PEN_STORAGE.get()));
        // A 1 by 2 grid with a hopper over a chest must match nothing.
        assertTrue(scene.host.server.getRecipeManager().getRecipeFor(CraftingInput.of(1, 2,
                List.of(new ItemStack(Items.HOPPER), new ItemStack(Items.CHEST))), scene.host.level).isEmpty());
    }
}
