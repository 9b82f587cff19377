package net.dorlalor.pennedin.pen;

import java.util.Locale;

/** What a side of a pen outputs. Ordinals are packed into ints, so the order matters. */
public enum OutputMode {
    /**
     * Ordinals 0 to 3 fill the 2 bits per side, so there is no room for a fifth mode. Reordering
     * changes what stored ints mean.
     */
    OFF,
    ITEMS,
    MILK,
    XP;

    /** Default: every side outputs items. */
    public static final int DEFAULT_PACKED = pack(new OutputMode[] {ITEMS, ITEMS, ITEMS, ITEMS, ITEMS, ITEMS});

    public OutputMode next() {
        OutputMode[] values = values();
        return values[(ordinal() + 1) % values.length];
    }

    public String translationKey() {
        return "pennedin.output." + name().toLowerCase(Locale.ROOT);
    }

    /** Packs one mode per side into 2 bits each of a single int. */
    public static int pack(OutputMode[] modes) {
        int v = 0;
        // For example, six ITEMS sides (ordinal 1) pack to 0b010101010101, which is 1365.
        for (int i = 0; i < modes.length; i++) v |= modes[i].ordinal() << (2 * i);
        return v;
    }

    public static OutputMode[] unpack(int v) {
        // The array length comes from the PenSide count, not from what was packed.
        OutputMode[] out = new OutputMode[PenSide.values().length];
        for (int i = 0; i < out.length; i++) {
            out[i] = OutputMode.values()[(v >> (2 * i)) & 3];
        }
        return out;
    }
}
