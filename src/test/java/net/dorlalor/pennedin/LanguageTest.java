/*
 * Checks the English language file against what the code builds: the pen status and tooltip lines
 * rendered as strings, and every translation key built from the enum values and variant names.
 * Missing keys are gathered into one list, so a failure names all of them at once.
 */
package net.dorlalor.pennedin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.animal.panda.Panda;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ItemContainerContents;
import org.junit.jupiter.api.Test;
import net.dorlalor.pennedin.pen.OutputMode;
import net.dorlalor.pennedin.pen.PenAnimal;
import net.dorlalor.pennedin.pen.PenAnimalType;
import net.dorlalor.pennedin.pen.PenContents;
import net.dorlalor.pennedin.pen.PenSide;
import net.dorlalor.pennedin.pen.PenStatus;
import net.dorlalor.pennedin.pen.PenStorage;
import net.dorlalor.pennedin.pen.PenStyle;

class LanguageTest {

    @Test
    void statusAndTooltipLinesReadAsEnglish() {
        // The Scene is created only to boot the game and load the language.
        new Scene();
        PenContents cows = new PenContents(Optional.of(PenAnimalType.COW), List.of(
                new PenAnimal(false, 0, 0, 0, false), new PenAnimal(false, 0, 0, 0, false),
                new PenAnimal(true, 1200, 0, 0, false)), 0);
        // Three cows, two adults and a baby with timer 1200, which reads as 1:00 because 1200
        // ticks at 20 ticks a second is one minute.
        List<String> status = PenStatus.lines(cows, true).stream().map(Component::getString).toList();
        assertEquals(List.of("Cow Pen", "2 adults · 1 babies (grows in 1:00) · 3/128", "Breed: 2 ready",
                "Milk with a bucket"), status);

        ItemStack pen = Scene.penItem(false);
        pen.set(ModRegistry.PEN_STORAGE.get(), new PenStorage(ItemContainerContents.fromItems(
                List.of(new ItemStack(Items.WHEAT, 5))), 2, 9));
        assertTrue(Scene.tooltip(pen).containsAll(List.of("  Food: Wheat ×5", "  XP: 9")), Scene.tooltip(pen).toString());
    }

    @Test
    void everyKeyBuiltFromNamesHasEnglishText() {
        List<String> keys = new ArrayList<>();
        for (PenAnimalType t : PenAnimalType.values()) {
            keys.add(t.translationKey());
            keys.add(t.pluralTranslationKey());
        }
        for (PenStyle s : PenStyle.values()) keys.add(s.nameKey());
        for (PenSide s : PenSide.values()) keys.add(s.translationKey());
        for (OutputMode m : OutputMode.values()) keys.add(m.translationKey());
        for (String v : List.of("red", "brown")) keys.add("pennedin.variant.mooshroom." + v);
        for (String type : List.of("cow", "pig", "chicken")) {
            for (String v : List.of("warm", "temperate", "cold")) keys.add("pennedin.variant." + type + "." + v);
        }
        for (String v : List.of("brown", "white", "black", "white_splotched", "gold", "salt")) keys.add("pennedin.variant.rabbit." + v);
        for (Panda.Gene g : Panda.Gene.values()) keys.add("pennedin.variant.panda." + g.getSerializedName());
        // Each key that the loaded language lacks is kept, and the list must come out empty.
        List<String> missing = keys.stream().filter(k -> !Language.getInstance().has(k)).toList();
        assertEquals(List.of(), missing);
    }
}
