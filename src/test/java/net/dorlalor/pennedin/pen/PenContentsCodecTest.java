/*
 * Round-trips a cow pen's contents through CODEC in both NBT and JSON, and through STREAM_CODEC,
 * requiring each decoded value to equal the original.
 */
package net.dorlalor.pennedin.pen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Optional;

import com.mojang.serialization.JsonOps;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.network.RegistryFriendlyByteBuf;
import org.junit.jupiter.api.Test;

class PenContentsCodecTest {

    /**
     * One adult named cow carries an extra tag with a Strength entry. The baby uses the
     * constructor without a tag, so both forms get encoded.
     */
    private static PenContents twoNamedCows() {
        CompoundTag data = new CompoundTag();
        data.putInt("Strength", 3);
        return new PenContents(Optional.of(PenAnimalType.COW), List.of(
                new PenAnimal(false, 600, 0, 1, false, "Daisy", data),
                new PenAnimal(true, 24000, 0, 2, false, "Buttercup")), 5);
    }

    @Test
    void penContentsSurviveCodecAndStreamCodec() {
        PenContents pen = twoNamedCows();
        assertEquals(pen, PenContents.CODEC.parse(NbtOps.INSTANCE,
                PenContents.CODEC.encodeStart(NbtOps.INSTANCE, pen).getOrThrow()).getOrThrow());
        assertEquals(pen, PenContents.CODEC.parse(JsonOps.INSTANCE,
                PenContents.CODEC.encodeStart(JsonOps.INSTANCE, pen).getOrThrow()).getOrThrow());

        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(RegistryAccess.EMPTY);
        PenContents.STREAM_CODEC.encode(buf, pen);
        assertEquals(pen, PenContents.STREAM_CODEC.decode(buf));
        // No bytes are left over, so decode read exactly what encode wrote.
        assertEquals(0, buf.readableBytes());
    }
}
