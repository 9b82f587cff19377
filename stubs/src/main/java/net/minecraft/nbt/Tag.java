// Stand-in for Minecraft's NBT Tag: a value in the named binary tag tree.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public interface Tag {
    /** The binary type id (0 end, 1 byte, 3 int, 4 long, 5 float, 6 double, 8 string, 9 list, 10 compound). */
    byte getId();

    /** Writes the payload only; the type id is written by the enclosing list or compound. */
    void write(DataOutput out) throws IOException;

    Tag copy();
}
