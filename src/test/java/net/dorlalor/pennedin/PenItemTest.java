/*
 * Tests the pen item's hover text and the style its model shows. Each test puts contents and
 * storage components on a pen stack. It then reads the lines through Scene.tooltip or the style
 * through PenStyleProperty. The how-to text depends on the shift flag of the shared Minecraft
 * instance. The first test therefore clears that flag in a finally block so that later tests see
 * the short tooltip.
 */
package net.dorlalor.pennedin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ItemContainerContents;
import org.junit.jupiter.api.Test;
import net.dorlalor.pennedin.client.PenStyleProperty;
import net.dorlalor.pennedin.item.AnimalPenItem;
import net.dorlalor.pennedin.pen.PenAnimal;
import net.dorlalor.pennedin.pen.PenAnimalType;
import net.dorlalor.pennedin.pen.PenContents;
import net.dorlalor.pennedin.pen.PenStorage;
import net.dorlalor.pennedin.pen.PenStyle;

class PenItemTest {
    /**
     * Building the scene boots the host and opens a new world, which the inventory tick in the
     * second test needs.
     */
    private final Scene scene = new Scene();

    @Test
    void tooltipShowsStatusStorageAndHowTo() {
        // A stack with no contents component reads as Empty, followed only by the shift hint.
        assertEquals(List.of("Empty", "Hold Shift for how to use"), Scene.tooltip(Scene.penItem(false)));

        ItemStack pen = Scene.penItem(true);
        pen.set(ModRegistry.PEN_CONTENTS.get(), new PenContents(Optional.of(PenAnimalType.PIG),
                List.of(new PenAnimal(false, 0, 0, 0, false, "Wilbur")), 0));
        // Four storage slots hold nothing, shears, 64 beef and 12 leather. The tooltip lists the
        // shears as the tool and adds beef and leather into one output count: 64 + 12 = 76.
        pen.set(ModRegistry.PEN_STORAGE.get(), new PenStorage(ItemContainerContents.fromItems(List.of(ItemStack.EMPTY,
                new ItemStack(Items.SHEARS), new ItemStack(Items.BEEF, 64), new ItemStack(Items.LEATHER, 12))), 2, 0));
        // One named adult gives a count line of 1 adult and 0 babies, the two-adult breeding hint,
        // and a Named line.
        assertEquals(List.of("Pig Pen", "1 adults · 0 babies · 1/128", "Breed: needs two adults", "Named: Wilbur", "",
                "Inside:", "  Tool: Shears", "  Output: 76 items", "Hold Shift for how to use"), Scene.tooltip(pen));

        // With shift held the tooltip swaps in the how-to text, and the finally block releases
        // shift again.
        Minecraft.getInstance().setShiftDown(true);
        try {
            List<String> howTo = Scene.tooltip(pen);
            assertEquals("How to use:", howTo.get(5));
            // The first five status lines stay, then the heading, then seven steps and two more
            // lines, so 5 + 1 + 7 + 2 = 15.
            assertEquals(5 + 1 + 7 + 2, howTo.size());
            assertTrue(howTo.get(howTo.size() - 1).startsWith("  - Set each side"));
            assertEquals(1 + 2 + 7, Scene.tooltip(Scene.penItem(false)).size());
        } finally {
            Minecraft.getInstance().setShiftDown(false);
        }
    }

    @Test
    void aGenericPenItemGetsADesignOnItsNextInventoryTick() {
        ItemStack pen = Scene.penItem(false);
        // A GENERIC pen records the mob id, here fox, and starts with no design.
        pen.set(ModRegistry.PEN_CONTENTS.get(), new PenContents(Optional.of(PenAnimalType.GENERIC),
                List.of(new PenAnimal(false, 0, 0, 0, false)), 0, Optional.of(Identifier.withDefaultNamespace("fox")), Optional.empty()));
        PenStyleProperty property = new PenStyleProperty();
        // Before any tick, a generic pen with no design shows as CORRAL.
        assertEquals(PenStyle.CORRAL, property.get(pen, null, null, 0, ItemDisplayContext.GUI));
        // The stack must sit in the player's inventory for one tick of the host to reach it and
        // fill in the design.
        scene.host.player.getInventory().setItem(5, pen);
        scene.host.tick(1);
        // Foxes spawn in one snowy and one plain biome, a tie, so their small size picks the stable.
        assertEquals(Optional.of(PenStyle.STABLE), AnimalPenItem.contents(pen).design());
        assertEquals(PenStyle.STABLE, property.get(pen, null, null, 0, ItemDisplayContext.GUI));
        // A pen item with no contents shows as EMPTY.
        assertEquals(PenStyle.EMPTY, property.get(Scene.penItem(false), null, null, 0, ItemDisplayContext.GUI));
    }
}
