/*
 * Tests placing a pen item as a block and breaking it back into an item. A held stack carrying
 * contents and storage components is placed with Scene.placePen. The new block state and block
 * entity are then compared with those components. ServerPlayerGameMode.destroyBlock breaks the
 * pen, and drops collects the item entities nearby to check what came back. The second test covers
 * creative breaking: an empty pen whose settings were never changed drops nothing.
 */
package net.dorlalor.pennedin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ItemContainerContents;
import org.junit.jupiter.api.Test;
import net.dorlalor.pennedin.block.AnimalPenBlock;
import net.dorlalor.pennedin.block.AnimalPenBlockEntity;
import net.dorlalor.pennedin.pen.PenAnimal;
import net.dorlalor.pennedin.pen.PenAnimalType;
import net.dorlalor.pennedin.pen.PenContents;
import net.dorlalor.pennedin.pen.PenStorage;
import net.dorlalor.pennedin.pen.PenStyle;

class PlaceBreakTest {
    private final Scene scene = new Scene();

    /**
     * Collects the stacks of all item entities within 16 blocks of the player's bounding box.
     */
    private List<ItemStack> drops() {
        return scene.host.level.getEntitiesOfClass(ItemEntity.class, scene.host.player.getBoundingBox().inflate(16), e -> true)
                .stream().map(ItemEntity::getItem).toList();
    }

    @Test
    void aFilledPenPlacesWithItsLookAndContentsAndBreaksBackIntoAnItem() {
        ItemStack item = scene.hold(Scene.penItem(false));
        PenContents chickens = new PenContents(Optional.of(PenAnimalType.CHICKEN),
                List.of(new PenAnimal(false, 0, 500, 2, false, "Henny")), 9);
        item.set(ModRegistry.PEN_CONTENTS.get(), chickens);
        // Slot 0 holds 10 wheat seeds; the 3 given here is read back below as keepAdults.
        PenStorage storage = new PenStorage(ItemContainerContents.fromItems(List.of(new ItemStack(Items.WHEAT_SEEDS, 10))), 3, 5);
        item.set(ModRegistry.PEN_STORAGE.get(), storage);
        scene.host.player.setYRot(180);    // looking north, so the pen's front faces south
        AnimalPenBlockEntity pen = scene.placePen();
        // The block's style follows the animal type, and the block entity takes the item's
        // contents, inventory and keep-adults value. Placing the pen uses up the held stack.
        assertEquals(PenStyle.CHICKEN, pen.getBlockState().getValue(AnimalPenBlock.STYLE));
        assertEquals(Direction.SOUTH, pen.getBlockState().getValue(AnimalPenBlock.FACING));
        assertEquals(chickens, pen.snapshot());
        assertEquals(10, pen.inventory().getStackInSlot(0).getCount());
        assertEquals(3, pen.keepAdults());
        assertTrue(scene.held().isEmpty());

        // Breaking the pen drops an item that carries both components equal to those it was placed
        // with.
        ServerPlayerGameMode.destroyBlock(scene.host.player, Scene.PEN);
        assertTrue(scene.host.level.getBlockState(Scene.PEN).isAir());
        ItemStack dropped = drops().get(0);
        assertEquals(chickens, dropped.get(ModRegistry.PEN_CONTENTS.get()));
        assertEquals(storage, dropped.get(ModRegistry.PEN_STORAGE.get()));
    }

    @Test
    void creativeBreakingOfAnUntouchedEmptyPenDropsNothing() {
        // instabuild puts the player in creative building.
        scene.host.player.getAbilities().instabuild = true;
        scene.hold(Scene.penItem(false));
        scene.placePen();
        // A pen that was placed empty and never changed leaves no drop.
        ServerPlayerGameMode.destroyBlock(scene.host.player, Scene.PEN);
        assertEquals(List.of(), drops());

        scene.placePen();
        // Changing only keep-adults is enough to make the pen drop as an item.
        scene.pen().setKeepAdults(5);
        ServerPlayerGameMode.destroyBlock(scene.host.player, Scene.PEN);
        assertEquals(1, drops().size());
    }
}
