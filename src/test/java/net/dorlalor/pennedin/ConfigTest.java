/*
 * Checks that the server config file changes pen behaviour: the test writes the TOML file and
 * reloads through the host, and the after-each hook deletes it and reloads so the defaults come
 * back even when a test fails.
 */
package net.dorlalor.pennedin;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ConfigTest {
    private final Scene scene = new Scene();
    private final Path file = scene.host.runDir.resolve("world/serverconfig/pennedin-server.toml");

    @AfterEach
    void restoreDefaults() throws Exception {
        Files.deleteIfExists(file);
        scene.host.loadConfigs();
    }

    @Test
    void serverConfigFileChangesWhatAPenDoes() throws Exception {
        // maxAnimals = 2 caps catching, otherMobs = false turns generic mobs away,
        // breedCooldownTicks = -5 is out of range and neverOutputItems lists eggs.
        Files.writeString(file, "maxAnimals = 2\notherMobs = false\nbreedCooldownTicks = -5\nneverOutputItems = [\"minecraft:egg\"]\n");
        scene.host.loadConfigs();
        assertEquals(0, PenConfig.breedCooldown());    // out of range: clamped to the lower bound
        assertEquals(List.of("minecraft:egg"), PenConfig.neverOutputItems());

        scene.hold(Scene.penItem(false));
        for (int i = 0; i < 3; i++) scene.clickEntity(scene.spawn(EntityType.COW, 2 + i, 1));
        assertEquals(2, net.dorlalor.pennedin.item.AnimalPenItem.contents(scene.held()).animals().size());
        // Messages 0 and 1 are the two catches, so the third cow is the one refused.
        assertEquals("The pen is full", scene.messages().get(2));
        // With otherMobs off, a fox is passed over.
        assertEquals(InteractionResult.PASS, scene.clickEntity(scene.spawn(EntityType.FOX, 1, 1)));

        // Eggs are in neverOutputItems: they drain out of the store and are thrown away.
        var pen = scene.placePen(false, net.dorlalor.pennedin.pen.PenAnimalType.CHICKEN, 5, Scene.adult(0));
        scene.host.tick(20);
        assertEquals(0, pen.eggCount());
        // Slot 2, where the other tests put outputs, stays empty, so the drained eggs went
        // nowhere.
        assertEquals(true, pen.inventory().getStackInSlot(2).isEmpty());
    }
}
