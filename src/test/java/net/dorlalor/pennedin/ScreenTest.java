/*
 * Exercises the hopper pen's screen and menu in a headless scene. Each test places a pen and opens
 * its screen by clicking the pen block. It then either reads the draw calls recorded for a
 * rendered frame, presses buttons found by their label, or calls the menu directly, and checks the
 * pen's state. The first test covers drawing, shift-click routing, the keep buttons, the outputs
 * panel with its JEI exclusion area, the xp bar and slot tooltips. The second covers a plain pen
 * with design buttons, and the third the menu's slot and button rules.
 */
package net.dorlalor.pennedin;

import static net.dorlalor.pennedin.Scene.adult;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.renderer.Rect2i;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.inventory.Slot;
import mezz.jei.api.gui.handlers.IGuiContainerHandler;
import net.neoforged.fml.loading.CompatHost;
import org.junit.jupiter.api.Test;
import net.dorlalor.pennedin.block.AnimalPenBlockEntity;
import net.dorlalor.pennedin.client.HopperPenScreen;
import net.dorlalor.pennedin.menu.HopperPenMenu;
import net.dorlalor.pennedin.pen.OutputMode;
import net.dorlalor.pennedin.pen.PenAnimal;
import net.dorlalor.pennedin.pen.PenAnimalType;
import net.dorlalor.pennedin.pen.PenContents;
import net.dorlalor.pennedin.pen.PenSide;
import net.dorlalor.pennedin.pen.PenStyle;

class ScreenTest {
    /**
     * JUnit makes a new instance for every test method by default, so each test starts from its
     * own Scene.
     */
    private final Scene scene = new Scene();
    /**
     * Shared across tests. The shift state set on it is put back to false after each use, so it
     * does not leak into later clicks.
     */
    private final Minecraft mc = Minecraft.getInstance();

    /**
     * Empties the hand so the pen block is clicked with nothing held, then casts whatever screen
     * the click left open. The cast fails if another screen opened, and gives null if none did.
     */
    private HopperPenScreen open() {
        scene.hold(ItemStack.EMPTY);
        scene.clickBlock(Scene.PEN);
        return (HopperPenScreen) mc.screen;
    }

    /**
     * Renders one frame with the mouse at the given screen position and returns the draw calls as
     * text lines, such as "blit <texture> at x,y size wxh", which the assertions match as strings.
     */
    private List<String> frame(int mouseX, int mouseY) {
        return scene.host.renderFrame(null, mouseX, mouseY).drawn();
    }

    /** Presses the visible button with this label (the nth one when there are several). */
    private void press(HopperPenScreen screen, String label, int nth) {
        // The label is matched exactly, so an empty label picks the icon-only buttons. get throws
        // IndexOutOfBoundsException when fewer than nth + 1 visible buttons match.
        Button b = screen.renderables().stream().filter(x -> x.visible && x.getMessage().getString().equals(label)).toList().get(nth);
        // Clicks one pixel inside the button's top-left corner with the left button (0). It then
        // ticks once so the press has been handled before the caller checks the pen.
        screen.mouseClicked(b.getX() + 1, b.getY() + 1, 0);
        scene.host.tick(1);
    }

    /** Screen coordinates of a slot (the GUI is centred in a 427x240 window). */
    private static int[] at(Slot slot) {
        // Example: (427 - 176) / 2 = 125 and (240 - 166) / 2 = 37, the same corner the background
        // blit reports. A slot at 8,18 is therefore clicked at 135,57, and the extra 2 keeps the
        // point off the slot's edge.
        return new int[] {(427 - 176) / 2 + slot.x + 2, (240 - 166) / 2 + slot.y + 2};
    }

    @Test
    void thePenScreenOpensDrawsAndIsClickedThrough() throws Exception {
        // Two adult cows and 3 stored xp, which the xp tooltip later shows as 3/7.
        AnimalPenBlockEntity pen = scene.placePen(true, PenAnimalType.COW, 0, adult(0), adult(0));
        pen.addXp(3);
        HopperPenScreen screen = open();
        List<String> drawn = frame(0, 0);
        assertTrue(drawn.contains("blit pennedin:textures/gui/hopper_pen.png at 125,37 size 176x166"), drawn.toString());
        assertTrue(drawn.stream().anyMatch(s -> s.startsWith("text 'Hopper Pen: Cow Pen'")));
        assertTrue(drawn.stream().anyMatch(s -> s.startsWith("ghost item minecraft:wheat")));

        // Shift-click wheat from the hotbar into the food slot; a carrot finds no slot.
        HopperPenMenu menu = (HopperPenMenu) scene.host.clientPlayer.containerMenu;
        scene.host.player.getInventory().setItem(0, new ItemStack(Items.WHEAT, 10));
        scene.host.player.getInventory().setItem(1, new ItemStack(Items.CARROT, 10));
        scene.host.tick(1);
        mc.setShiftDown(true);
        // Menu slots 0 to 11 belong to the pen and the 27 main inventory slots follow them. So
        // slot 39 is hotbar slot 0 with the wheat, and slot 40 is hotbar slot 1 with the carrots.
        int[] wheat = at(menu.getSlot(12 + 27));
        screen.mouseClicked(wheat[0], wheat[1], 0);
        int[] carrot = at(menu.getSlot(12 + 28));
        screen.mouseClicked(carrot[0], carrot[1], 0);
        mc.setShiftDown(false);
        scene.host.tick(1);
        assertEquals(10, pen.inventory().getStackInSlot(AnimalPenBlockEntity.SLOT_FOOD).getCount());
        assertEquals(10, scene.host.player.getInventory().getItem(1).getCount());

        // A sword in the sword slot shows the keep buttons; shift makes a step of five.
        pen.inventory().setStackInSlot(AnimalPenBlockEntity.SLOT_SWORD, new ItemStack(Items.IRON_SWORD));
        scene.host.tick(1);
        // One plain press raises the kept adults from 2 to 3. With shift held, the next press adds
        // five, giving 8 on the menu's copy.
        press(screen, "+", 0);
        assertEquals(3, pen.keepAdults());
        mc.setShiftDown(true);
        press(screen, "+", 0);
        mc.setShiftDown(false);
        assertEquals(8, menu.keepAdults());
        // Eight single steps down from 8 would reach 0, yet the count ends at 2, so minus stops
        // there.
        for (int i = 0; i < 8; i++) press(screen, "-", 0);
        assertEquals(2, pen.keepAdults());

        // The outputs panel: its toggle, then the first side's button cycles the top's output.
        press(screen, "", 0);
        press(screen, "", 1);
        assertEquals(OutputMode.MILK, pen.output(PenSide.TOP));
        drawn = frame(0, 0);
        assertTrue(drawn.contains("text 'Milk' at 368,71"), drawn.toString());
        // Loads the JEI plugin through the compat host so that its container handler for this
        // screen can be asked for the panel's area.
        CompatHost compat = new CompatHost(scene.host);
        compat.loadJei();
        @SuppressWarnings("unchecked")
        var handler = (IGuiContainerHandler<HopperPenScreen>) compat.jeiHandlers.get(HopperPenScreen.class);
        // The open panel is reported as a single 128x140 area. It starts at x 125 + 173 = 298,
        // just inside the GUI's right edge at 125 + 176 = 301, and at the GUI's top y of 37.
        assertEquals(List.of(new Rect2i(125 + 173, 37, 128, 140)), handler.getGuiExtraAreas(screen));
        // Pressing the toggle again closes the panel, after which JEI is given no extra areas.
        press(screen, "", 0);
        assertEquals(List.of(), handler.getGuiExtraAreas(screen));
        // Sets jei back to not loaded in the global ModList so later tests do not run with JEI
        // present.
        net.neoforged.fml.ModList.get().setLoaded("jei", false);

        // Bottles in the tool slot turn its row into the xp bar, with help on hover.
        pen.inventory().setStackInSlot(AnimalPenBlockEntity.SLOT_TOOL, new ItemStack(Items.GLASS_BOTTLE));
        scene.host.tick(1);
        // Hovers 40,48 inside the GUI, which is on the xp bar, so this frame also draws its
        // tooltip with the 3 xp stored at the start.
        drawn = frame(125 + 40, 37 + 48);
        assertTrue(drawn.contains("fill 154,86 to 165,87 #ff80ff20"), drawn.toString());
        assertTrue(drawn.contains("tooltip 'Stored XP: 3/7'"), drawn.toString());
        // The food slot's screen point is taken before the slot is emptied. With the slot empty,
        // hovering it shows which food the pen accepts.
        int[] food = at(menu.getSlot(0));
        pen.inventory().setStackInSlot(AnimalPenBlockEntity.SLOT_FOOD, ItemStack.EMPTY);
        scene.host.tick(1);
        assertTrue(frame(food[0], food[1]).stream().anyMatch(s -> s.startsWith("tooltip 'Accepts: Wheat'")));
    }

    @Test
    void aPlainPenOpensTheSameScreenWithoutTheHopperParts() {
        // The pen placed here is removed at once. The pen under test is then placed from a held
        // item whose contents give a generic pen one grown animal, the llama species and the
        // corral style.
        scene.placePen(false, PenAnimalType.GENERIC, 0);
        scene.host.level.removeBlock(Scene.PEN, false);
        scene.hold(Scene.penItem(false)).set(ModRegistry.PEN_CONTENTS.get(), new PenContents(Optional.of(PenAnimalType.GENERIC),
                List.of(new PenAnimal(false, 0, 0, 0, false)), 0, Optional.of(Identifier.withDefaultNamespace("llama")),
                Optional.of(PenStyle.CORRAL)));
        AnimalPenBlockEntity pen = scene.placePen();
        HopperPenScreen screen = open();
        // The corral style from the item's contents is drawn as text on the screen.
        assertTrue(frame(0, 0).stream().anyMatch(s -> s.startsWith("text 'Corral'")));
        // No visible icon-only button means a plain pen's screen has no outputs toggle.
        assertFalse(screen.renderables().stream().anyMatch(b -> b.visible && b.getMessage().getString().isEmpty()));
        // Trace: > moves CORRAL to STABLE. The two < presses go from STABLE to CORRAL, then wrap
        // past the start of the list to MOOSHROOM.
        press(screen, ">", 0);
        assertEquals(PenStyle.STABLE, pen.design());
        press(screen, "<", 0);
        press(screen, "<", 0);
        assertEquals(PenStyle.MOOSHROOM, pen.design());    // the list wraps round
    }

    @Test
    void menuRules() {
        // A plain pen with one adult cow. The checks below call the menu directly instead of
        // clicking the screen.
        scene.placePen(false, PenAnimalType.COW, 0, adult(0));
        open();
        HopperPenMenu menu = (HopperPenMenu) scene.host.player.containerMenu;
        var player = scene.host.player;
        // Slot 0 takes the cow's food, slot 1 takes buckets and bottles, and slot 11 takes weapons
        // such as an axe. Slot 2, an output slot, rejects beef.
        assertTrue(menu.getSlot(0).mayPlace(new ItemStack(Items.WHEAT)));
        assertFalse(menu.getSlot(0).mayPlace(new ItemStack(Items.CARROT)));
        assertTrue(menu.getSlot(1).mayPlace(new ItemStack(Items.BUCKET)) && menu.getSlot(1).mayPlace(new ItemStack(Items.GLASS_BOTTLE)));
        assertFalse(menu.getSlot(1).mayPlace(new ItemStack(Items.SHEARS)));
        assertTrue(menu.getSlot(11).mayPlace(new ItemStack(Items.IRON_AXE)) && menu.swordSlotShown());
        assertFalse(menu.getSlot(2).mayPlace(new ItemStack(Items.BEEF)));

        menu.getSlot(0).set(new ItemStack(Items.WHEAT, 5));
        // Quick-moving the 5 wheat out of slot 0 returns the moved stack, which lands in hotbar
        // slot 8. A second call finds slot 0 empty and returns an empty stack.
        assertEquals(5, menu.quickMoveStack(player, 0).getCount());
        assertEquals(5, player.getInventory().getItem(8).getCount());    // hotbar filled from the end
        assertTrue(menu.quickMoveStack(player, 0).isEmpty());

        // The unknown id 99 and the buttons that do not fit this pen return false. The keep minus
        // button returns true and leaves 2 kept adults.
        assertFalse(menu.clickMenuButton(player, 99));
        assertFalse(menu.clickMenuButton(player, HopperPenMenu.BUTTON_DESIGN_NEXT));    // not a generic pen
        assertFalse(menu.clickMenuButton(player, HopperPenMenu.BUTTON_OUTPUT));    // not a hopper pen
        assertTrue(menu.clickMenuButton(player, HopperPenMenu.BUTTON_KEEP_MINUS));
        assertEquals(2, menu.keepAdults());

        // The menu closes once its pen is gone. Animals that drop nothing when killed get no sword slot.
        scene.host.level.removeBlock(Scene.PEN, false);
        scene.host.tick(1);
        assertTrue(scene.host.player.containerMenu == null && mc.screen == null);
        // Armadillos have no loot table and goats one without pools.
        for (PenAnimalType type : List.of(PenAnimalType.ARMADILLO, PenAnimalType.GOAT)) {
            scene.host.level.removeBlock(Scene.PEN, false);
            scene.placePen(false, type, 0, adult(0));
            open();
            menu = (HopperPenMenu) scene.host.player.containerMenu;
            assertFalse(menu.swordSlotShown() || menu.getSlot(11).mayPlace(new ItemStack(Items.IRON_SWORD)));
        }
    }
}
