/*
 * Tests what happens when a player clicks a placed pen while holding different items. Each test
 * places a plain pen through placed, which calls Scene.placePen. It then calls use, which sets
 * sneaking, puts the stack in the main hand and clicks the top of the pen block. Assertions check
 * the block entity's animals, eggs and xp, the player's held stack and inventory, and the overlay
 * messages read through Scene.messages. Sneaking turns an action on one pair or animal into an
 * action on all of them. When the pen has no use for the item, sneaking lets the item act on its
 * own.
 */
package net.dorlalor.pennedin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import static net.dorlalor.pennedin.Scene.adult;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;
import net.dorlalor.pennedin.block.AnimalPenBlockEntity;
import net.dorlalor.pennedin.menu.HopperPenMenu;
import net.dorlalor.pennedin.pen.PenAnimal;
import net.dorlalor.pennedin.pen.PenAnimalType;
import net.dorlalor.pennedin.pen.PenContents;

class PenUseTest {
    private final Scene scene = new Scene();

    /**
     * Always places a plain pen, not a hopper pen, with this animal type, egg count and animal
     * list.
     */
    private AnimalPenBlockEntity placed(PenAnimalType type, int eggs, PenAnimal... animals) {
        return scene.placePen(false, type, eggs, animals);
    }

    /**
     * Sneaking is set before the click because the pen reads it when it chooses between one target
     * and all of them.
     */
    private void use(ItemStack stack, boolean sneaking) {
        scene.host.player.setShiftKeyDown(sneaking);
        scene.hold(stack);
        scene.clickBlock(Scene.PEN);
    }

    @Test
    void aPenItemOfTheSameKindMerges() {
        AnimalPenBlockEntity pen = placed(PenAnimalType.COW, 0, adult(0));
        ItemStack cows = Scene.penItem(false);
        cows.set(ModRegistry.PEN_CONTENTS.get(), new PenContents(Optional.of(PenAnimalType.COW), List.of(adult(0), adult(0)), 4));
        // The item's two cows join the one in the pen, 1 + 2 = 3, and its 4 eggs move over. The
        // contents component is then removed from the item.
        use(cows, false);
        assertEquals(3, pen.animalsView().size());
        assertEquals(4, pen.eggCount());
        assertNull(cows.get(ModRegistry.PEN_CONTENTS.get()));

        ItemStack sheep = Scene.penItem(false);
        sheep.set(ModRegistry.PEN_CONTENTS.get(), new PenContents(Optional.of(PenAnimalType.SHEEP), List.of(adult(0)), 0));
        // An item holding a different animal type is refused, and the message names the pen's
        // type.
        use(sheep, false);
        assertEquals(List.of("This pen only holds Cows"), scene.messages());
    }

    @Test
    void sneakingWithAnItemThePenHasNoUseForUsesTheItem() {
        placed(PenAnimalType.COW, 0, adult(0));
        BlockPos top = Scene.PEN.relative(Direction.UP);
        // The pen has no use for a chest, so sneaking lets the chest place itself on top of the
        // pen.
        use(new ItemStack(Items.CHEST), true);
        assertTrue(scene.host.level.getBlockState(top).is(Blocks.CHEST));
        // Clearing the chest frees the same spot for the next placement.
        scene.host.level.removeBlock(top, false);
        use(Scene.penItem(false), true);    // an empty pen item has nothing to merge
        // The empty pen item is placed as a new pen on top instead of being merged, and no menu
        // opens.
        assertTrue(scene.host.level.getBlockEntity(top) instanceof AnimalPenBlockEntity);
        assertNull(scene.host.player.containerMenu);
    }

    @Test
    void ledCowsGoInAndTheLeadsComeBack() {
        AnimalPenBlockEntity pen = placed(PenAnimalType.COW, 0, adult(0));
        List<Mob> led = new ArrayList<>();
        // Two cows and one sheep are put on leads, and only the cows match the cow pen.
        for (var type : List.of(EntityType.COW, EntityType.COW, EntityType.SHEEP)) {
            Mob mob = scene.spawn(type, 3, 2);
            mob.setLeashedTo(scene.host.player, true);
            led.add(mob);
        }
        // An empty-handed click takes in leashed mobs of the pen's type. The pen goes from 1 to 3
        // cows, both cow entities are removed, the sheep keeps its lead, and one lead per cow
        // comes back.
        use(ItemStack.EMPTY, false);
        assertEquals(3, pen.animalsView().size());
        assertTrue(led.get(0).isRemoved() && led.get(1).isRemoved());
        assertTrue(led.get(2).isLeashed());
        assertEquals(2, scene.host.player.getInventory().countItem(Items.LEAD));
    }

    @Test
    void aLeadTakesOneAnimalOutNamedAdultsFirst() {
        // Bessie is named and comes first; the unnamed adult follows her.
        AnimalPenBlockEntity pen = placed(PenAnimalType.COW, 0, new PenAnimal(false, 0, 0, 0, false, "Bessie"), adult(0));
        // Only one of the two leads is used: one cow leaves as a mob leashed to the player, and
        // one lead stays in hand.
        use(new ItemStack(Items.LEAD, 2), false);
        Mob out = scene.host.level.getEntitiesOfClass(Mob.class, scene.host.player.getBoundingBox().inflate(8),
                m -> m.getType() == EntityType.COW).get(0);
        assertEquals("Bessie", out.getCustomName().getString());
        assertTrue(out.isLeashed() && out.getLeashHolder() == scene.host.player);
        assertEquals(1, pen.animalsView().size());
        assertEquals(1, scene.held().getCount());
    }

    @Test
    void foodBreedsReadyPairsOrElseFeedsBabies() {
        AnimalPenBlockEntity pen = placed(PenAnimalType.COW, 0, adult(0), adult(0), adult(0), adult(0));
        // With four ready adults and 10 wheat, one pair breeds. It costs 2 wheat (10 to 8) and
        // adds a baby (4 to 5). The first two adults get a timer of 6000, and the pen gains xp.
        use(new ItemStack(Items.WHEAT, 10), false);
        assertEquals(5, pen.animalsView().size());
        assertEquals(8, scene.held().getCount());
        assertEquals(List.of(6000, 6000), pen.animalsView().subList(0, 2).stream().map(PenAnimal::timer).toList());
        assertTrue(pen.storedXp() > 0);

        use(scene.held(), true);    // sneaking: every ready pair
        // Only the other two adults are still ready, so the sneaking click adds one baby and uses
        // 2 more wheat, 8 to 6.
        assertEquals(6, pen.animalsView().size());
        assertEquals(6, scene.held().getCount());

        use(scene.held(), false);    // no pair ready: one baby is fed
        // Feeding one baby costs one wheat, 6 to 5. The sneaking click below feeds both babies, 5
        // to 3.
        assertEquals(5, scene.held().getCount());
        use(scene.held(), true);    // sneaking: both babies
        assertEquals(3, scene.held().getCount());
    }

    @Test
    void breedingAndMergingRefusalsSayWhy() {
        // Four pens, each causing one refusal in this order: one wheat for a ready pair, a second
        // adult with a timer of 500, a single adult, and a pen already holding
        // PenConfig.maxAnimals() animals.
        List<PenAnimal[]> pens = List.of(new PenAnimal[] {adult(0), adult(0)}, new PenAnimal[] {adult(500), adult(0)},
                new PenAnimal[] {adult(0)}, Collections.nCopies(PenConfig.maxAnimals(), adult(0)).toArray(PenAnimal[]::new));
        for (int i = 0; i < pens.size(); i++) {
            // The pen from the last case is removed so that each case starts with a new block at
            // the same spot.
            scene.host.level.removeBlock(Scene.PEN, false);
            placed(PenAnimalType.COW, 0, pens.get(i));
            // Only the first case gets a single wheat; the others get two, so food is not the
            // reason they fail.
            use(new ItemStack(Items.WHEAT, i == 0 ? 1 : 2), false);
        }
        ItemStack cow = Scene.penItem(false);
        cow.set(ModRegistry.PEN_CONTENTS.get(), new PenContents(Optional.of(PenAnimalType.COW), List.of(adult(0)), 0));
        use(cow, false);    // the full pen takes no more from a pen item either
        // Messages come back in click order, and the full pen gives the same text for wheat and
        // for the cow item.
        assertEquals(List.of("Breeding needs two food items", "The adults aren't ready to breed yet",
                "Breeding needs two adults", "The pen is full", "The pen is full"), scene.messages());
    }

    @Test
    void bucketsMilkAndBowlsFillWhileTheAnimalsStay() {
        AnimalPenBlockEntity pen = placed(PenAnimalType.MOOSHROOM, 0, adult(0));
        // The empty bucket in hand turns into a milk bucket.
        use(new ItemStack(Items.BUCKET), false);
        assertTrue(scene.held().is(Items.MILK_BUCKET));
        // One of three bowls turns into stew in the inventory, and the mooshroom stays in the pen.
        use(new ItemStack(Items.BOWL, 3), false);
        assertEquals(2, scene.held().getCount());
        assertEquals(1, scene.host.player.getInventory().countItem(Items.MUSHROOM_STEW));
        assertEquals(1, pen.animalsView().size());
    }

    @Test
    void shearsShearAndDyeRecolours() {
        AnimalPenBlockEntity pen = placed(PenAnimalType.SHEEP, 0, adult(0), adult(0), adult(0));
        // A plain click shears one sheep and costs the shears one point of durability. The
        // sneaking click below shears the rest.
        use(new ItemStack(Items.SHEARS), false);
        assertEquals(1, pen.animalsView().stream().filter(PenAnimal::sheared).count());
        assertEquals(1, scene.held().getDamageValue());
        use(scene.held(), true);
        assertTrue(pen.animalsView().stream().allMatch(PenAnimal::sheared));
        // The wool is thrown toward the player.
        assertFalse(scene.host.level.getEntitiesOfClass(ItemEntity.class, scene.host.player.getBoundingBox().inflate(8),
                e -> e.getItem().is(net.dorlalor.pennedin.pen.PenLogic.woolFor(DyeColor.WHITE)) && e.getDeltaMovement().z < 0).isEmpty());

        // Blue dye is looked up by its registry id.
        ItemStack blue = new ItemStack(net.minecraft.core.registries.BuiltInRegistries.ITEM.getValue(
                net.minecraft.resources.Identifier.withDefaultNamespace("blue_dye")), 5);
        // A plain click dyes one sheep, and sneaking dyes the other two, one dye each: 5 - 1 - 2 =
        // 2 left.
        use(blue, false);
        assertEquals(1, pen.animalsView().stream().filter(a -> a.color() == DyeColor.BLUE.getId()).count());
        use(scene.held(), true);
        assertTrue(pen.animalsView().stream().allMatch(a -> a.color() == DyeColor.BLUE.getId()));
        assertEquals(2, scene.held().getCount());
    }

    @Test
    void anEmptyHandCollectsEggsElseOpensTheScreen() {
        // The chicken pen starts with 40 eggs.
        AnimalPenBlockEntity pen = placed(PenAnimalType.CHICKEN, 40, adult(0));
        use(ItemStack.EMPTY, false);
        // The 40 eggs are split into stacks of at most 16, so slot 1 holds a full 16.
        assertEquals(40, scene.host.player.getInventory().countItem(Items.EGG));
        assertEquals(16, scene.host.player.getInventory().getItem(1).getCount());
        assertEquals(0, pen.eggCount());
        assertNull(scene.host.player.containerMenu);
        // With no eggs left, the same empty-handed click opens the hopper pen menu. Both the
        // server player and the client player get a menu for the same block position.
        use(ItemStack.EMPTY, false);
        assertEquals(pen, ((HopperPenMenu) scene.host.player.containerMenu).pen());
        assertEquals(pen.getBlockPos(), ((HopperPenMenu) scene.host.clientPlayer.containerMenu).pen().getBlockPos());
    }
}
