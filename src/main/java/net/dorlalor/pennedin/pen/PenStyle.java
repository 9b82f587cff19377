package net.dorlalor.pennedin.pen;

import com.mojang.serialization.Codec;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.util.StringRepresentable;

import org.jetbrains.annotations.Nullable;

/**
 * A pen's visual identity. {@link #of(PenAnimalType)} maps an inhabitant type to its
 * style, falling back to {@link #EMPTY}.
 */
public enum PenStyle implements StringRepresentable {
    /**
     * Ordinals serve as the network id and the item predicate, so new constants go at the end and
     * existing ones must not be reordered.
     */
    EMPTY("empty", null),
    COW("cow", PenAnimalType.COW),
    PIG("pig", PenAnimalType.PIG),
    SHEEP("sheep", PenAnimalType.SHEEP),
    CHICKEN("chicken", PenAnimalType.CHICKEN),
    MOOSHROOM("mooshroom", PenAnimalType.MOOSHROOM),
    GOAT("goat", PenAnimalType.GOAT),
    RABBIT("rabbit", PenAnimalType.RABBIT),
    ARMADILLO("armadillo", PenAnimalType.ARMADILLO),
    TURTLE("turtle", PenAnimalType.TURTLE),
    SNIFFER("sniffer", PenAnimalType.SNIFFER),
    HOGLIN("hoglin", PenAnimalType.HOGLIN),
    PANDA("panda", PenAnimalType.PANDA),
    // The artistic designs — no inhabitant.
    CORRAL("corral", null),
    STABLE("stable", null),
    BARN("barn", null),
    SNOWY("snowy", null),
    BEACH("beach", null),
    GROVE("grove", null);

    /** The styles listed as designs (EMPTY is not among them). */
    public static List<PenStyle> designs() {
        // This order, not declaration order, is what callers get. EMPTY, TURTLE, SNIFFER and PANDA
        // are not in it.
        return List.of(CORRAL, STABLE, BARN, SNOWY, BEACH, GROVE,
                HOGLIN, ARMADILLO, GOAT, COW, PIG, SHEEP, CHICKEN, RABBIT, MOOSHROOM);
    }

    /**
     * Saved by name string, so renaming a name changes what stored values decode to.
     */
    public static final Codec<PenStyle> CODEC = StringRepresentable.fromEnum(PenStyle::values);
    /**
     * Sent by ordinal; the decoder indexes values() directly.
     */
    public static final StreamCodec<ByteBuf, PenStyle> STREAM_CODEC =
            ByteBufCodecs.idMapper(i -> values()[i], PenStyle::ordinal);

    private final String name;
    @Nullable
    private final PenAnimalType animal;

    PenStyle(String name, @Nullable PenAnimalType animal) {
        this.name = name;
        this.animal = animal;
    }

    public static PenStyle of(@Nullable PenAnimalType type) {
        // Null returns before the scan, so design styles, whose animal is null, are never matched.
        if (type == null) return EMPTY;
        // The first match in declaration order wins; each inhabitant type appears once.
        for (PenStyle s : values()) if (s.animal == type) return s;
        return EMPTY;
    }

    /**
     * @return this style's translation key, e.g. {@code "pennedin.style.cow"}
     */
    public String nameKey() {
        return "pennedin.style." + name;
    }

    @Override
    public String getSerializedName() {
        return name;
    }

    /** Item-predicate value: the ordinal divided by 20. */
    public float itemPredicate() {
        // With 19 constants the largest value is GROVE's 18 / 20 = 0.9. Results stay below 1 while
        // there are at most 20 constants.
        return ordinal() / 20f;
    }
}
