/*
 * An immutable record of one penned animal, saved through CODEC and sent to clients through
 * STREAM_CODEC, and changed only by building copies through the with-methods and grownUp. Every
 * constructor, including the two shorter ones, ends in the compact constructor, which replaces a
 * null name or data with an empty value. readyToBreed and named read the state that those copies
 * produce.
 */
package net.dorlalor.pennedin.pen;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/**
 * Everything a pen stores about one animal. {@code data} is the captured
 * mob's save data with its world-specific state stripped out, so the mob
 * that comes back out matches the one that went in.
 */
public record PenAnimal(
        boolean baby,
        int timer,
        int produce,
        int color,
        boolean sheared,
        String name,
        CompoundTag data
) {
    /**
     * Each field is optional, so a saved entry missing a key decodes with its default; for
     * example, an entry holding only "timer" comes back as an unsheared, unnamed adult with empty
     * data.
     */
    public static final Codec<PenAnimal> CODEC = RecordCodecBuilder.create(i -> i.group(
            Codec.BOOL.optionalFieldOf("baby", false).forGetter(PenAnimal::baby),
            Codec.INT.optionalFieldOf("timer", 0).forGetter(PenAnimal::timer),
            Codec.INT.optionalFieldOf("produce", 0).forGetter(PenAnimal::produce),
            Codec.INT.optionalFieldOf("color", 0).forGetter(PenAnimal::color),
            Codec.BOOL.optionalFieldOf("sheared", false).forGetter(PenAnimal::sheared),
            Codec.STRING.optionalFieldOf("name", "").forGetter(PenAnimal::name),
            CompoundTag.CODEC.optionalFieldOf("data", new CompoundTag()).forGetter(PenAnimal::data)
    ).apply(i, (baby, timer, produce, color, sheared, name, data) ->
            new PenAnimal(baby, timer, produce, color, sheared, name, data)));

    /** Network form of the record. */
    public static final StreamCodec<ByteBuf, PenAnimal>
            STREAM_CODEC = StreamCodec.of(
            (buf, a) -> {
                // The decoder below reads the fields in this same order, so the writes and reads
                // must change together. Small VAR_INT values take fewer bytes, while a negative
                // value takes five.
                ByteBufCodecs.BOOL.encode(buf, a.baby);
                ByteBufCodecs.VAR_INT.encode(buf, a.timer);
                ByteBufCodecs.VAR_INT.encode(buf, a.produce);
                ByteBufCodecs.VAR_INT.encode(buf, a.color);
                ByteBufCodecs.BOOL.encode(buf, a.sheared);
                ByteBufCodecs.STRING_UTF8.encode(buf, a.name);
                ByteBufCodecs.COMPOUND_TAG.encode(buf, a.data);
            },
            buf -> new PenAnimal(
                    ByteBufCodecs.BOOL.decode(buf),
                    ByteBufCodecs.VAR_INT.decode(buf),
                    ByteBufCodecs.VAR_INT.decode(buf),
                    ByteBufCodecs.VAR_INT.decode(buf),
                    ByteBufCodecs.BOOL.decode(buf),
                    ByteBufCodecs.STRING_UTF8.decode(buf),
                    ByteBufCodecs.COMPOUND_TAG.decode(buf)));

    // A missing name or data falls back to an empty value.
    public PenAnimal {
        // named() calls isEmpty() on name, so this fallback keeps it from throwing on a null name.
        if (name == null) name = "";
        if (data == null) data = new CompoundTag();
    }

    /**
     * Entries built here have empty data, so GenericMobs.create skips loading and returns a
     * freshly made mob of the species.
     */
    public PenAnimal(boolean baby, int timer, int produce, int color, boolean sheared) {
        this(baby, timer, produce, color, sheared, "", new CompoundTag());
    }

    public PenAnimal(boolean baby, int timer, int produce, int color, boolean sheared, String name) {
        this(baby, timer, produce, color, sheared, name, new CompoundTag());
    }

    // Field order: baby, timer, produce, color, sheared, name, data.
    public PenAnimal withTimer(int t) {
        // A countdown that overshoots is clamped; for example, withTimer(-5) stores 0, which
        // readyToBreed accepts for an adult.
        return new PenAnimal(baby, Math.max(0, t), produce, color, sheared, name, data);
    }

    public PenAnimal withProduce(int p) {
        // Produce also never drops below zero, while withColor and withSheared pass their value
        // through unchecked.
        return new PenAnimal(baby, timer, Math.max(0, p), color, sheared, name, data);
    }

    public PenAnimal withSheared(boolean s) {
        return new PenAnimal(baby, timer, produce, color, s, name, data);
    }

    public PenAnimal withColor(int c) {
        return new PenAnimal(baby, timer, produce, c, sheared, name, data);
    }

    public PenAnimal withData(CompoundTag d) {
        return new PenAnimal(baby, timer, produce, color, sheared, name, d);
    }

    /** Adult copy: no longer a baby, timer zeroed, unsheared, with the given produce. */
    public PenAnimal grownUp(int produce) {
        // Unlike withProduce, this produce value is not clamped.
        return new PenAnimal(false, 0, produce, color, false, name, data);
    }

    public boolean readyToBreed() {
        // A baby is never ready, whatever its timer.
        return !baby && timer <= 0;
    }

    public boolean named() {
        return !name.isEmpty();
    }
}
