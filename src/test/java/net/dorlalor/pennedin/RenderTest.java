/*
 * Tests what the pen's block renderer and floating panel draw. submitted returns the entity
 * miniatures sent out by one rendered frame, and scale reads the x scale of a miniature's pose.
 * panel keeps the quoted text of each drawn text record. Config is changed by writing the client
 * TOML into the host's run directory and reloading it. Each such test deletes the file and reloads
 * in a finally block so later tests start from the defaults. The loaded flags for Jade and WTHIT
 * are reset the same way.
 */
package net.dorlalor.pennedin;

import static net.dorlalor.pennedin.Scene.adult;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.SubmitNodeCollector.Submitted;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.DyeColor;
import net.neoforged.fml.ModList;
import net.neoforged.fml.loading.CompatHost;
import org.joml.Vector3f;
import org.junit.jupiter.api.Test;
import net.dorlalor.pennedin.block.AnimalPenBlockEntity;
import net.dorlalor.pennedin.client.AnimalPenRenderer;
import net.dorlalor.pennedin.pen.PenAnimal;
import net.dorlalor.pennedin.pen.PenAnimalType;
import net.dorlalor.pennedin.pen.PenContents;

class RenderTest {
    private final Scene scene = new Scene();

    private List<Submitted> submitted() {
        return scene.host.renderFrame(Scene.PEN, 0, 0).submitted();
    }

    private static float scale(Submitted s) {
        return s.pose().getScale(new Vector3f()).x;
    }

    private List<String> panel() {
        // substring(6, ...) skips the six characters of the text ' prefix and stops at the last '
        // at, so text 'Goat Pen' at ... gives Goat Pen.
        return scene.host.renderFrame(Scene.PEN, 0, 0).drawn().stream().filter(s -> s.startsWith("text '"))
                .map(s -> s.substring(6, s.lastIndexOf("' at"))).toList();
    }

    @Test
    void miniaturesShowOneAdultAndOneBabyScaledTurnedAndLifted() {
        // Two adults and one baby with a timer of 9000.
        scene.placePen(false, PenAnimalType.COW, 0, adult(0), adult(0), new PenAnimal(true, 9000, 0, 0, false));
        List<Submitted> plain = submitted();
        // Only one adult and one baby are drawn, adult first, however many of each the pen holds.
        assertEquals(2, plain.size());
        assertTrue(plain.get(0).state().entityType == EntityType.COW && !plain.get(0).state().isBaby && plain.get(1).state().isBaby);
        assertEquals(0.36f, scale(plain.get(0)), 1e-4);
        // Facing north, the pen is turned half round: the adult's offset from the centre points east.
        assertTrue(plain.get(0).pose().m30() > 0);

        scene.host.level.removeBlock(Scene.PEN, false);
        // The same animals in a hopper pen: the adult sits higher by exactly HOPPER_LIFT in the
        // pose's y translation, m31.
        scene.placePen(true, PenAnimalType.COW, 0, adult(0), adult(0), new PenAnimal(true, 9000, 0, 0, false));
        assertEquals(AnimalPenRenderer.HOPPER_LIFT, submitted().get(0).pose().m31() - plain.get(0).pose().m31(), 1e-4);
    }

    @Test
    void sheepOfSeveralColoursTakeTurns() {
        // One white sheep and one red sheep.
        scene.placePen(false, PenAnimalType.SHEEP, 0, new PenAnimal(false, 0, 0, DyeColor.WHITE.getId(), false),
                new PenAnimal(false, 0, 0, DyeColor.RED.getId(), false));
        String first = submitted().get(0).state().description;
        // After 160 ticks the first miniature shows the other sheep, so its description changes.
        scene.host.tick(160);
        assertNotEquals(first, submitted().get(0).state().description);
    }

    @Test
    void genericMobsAreSizedAutomaticallyOrByMobSizes() throws Exception {
        // A generic llama pen with no design set.
        scene.hold(Scene.penItem(false)).set(ModRegistry.PEN_CONTENTS.get(), new PenContents(Optional.of(PenAnimalType.GENERIC),
                List.of(adult(0)), 0, Optional.of(Identifier.withDefaultNamespace("llama")), Optional.empty()));
        scene.placePen();
        // Automatic sizing gives the llama 0.5 / 1.87, about 0.267.
        assertEquals(0.5f / 1.87f, scale(submitted().get(0)), 1e-4);
        var file = scene.host.runDir.resolve("config/pennedin-client.toml");
        // A mobSizes entry of minecraft:llama=0.3 replaces the automatic scale.
        Files.writeString(file, "mobSizes = [\"minecraft:llama=0.3\"]\n");
        scene.host.loadConfigs();
        try {
            assertEquals(0.3f, scale(submitted().get(0)), 1e-4);
        } finally {
            Files.delete(file);
            scene.host.loadConfigs();
        }
    }

    @Test
    void theFloatingPanelShowsStatusXpAndMilkUnlessHidden() throws Exception {
        AnimalPenBlockEntity pen = scene.placePen(true, PenAnimalType.GOAT, 0, adult(0));
        // 20 stored xp, which the panel shows as 2 bottles.
        pen.addXp(20);
        scene.host.tick(20 * 9);    // a milk side fills the tank
        // Five panel lines: title, counts, breeding hint, milking hint and xp.
        List<String> expected = List.of("Goat Pen", "1 adults · 0 babies · 1/128", "Breed: needs two adults",
                "Milk with a bucket", "XP: 20 (2 bottles)");
        assertEquals(expected, panel());

        // Any open screen hides the panel, and the screen is cleared right after.
        Minecraft.getInstance().screen = new net.minecraft.client.gui.screens.Screen(net.minecraft.network.chat.Component.empty()) {};
        assertEquals(List.of(), panel());
        Minecraft.getInstance().screen = null;

        // Loading Jade and WTHIT hides the panel, and both tooltips return exactly the panel's
        // lines.
        CompatHost compat = new CompatHost(scene.host);
        compat.loadJade();
        compat.loadWthit();
        try {
            assertEquals(List.of(), panel());    // AUTO leaves it to Jade
            assertEquals(expected, compat.jadeTooltip(Scene.PEN));
            assertEquals(expected, compat.wthitTooltip(Scene.PEN));
        } finally {
            ModList.get().setLoaded("jade", false);
            ModList.get().setLoaded("wthit", false);
        }
        var file = scene.host.runDir.resolve("config/pennedin-client.toml");
        // infoPanel NEVER hides the panel.
        Files.writeString(file, "infoPanel = \"NEVER\"\n");
        scene.host.loadConfigs();
        try {
            assertEquals(List.of(), panel());
        } finally {
            Files.delete(file);
            scene.host.loadConfigs();
        }
    }
}
