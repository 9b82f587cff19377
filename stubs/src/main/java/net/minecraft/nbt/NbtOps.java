// Stand-in for Minecraft's NbtOps: DynamicOps over NBT tags (booleans are bytes).
package net.minecraft.nbt;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class NbtOps implements DynamicOps<Tag> {
    public static final NbtOps INSTANCE = new NbtOps();

    private NbtOps() {
    }

    @Override
    public Tag empty() {
        return EndTag.INSTANCE;
    }

    @Override
    public Tag createByte(byte value) {
        return new ByteTag(value);
    }

    @Override
    public Tag createInt(int value) {
        return new IntTag(value);
    }

    @Override
    public Tag createLong(long value) {
        return new LongTag(value);
    }

    @Override
    public Tag createFloat(float value) {
        return new FloatTag(value);
    }

    @Override
    public Tag createDouble(double value) {
        return new DoubleTag(value);
    }

    @Override
    public Tag createBoolean(boolean value) {
        return new ByteTag((byte) (value ? 1 : 0));
    }

    @Override
    public Tag createString(String value) {
        return new StringTag(value);
    }

    @Override
    public Tag createList(List<Tag> values) {
        ListTag list = new ListTag();
        values.forEach(list::add);
        return list;
    }

    /** Empty values are left out: a compound cannot hold an end tag. */
    @Override
    public Tag createMap(Map<String, Tag> values) {
        CompoundTag tag = new CompoundTag();
        values.forEach((key, value) -> {
            if (value != EndTag.INSTANCE) {
                tag.put(key, value);
            }
        });
        return tag;
    }

    @Override
    public DataResult<Number> getNumberValue(Tag input) {
        return input instanceof NumericTag n
                ? DataResult.success(n.box()) : DataResult.error(() -> "Not a number: " + input);
    }

    @Override
    public DataResult<Boolean> getBooleanValue(Tag input) {
        return input instanceof NumericTag n
                ? DataResult.success(n.box().intValue() != 0) : DataResult.error(() -> "Not a boolean: " + input);
    }

    @Override
    public DataResult<String> getStringValue(Tag input) {
        return input instanceof StringTag s
                ? DataResult.success(s.value()) : DataResult.error(() -> "Not a string: " + input);
    }

    @Override
    public DataResult<List<Tag>> getList(Tag input) {
        if (!(input instanceof ListTag list)) {
            return DataResult.error(() -> "Not a list: " + input);
        }
        List<Tag> out = new ArrayList<>(list.size());
        list.forEach(out::add);
        return DataResult.success(out);
    }

    @Override
    public DataResult<Map<String, Tag>> getMap(Tag input) {
        if (!(input instanceof CompoundTag tag)) {
            return DataResult.error(() -> "Not a map: " + input);
        }
        Map<String, Tag> out = new LinkedHashMap<>();
        tag.keySet().forEach(key -> out.put(key, tag.get(key)));
        return DataResult.success(out);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <U> U convertTo(DynamicOps<U> out, Tag input) {
        if (out == this) {
            return (U) input.copy();
        }
        if (input instanceof CompoundTag tag) {
            Map<String, U> map = new LinkedHashMap<>();
            tag.keySet().forEach(key -> map.put(key, convertTo(out, tag.get(key))));
            return out.createMap(map);
        }
        if (input instanceof ListTag list) {
            List<U> values = new ArrayList<>(list.size());
            list.forEach(t -> values.add(convertTo(out, t)));
            return out.createList(values);
        }
        if (input instanceof StringTag s) {
            return out.createString(s.value());
        }
        if (input instanceof ByteTag b) {
            return out.createByte(b.value());
        }
        if (input instanceof IntTag i) {
            return out.createInt(i.value());
        }
        if (input instanceof LongTag l) {
            return out.createLong(l.value());
        }
        if (input instanceof FloatTag f) {
            return out.createFloat(f.value());
        }
        if (input instanceof DoubleTag d) {
            return out.createDouble(d.value());
        }
        // Any tag not matched above, such as a short or array tag, becomes out.empty() here,
        // unlike Minecraft's NbtOps, which converts those tags as well.
        return out.empty();
    }
}
