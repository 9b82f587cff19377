package net.dorlalor.pennedin.pen;

import java.util.Locale;

import net.minecraft.core.Direction;

import org.jspecify.annotations.Nullable;

/** The six sides of a pen, relative to its facing (top, bottom, the four sides). */
public enum PenSide {
    /**
     * byIndex uses declaration order as the index, so reordering these constants changes stored
     * indices.
     */
    TOP, BOTTOM, FRONT, BACK, LEFT, RIGHT;

    public String translationKey() {
        return "pennedin.side." + name().toLowerCase(Locale.ROOT);
    }

    /** Maps a world direction to a side, given the pen's horizontal facing. */
    public static PenSide of(Direction dir, Direction facing) {
        if (dir == Direction.UP) return TOP;
        if (dir == Direction.DOWN) return BOTTOM;
        if (dir == facing) return FRONT;
        if (dir == facing.getOpposite()) return BACK;
        // Assumes a horizontal facing. The clockwise neighbour of the facing is LEFT, and the one
        // remaining direction is RIGHT.
        return dir == facing.getClockWise() ? LEFT : RIGHT;
    }

    public static @Nullable PenSide byIndex(int i) {
        // An out-of-range index gives null instead of throwing.
        return i >= 0 && i < values().length ? values()[i] : null;
    }
}
