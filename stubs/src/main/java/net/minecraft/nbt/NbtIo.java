// Stand-in for Minecraft's NbtIo: the binary form of a CompoundTag.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public final class NbtIo {
    private static final int MAX_DEPTH = 512;

    private NbtIo() {
    }

    /**
     * Writes only the payload, without the type id and root name that Minecraft's NbtIo.write puts
     * first; read expects this bare form.
     */
    public static void write(CompoundTag tag, DataOutput out) throws IOException {
        tag.write(out);
    }

    public static CompoundTag read(DataInput in) throws IOException {
        return (CompoundTag) readPayload((byte) 10, in, 0);
    }

    private static Tag readPayload(byte id, DataInput in, int depth) throws IOException {
        if (depth > MAX_DEPTH) {
            throw new IOException("NBT nested deeper than " + MAX_DEPTH);
        }
        switch (id) {
            case 0: return EndTag.INSTANCE;
            case 1: return new ByteTag(in.readByte());
            case 3: return new IntTag(in.readInt());
            case 4: return new LongTag(in.readLong());
            case 5: return new FloatTag(in.readFloat());
            case 6: return new DoubleTag(in.readDouble());
            case 8: return new StringTag(in.readUTF());
            case 9: {
                int size = in.readInt();
                if (size < 0) {
                    throw new IOException("Negative list size " + size);
                }
                ListTag list = new ListTag();
                for (int i = 0; i < size; i++) {
                    list.add(readPayload(in.readByte(), in, depth + 1));
                }
                return list;
            }
            case 10: {
                CompoundTag tag = new CompoundTag();
                for (byte type = in.readByte(); type != 0; type = in.readByte()) {
                    tag.put(in.readUTF(), readPayload(type, in, depth + 1));
                }
                return tag;
            }
            // Minecraft's short and array tag ids also fail here.
            default: throw new IOException("Unknown tag type " + id);
        }
    }
}
