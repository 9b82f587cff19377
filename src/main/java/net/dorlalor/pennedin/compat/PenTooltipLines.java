/*
 * Builds the ordered list of pen tooltip lines shared by the Jade and WTHIT providers, from a
 * snapshot of the pen's contents plus its stored experience and milk.
 */
package net.dorlalor.pennedin.compat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.dorlalor.pennedin.block.AnimalPenBlockEntity;
import net.dorlalor.pennedin.pen.PenContents;
import net.dorlalor.pennedin.pen.PenStatus;

/** The status lines both Jade and WTHIT show when looking at a pen block. */
final class PenTooltipLines {

    private PenTooltipLines() {}

    static List<Component> forPen(AnimalPenBlockEntity pen) {
        PenContents c = pen.snapshot();
        List<Component> lines = new ArrayList<>();
        // The title appears only when at least one animal is inside; the item tooltip calls
        // PenStatus.lines with true, while these block tooltips pass false.
        if (!c.animals().isEmpty()) lines.add(PenStatus.title(c));
        lines.addAll(PenStatus.lines(c, false));
        // A null from xpLine or milkLine means no line, and the checks keep nulls out of the list.
        Component xp = PenStatus.xpLine(pen.storedXp());
        if (xp != null) lines.add(xp);
        Component milk = PenStatus.milkLine(pen.storedMilk());
        if (milk != null) lines.add(milk);
        return lines;
    }
}
