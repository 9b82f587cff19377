// Stand-in for Minecraft's EndTag: the empty NBT value.
package net.minecraft.nbt;

import java.io.DataOutput;

public enum EndTag implements Tag {
    INSTANCE;

    @Override
    public byte getId() {
        return 0;
    }

    @Override
    public void write(DataOutput out) {
    }

    @Override
    public EndTag copy() {
        return this;
    }

    @Override
    public String toString() {
        return "END";
    }
}
