/*
 * Checks a pen's time-driven behaviour by advancing the scene host a set number of ticks, then
 * reading the pen's animals, output slots and egg store, or the events recorded on the server and
 * client levels. Covers growth and breeding cooldowns, timed production, panda sneezes, extra
 * ticks within one game tick, ambient sounds, and the release of old levels after leaving a world.
 */
package net.dorlalor.pennedin;

import static net.dorlalor.pennedin.Scene.adult;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.Test;
import net.dorlalor.pennedin.block.AnimalPenBlockEntity;
import net.dorlalor.pennedin.pen.PenAnimal;
import net.dorlalor.pennedin.pen.PenAnimalType;
import net.dorlalor.pennedin.pen.PenContents;
import net.dorlalor.pennedin.pen.PenLogic;

class TickTest {
    private final Scene scene = new Scene();

    /**
     * Collects only non-empty stacks, so index 0 is the first filled output slot, which need not
     * be OUTPUT_START.
     */
    private static List<ItemStack> outputs(AnimalPenBlockEntity pen) {
        List<ItemStack> out = new ArrayList<>();
        for (int i = AnimalPenBlockEntity.OUTPUT_START; i < AnimalPenBlockEntity.OUTPUT_END; i++) {
            if (!pen.inventory().getStackInSlot(i).isEmpty()) out.add(pen.inventory().getStackInSlot(i));
        }
        return out;
    }

    @Test
    void babiesGrowUpAndCooldownsRunOut() {
        // The baby built with 60 is still a baby after 40 ticks and grown after 60, and growing up
        // yields a scute. The adult built with 100 is ready to breed once all 100 ticks (40 + 20 +
        // 40) have run.
        AnimalPenBlockEntity pen = scene.placePen(false, PenAnimalType.TURTLE, 0, new PenAnimal(true, 60, 0, 0, false), adult(100));
        scene.host.tick(40);
        assertTrue(pen.animalsView().get(0).baby());
        scene.host.tick(20);
        assertFalse(pen.animalsView().get(0).baby());
        assertTrue(outputs(pen).get(0).is(Items.TURTLE_SCUTE));
        scene.host.tick(40);
        assertTrue(pen.animalsView().get(1).readyToBreed());
    }

    @Test
    void chickensLayIntoTheOutputsThenTheEggStore() {
        AnimalPenBlockEntity pen = scene.placePen(false, PenAnimalType.CHICKEN, 0, new PenAnimal(false, 0, 20, 0, false));
        scene.host.tick(20);
        assertTrue(outputs(pen).get(0).is(Items.EGG));
        // Slots 2 to 10 get full stacks of bones, so the next egg finds no room among them and
        // goes to the egg store instead.
        for (int i = 2; i < 11; i++) pen.inventory().setStackInSlot(i, new ItemStack(Items.BONE, 64));
        // Reloading gives the chicken a fresh 20-tick timer, so the second egg comes within the
        // next 20 ticks.
        pen.load(new net.dorlalor.pennedin.pen.PenContents(java.util.Optional.of(PenAnimalType.CHICKEN),
                List.of(new PenAnimal(false, 0, 20, 0, false)), 0));
        scene.host.tick(20);
        assertEquals(1, pen.eggCount());
    }

    @Test
    void woolRegrowsAndArmadillosAndSniffersProduceOnTheirTimers() {
        AnimalPenBlockEntity sheep = scene.placePen(false, PenAnimalType.SHEEP, 0, new PenAnimal(false, 0, 40, 0, true));
        // The sheared sheep built with 40 has its wool back after 40 ticks.
        scene.host.tick(40);
        assertFalse(sheep.animalsView().get(0).sheared());

        for (PenAnimalType type : List.of(PenAnimalType.ARMADILLO, PenAnimalType.SNIFFER)) {
            // Clears the previous pen so that placePen can put a new one at the same position.
            scene.host.level.removeBlock(Scene.PEN, false);
            AnimalPenBlockEntity pen = scene.placePen(false, type, 0, new PenAnimal(false, 0, 20, 0, false));
            scene.host.tick(20);
            ItemStack made = outputs(pen).get(0);
            assertTrue(type == PenAnimalType.ARMADILLO ? made.is(Items.ARMADILLO_SCUTE)
                    : made.is(Items.TORCHFLOWER_SEEDS) || made.is(Items.PITCHER_POD), made.toString());
            // After producing, the animal's timer restarts at 6000 ticks or more.
            assertTrue(pen.animalsView().get(0).produce() >= 6000);
        }
    }

    @Test
    void weakBabyPandasSneezeSlimeBalls() {
        // The packed value of two weak genes goes into the animal's fourth field. The baby built
        // with 1,000,000 stays a baby for the whole run of 20 * 400 = 8000 ticks.
        int weak = PenLogic.pandaGenes(net.minecraft.world.entity.animal.panda.Panda.Gene.WEAK,
                net.minecraft.world.entity.animal.panda.Panda.Gene.WEAK);
        AnimalPenBlockEntity pen = scene.placePen(false, PenAnimalType.PANDA, 0, new PenAnimal(true, 1_000_000, 0, weak, false));
        scene.host.tick(20 * 400);
        assertTrue(outputs(pen).stream().anyMatch(s -> s.is(Items.SLIME_BALL)));
        assertTrue(scene.host.level.events().stream().anyMatch(e -> e.startsWith("sound minecraft:entity.panda.sneeze")));
    }

    @Test
    void aPenTickedFasterThanGameTimeSendsExtraUpdates() {
        AnimalPenBlockEntity pen = scene.placePen(false, PenAnimalType.COW, 0, adult(0));
        for (int t = 0; t < 60; t++) {
            scene.host.tick(1);
            // Ticks the pen a second time within each game tick, 60 times over, so the pen sees
            // more ticks than game time advanced.
            AnimalPenBlockEntity.tick(scene.host.level, Scene.PEN, pen.getBlockState(), pen);    // an accelerator's extra call
        }
        assertTrue(pen.acceleratedSyncCount() > 0);
    }

    @Test
    void occupiedPensPlayQuietAmbientSoundsOnTheClient() {
        scene.placePen(false, PenAnimalType.COW, 0, adult(0));
        // Runs 20 * 500 = 10000 ticks. The sound must then appear on the client level at the
        // lowered volume.
        scene.host.tick(20 * 500);
        assertTrue(scene.host.clientLevel.events().stream().anyMatch(e -> e.startsWith("sound minecraft:entity.cow.ambient (NEUTRAL)")
                && e.contains("volume 0.35")));
    }

    @Test
    void leavingAWorldLetsItsLevelsGoOnceGenericPensHaveAskedAfterTheirSpecies() throws InterruptedException {
        scene.hold(Scene.penItem(false)).set(ModRegistry.PEN_CONTENTS.get(), new PenContents(Optional.of(PenAnimalType.GENERIC),
                List.of(adult(0)), 0, Optional.of(Identifier.withDefaultNamespace("llama")), Optional.empty()));
        scene.placePen();
        scene.host.tick(20 * 500);
        assertTrue(scene.host.clientLevel.events().stream().anyMatch(e -> e.startsWith("sound minecraft:entity.llama.ambient")));
        // Allows up to 50 collections with 10 ms pauses, about half a second, for both old levels
        // to be released after newWorld. The test fails if anything still reaches either level
        // after the generic pen's species lookup.
        WeakReference<Level> server = new WeakReference<>(scene.host.level), client = new WeakReference<>(scene.host.clientLevel);
        scene.host.newWorld();
        for (int i = 0; i < 50 && (server.get() != null || client.get() != null); i++) {
            System.gc();
            Thread.sleep(10);
        }
        assertNull(server.get());
        assertNull(client.get());
    }
}
