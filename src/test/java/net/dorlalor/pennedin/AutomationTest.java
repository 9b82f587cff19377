/*
 * Drives placed pens through the test Scene's host ticks and checks what the automation slots do:
 * food breeding and feeding, tools harvesting into the output slots, a weapon culling the herd,
 * stored XP being spent, and stored eggs moving out. Each test places a fresh pen, seeds its
 * inventory or animals, runs some ticks, then reads the inventory, animals or XP back. The test
 * that changes the server config writes the file and reloads, then deletes it and reloads again in
 * a finally block so later tests see the defaults.
 */
package net.dorlalor.pennedin;

import static net.dorlalor.pennedin.Scene.adult;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import org.junit.jupiter.api.Test;
import net.dorlalor.pennedin.block.AnimalPenBlockEntity;
import net.dorlalor.pennedin.pen.PenAnimal;
import net.dorlalor.pennedin.pen.PenAnimalType;

class AutomationTest {
    private final Scene scene = new Scene();

    /**
     * Totals one item across the output range, from OUTPUT_START up to but not including
     * OUTPUT_END, so a product split over several slots still counts in full.
     */
    private static int count(AnimalPenBlockEntity pen, Item item) {
        int n = 0;
        for (int i = AnimalPenBlockEntity.OUTPUT_START; i < AnimalPenBlockEntity.OUTPUT_END; i++) {
            if (pen.inventory().getStackInSlot(i).is(item)) n += pen.inventory().getStackInSlot(i).getCount();
        }
        return n;
    }

    @Test
    void theFoodSlotBreedsPairsThenFeedsBabiesKeepingTwoBack() {
        // Two adult cows and five wheat in the food slot: after 20 ticks there is a third animal,
        // so the pair bred from the slot.
        AnimalPenBlockEntity pen = scene.placePen(false, PenAnimalType.COW, 0, adult(0), adult(0));
        pen.inventory().setStackInSlot(AnimalPenBlockEntity.SLOT_FOOD, new ItemStack(Items.WHEAT, 5));
        scene.host.tick(20);
        assertEquals(3, pen.animalsView().size());
        scene.host.tick(60);
        // After 60 more ticks two wheat are left; per the test name, feeding the babies stops with
        // two kept back.
        assertEquals(2, pen.inventory().getStackInSlot(AnimalPenBlockEntity.SLOT_FOOD).getCount());
        // The new baby sits at index 2, after its parents; its timer must be below 24000 - 60,
        // which the test takes as the sign that it was fed.
        assertTrue(pen.animalsView().get(2).timer() < 24000 - 60);
    }

    @Test
    void theToolSlotShearsMilksBrushesAndFillsBowls() {
        record Case(PenAnimalType type, Item tool, Item made) {}
        for (Case c : List.of(new Case(PenAnimalType.SHEEP, Items.SHEARS, BuiltInRegistries.ITEM.getValue(
                        net.minecraft.resources.Identifier.withDefaultNamespace("white_wool"))),
                new Case(PenAnimalType.COW, Items.BUCKET, Items.MILK_BUCKET),
                new Case(PenAnimalType.ARMADILLO, Items.BRUSH, Items.ARMADILLO_SCUTE),
                new Case(PenAnimalType.MOOSHROOM, Items.BOWL, Items.MUSHROOM_STEW))) {
            // Each case clears the block first, so placePen starts with an empty pen of that
            // case's type.
            scene.host.level.removeBlock(Scene.PEN, false);
            AnimalPenBlockEntity pen = scene.placePen(false, c.type(), 0, new PenAnimal(false, 0, 100000, 0, false));
            // Bowls go in as a stack of two, every other tool as a single item.
            pen.inventory().setStackInSlot(AnimalPenBlockEntity.SLOT_TOOL, new ItemStack(c.tool(), c.tool() == Items.BOWL ? 2 : 1));
            scene.host.tick(20);
            // The case's toString is the failure message, so a failing case names its animal, tool
            // and product.
            assertTrue(count(pen, c.made()) > 0, c.toString());
        }
    }

    @Test
    void aButcherWeaponKillsSurplusUnnamedAdultsDownToTheKeepCount() {
        // Six animals: one named Bessie, four unnamed adults and one baby.
        AnimalPenBlockEntity pen = scene.placePen(false, PenAnimalType.COW, 0,
                new PenAnimal(false, 0, 0, 0, false, "Bessie"), adult(0), adult(0), adult(0), adult(0), new PenAnimal(true, 99999, 0, 0, false));
        pen.inventory().setStackInSlot(AnimalPenBlockEntity.SLOT_SWORD, new ItemStack(Items.IRON_SWORD));
        scene.host.tick(60);
        // After 60 ticks one animal has been killed, leaving beef in the outputs and XP stored.
        assertEquals(5, pen.animalsView().size());
        assertTrue(count(pen, Items.BEEF) > 0 && pen.storedXp() > 0);
        scene.host.tick(600);
        // After 600 more ticks three of the six remain with Bessie still first; three kills line
        // up with the sword's damage value of 3 checked next.
        assertEquals(List.of("Bessie", "", ""), pen.animalsView().stream().map(PenAnimal::name).toList());
        assertEquals(3, pen.inventory().getStackInSlot(AnimalPenBlockEntity.SLOT_SWORD).getDamageValue());
        // Asking to keep 1 adult yields MIN_KEEP, so the setter holds the keep count at no less
        // than that floor.
        pen.setKeepAdults(1);
        assertEquals(AnimalPenBlockEntity.MIN_KEEP, pen.keepAdults());

        // Fire aspect sets the victim burning: its meat comes out cooked.
        scene.host.level.removeBlock(Scene.PEN, false);
        pen = scene.placePen(false, PenAnimalType.COW, 0, adult(0), adult(0), adult(0));
        ItemStack fire = new ItemStack(Items.IRON_SWORD);
        fire.enchant(BuiltInRegistries.ENCHANTMENT.getOrThrow(Enchantments.FIRE_ASPECT), 1);
        pen.inventory().setStackInSlot(AnimalPenBlockEntity.SLOT_SWORD, fire);
        scene.host.tick(60);
        // The outputs must hold cooked beef and no raw beef at all.
        assertTrue(count(pen, Items.COOKED_BEEF) > 0 && count(pen, Items.BEEF) == 0);
    }

    @Test
    void storedXpMendsThenBottlesThenIsKeptOrSpilled() throws Exception {
        AnimalPenBlockEntity pen = scene.placePen(false, PenAnimalType.PIG, 0, adult(0));
        ItemStack sword = new ItemStack(Items.IRON_SWORD);
        sword.setDamageValue(10);
        sword.enchant(BuiltInRegistries.ENCHANTMENT.getOrThrow(Enchantments.MENDING), 1);
        pen.inventory().setStackInSlot(AnimalPenBlockEntity.SLOT_SWORD, sword);
        pen.inventory().setStackInSlot(AnimalPenBlockEntity.SLOT_TOOL, new ItemStack(Items.GLASS_BOTTLE, 2));
        // 2000 XP is stored before ticking, enough to repair all ten points of damage, fill both
        // bottles and still leave the store at its cap.
        pen.addXp(2000);
        scene.host.tick(20);
        assertEquals(0, pen.inventory().getStackInSlot(AnimalPenBlockEntity.SLOT_SWORD).getDamageValue());
        assertEquals(2, count(pen, Items.EXPERIENCE_BOTTLE));
        assertEquals(PenConfig.maxStoredXp(), pen.storedXp());    // bottles gone: the rest is capped

        // The host reloads the server config from this path; writing storeXp = false there turns
        // XP storage off for the pen already placed.
        var file = scene.host.runDir.resolve("world/serverconfig/pennedin-server.toml");
        Files.writeString(file, "storeXp = false\n");
        scene.host.loadConfigs();
        try {
            scene.host.tick(20);
            // With storage off the stored XP is spilled: the store drops to 0 and an orb worth the
            // full capped amount appears within 16 blocks of the player.
            assertEquals(0, pen.storedXp());
            var orbs = scene.host.level.getEntitiesOfClass(ExperienceOrb.class, scene.host.player.getBoundingBox().inflate(16), o -> true);
            assertEquals(PenConfig.maxStoredXp(), orbs.get(0).getValue());
        } finally {
            Files.delete(file);
            scene.host.loadConfigs();
        }
    }

    @Test
    void storedEggsDrainIntoTheOutputs() {
        // The chicken pen starts with 40 stored eggs; after 20 ticks 24 remain, so 16 have moved
        // out, and the output slots hold at least 16 eggs.
        AnimalPenBlockEntity pen = scene.placePen(false, PenAnimalType.CHICKEN, 40, adult(0));
        scene.host.tick(20);
        assertEquals(24, pen.eggCount());
        assertTrue(count(pen, Items.EGG) >= 16);
    }
}
