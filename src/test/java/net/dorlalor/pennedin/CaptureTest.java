/*
 * Checks catching live mobs with a held pen item through the Scene's entity clicks. A caught mob
 * is removed and recorded in the item's contents with its age, variant, name, colour or save data.
 * Refusals return FAIL with a chat message, and mobs the pen ignores return PASS with none.
 * Messages are read back from the Scene as plain strings, in the order they arrived.
 */
package net.dorlalor.pennedin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.cow.Cow;
import net.minecraft.world.entity.animal.horse.Llama;
import net.minecraft.world.entity.animal.sheep.Sheep;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeColor;
import org.junit.jupiter.api.Test;
import net.dorlalor.pennedin.item.AnimalPenItem;
import net.dorlalor.pennedin.pen.PenAnimal;
import net.dorlalor.pennedin.pen.PenAnimalType;
import net.dorlalor.pennedin.pen.PenContents;

class CaptureTest {
    private final Scene scene = new Scene();

    @Test
    void cowsAreCaughtOneByOneKeepingAgeVariantAndName() {
        scene.hold(Scene.penItem(false));
        // Daisy gets a name and the warm variant, which the contents record stores as 1 in its
        // fourth field.
        Cow daisy = scene.spawn(EntityType.COW, 2, 1);
        daisy.setCustomName(Component.literal("Daisy"));
        daisy.setComponent(DataComponents.COW_VARIANT, BuiltInRegistries.COW_VARIANT.wrapAsHolder(
                BuiltInRegistries.COW_VARIANT.getValue(Identifier.withDefaultNamespace("warm"))));
        Cow calf = scene.spawn(EntityType.COW, 3, 1);
        // A calf at age -12000 is stored as a baby with a timer of 12000.
        calf.setAge(-12000);
        // Each catch returns CONSUME, and each message counts the pen's animals so far.
        assertEquals(InteractionResult.CONSUME, scene.clickEntity(daisy));
        assertEquals(InteractionResult.CONSUME, scene.clickEntity(calf));
        assertTrue(daisy.isRemoved() && calf.isRemoved());
        PenContents pen = AnimalPenItem.contents(scene.held());
        assertEquals(Optional.of(PenAnimalType.COW), pen.type());
        assertEquals(List.of(new PenAnimal(false, 0, 0, 1, false, "Daisy"), new PenAnimal(true, 12000, 0, 0, false)), pen.animals());
        assertEquals(List.of("Caught: Cow (1 in the pen)", "Caught: Cow (2 in the pen)"), scene.messages());
    }

    @Test
    void sheepKeepColourAndShornState() {
        scene.hold(Scene.penItem(false));
        Sheep sheep = scene.spawn(EntityType.SHEEP, 2, 1);
        sheep.setColor(DyeColor.RED);
        sheep.setSheared(true);
        scene.clickEntity(sheep);
        PenAnimal caught = AnimalPenItem.contents(scene.held()).animals().get(0);
        // The sheep's colour is kept as the dye's numeric id.
        assertEquals(DyeColor.RED.getId(), caught.color());
        assertTrue(caught.sheared() && caught.produce() >= 1200);
    }

    /** Without the pen's listener the llama's own interaction would mount it. */
    @Test
    void aLlamaIsCaughtAsAGenericMobWithItsSaveData() {
        scene.hold(Scene.penItem(false));
        Llama llama = scene.spawn(EntityType.LLAMA, 2, 1);
        assertEquals(InteractionResult.CONSUME, scene.clickEntity(llama));
        assertFalse(scene.host.player.isPassenger());
        PenContents pen = AnimalPenItem.contents(scene.held());
        // The llama has no pen type of its own, so it is stored as GENERIC with its mob id and a
        // design.
        assertEquals(Optional.of(PenAnimalType.GENERIC), pen.type());
        assertEquals(Optional.of(Identifier.withDefaultNamespace("llama")), pen.mob());
        assertTrue(pen.design().isPresent());
        var data = pen.animals().get(0).data();
        // The saved data keeps mob fields such as Strength but not Pos or UUID; the data's text is
        // the failure message.
        assertTrue(data.contains("Strength") && !data.contains("Pos") && !data.contains("UUID"), data.toString());
    }

    @Test
    void refusals() {
        scene.hold(Scene.penItem(false));
        scene.clickEntity(scene.spawn(EntityType.COW, 2, 1));
        // The pen already holds a cow, so a sheep is refused.
        assertEquals(InteractionResult.FAIL, scene.clickEntity(scene.spawn(EntityType.SHEEP, 3, 1)));
        Cow ridden = scene.spawn(EntityType.COW, 4, 1);
        // A chicken riding the cow is enough for the cow to be refused.
        scene.spawn(EntityType.CHICKEN, 4, 1).startRiding(ridden);
        assertEquals(InteractionResult.FAIL, scene.clickEntity(ridden));
        Llama owned = scene.spawn(EntityType.LLAMA, 5, 1);
        owned.tameWithName(new Player(scene.host.level, "Someone"));
        // A fresh empty pen is held here so the llama is refused for its owner and not for the cow
        // already caught.
        scene.hold(Scene.penItem(false));
        assertEquals(InteractionResult.FAIL, scene.clickEntity(owned));
        assertEquals(List.of("Caught: Cow (1 in the pen)", "This pen only holds Cows",
                "Can't catch an animal that is riding or ridden", "That animal belongs to someone else"), scene.messages());

        // The item is filled to exactly maxAnimals cows by setting its contents directly, so one
        // more cow is refused as full.
        List<PenAnimal> cows = java.util.Collections.nCopies(PenConfig.maxAnimals(), new PenAnimal(false, 0, 0, 0, false));
        scene.hold(Scene.penItem(false)).set(ModRegistry.PEN_CONTENTS.get(), new PenContents(Optional.of(PenAnimalType.COW), cows, 0));
        assertEquals(InteractionResult.FAIL, scene.clickEntity(scene.spawn(EntityType.COW, 6, 1)));
        // Only the newest message is listed, so messages() returns just what arrived since it was
        // last read.
        assertEquals(List.of("The pen is full"), scene.messages());
        // Bees and frogs are in the not_pennable tag: nothing happens.
        for (var type : List.of(EntityType.BEE, EntityType.FROG)) {
            var mob = scene.spawn(type, 7, 1);
            assertEquals(InteractionResult.PASS, scene.clickEntity(mob));
            assertFalse(mob.isRemoved());
        }
        // Neither ignored mob sent a message.
        assertEquals(List.of(), scene.messages());
    }

}
