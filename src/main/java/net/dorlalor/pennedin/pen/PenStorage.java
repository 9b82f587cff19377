package net.dorlalor.pennedin.pen;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.component.ItemContainerContents;

/**
 * Everything a pen stores.
 *
 * @param items the stored items
 * @param keep  animals kept at home
 * @param xp    experience stored
 * @param milk  millibuckets stored (1000 = one bucket)
 */
public record PenStorage(
        ItemContainerContents items,
        int keep,
        int xp,
        int outputs,
        int milk
) {
    /** Convenience constructor with the default output mode and an empty tank. */
    public PenStorage(ItemContainerContents items, int keep, int xp) {
        // Starts the tank empty and uses the same output default the codec falls back on.
        this(items, keep, xp, OutputMode.DEFAULT_PACKED, 0);
    }


    /**
     * Every field is optional, so data missing any of them decodes with these defaults: keep 2, xp
     * and milk 0, outputs DEFAULT_PACKED.
     */
    public static final Codec<PenStorage> CODEC = RecordCodecBuilder.create(i -> i.group(
            ItemContainerContents.CODEC.optionalFieldOf("items", ItemContainerContents.EMPTY).forGetter(PenStorage::items),
            Codec.INT.optionalFieldOf("keep", 2).forGetter(PenStorage::keep),
            Codec.INT.optionalFieldOf("xp", 0).forGetter(PenStorage::xp),
            Codec.INT.optionalFieldOf("outputs", OutputMode.DEFAULT_PACKED).forGetter(PenStorage::outputs),
            Codec.INT.optionalFieldOf("milk", 0).forGetter(PenStorage::milk)
    ).apply(i, PenStorage::new));

    /**
     * Field order must match the record's canonical constructor. VAR_INT sends 0 to 127 in one
     * byte.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, PenStorage> STREAM_CODEC = StreamCodec.composite(
            ItemContainerContents.STREAM_CODEC, PenStorage::items,
            ByteBufCodecs.VAR_INT, PenStorage::keep,
            ByteBufCodecs.VAR_INT, PenStorage::xp,
            ByteBufCodecs.VAR_INT, PenStorage::outputs,
            ByteBufCodecs.VAR_INT, PenStorage::milk,
            PenStorage::new
    );

}
