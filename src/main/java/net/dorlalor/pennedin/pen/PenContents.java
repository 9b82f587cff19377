package net.dorlalor.pennedin.pen;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Optional;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;

/**
 * A pen stack's data component: the animals inside and how many eggs rest in the pen.
 * A pen holds a single kind of animal at a time.
 */
// Generic pens also carry the captured mob's id.
public record PenContents(Optional<PenAnimalType> type, List<PenAnimal> animals, int eggs,
        Optional<Identifier> mob,
        Optional<PenStyle> design) {

    /**
     * No type, no animals, no eggs, no mob id, no design.
     */
    public static final PenContents EMPTY = new PenContents(Optional.empty(), List.of(), 0);

    /**
     * Missing keys decode to defaults: no type, an empty list, zero eggs. Empty optionals are left
     * out when encoding.
     */
    public static final Codec<PenContents> CODEC = RecordCodecBuilder.create(instance -> instance
            .group(
                    PenAnimalType.CODEC.optionalFieldOf("type").forGetter(PenContents::type),
                    PenAnimal.CODEC.listOf().optionalFieldOf("animals", List.of()).forGetter(PenContents::animals),
                    Codec.INT.optionalFieldOf("eggs", 0).forGetter(PenContents::eggs),
                    Identifier.CODEC.optionalFieldOf("mob").forGetter(PenContents::mob),
                    PenStyle.CODEC.optionalFieldOf("design").forGetter(PenContents::design))
            .apply(instance, PenContents::new));

    /**
     * The field order here must match the constructor's argument order.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, PenContents> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.optional(PenAnimalType.STREAM_CODEC), PenContents::type,
            PenAnimal.STREAM_CODEC.apply(ByteBufCodecs.list()), PenContents::animals,
            ByteBufCodecs.VAR_INT, PenContents::eggs,
            ByteBufCodecs.optional(Identifier.STREAM_CODEC), PenContents::mob,
            ByteBufCodecs.optional(PenStyle.STREAM_CODEC), PenContents::design,
            PenContents::new);

    public PenContents {
        // Immutable copy: later changes to the caller's list do not reach the record, and a null
        // list or element throws.
        animals = List.copyOf(animals);
    }

    /** Contents without a mob id or design. */
    public PenContents(Optional<PenAnimalType> type, List<PenAnimal> animals, int eggs) {
        this(type, animals, eggs, Optional.empty(), Optional.empty());
    }

    /** Copy with a different animal list. */
    public PenContents withAnimals(List<PenAnimal> animals) {
        // Type, eggs, mob id and design carry over unchanged.
        return new PenContents(type, animals, eggs, mob, design);
    }

    /** Whether an incoming animal can join: a pen holds one kind at a time. */
    public boolean sameKind(PenAnimalType otherType, Optional<Identifier> otherMob) {
        // A pen with no animals takes any kind, even if it still holds eggs and an old type; this
        // method does not change the type.
        if (type.isEmpty() || animals.isEmpty()) {
            return true;
        }
        if (type.get() != otherType) {
            return false;
        }
        // Generic pens follow one specific mob, even though they share the GENERIC type.
        return otherType != PenAnimalType.GENERIC || mob.equals(otherMob);
    }

    public boolean isEmpty() {
        // Eggs alone keep a pen from being empty, though sameKind already treats it as open.
        return animals.isEmpty() && eggs == 0;
    }

    /**
     * adults() plus babies() always equals animals.size().
     */
    public int adults() {
        return (int) animals.stream().filter(a -> !a.baby()).count();
    }

    public int babies() {
        return (int) animals.stream().filter(PenAnimal::baby).count();
    }
}
