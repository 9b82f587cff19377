package net.dorlalor.pennedin.block;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.dorlalor.pennedin.PenClientConfig;
import net.dorlalor.pennedin.pen.GenericMobs;
import net.dorlalor.pennedin.pen.PenAnimalType;

/**
 * Occasional ambient mob sounds from a pen, played locally on the client.
 */
final class PenAmbience {
    private PenAmbience() {}

    static void maybePlay(AnimalPenBlockEntity pen, Level level) {
        PenAnimalType type = pen.getAnimalType();
        if (type == null || !PenClientConfig.ambientSounds()) return;
        float volume = PenClientConfig.ambientVolume();
        if (volume <= 0f) return;
        int count = pen.animalsView().size();
        // For example, 10 animals give 0.025 + 0.015 = 0.04 per call. From 24 animals on (0.061),
        // the chance is held at 0.06.
        float chance = Math.min(0.06f, 0.025f + count * 0.0015f); // busier pens noisier, capped
        if (level.getRandom().nextFloat() >= chance) return;
        // Chance of a baby voice follows the share of babies in the pen.
        boolean baby = pen.babyCount() > 0 && level.getRandom().nextFloat() < (float) pen.babyCount() / Math.max(1, count);
        // The difference of two uniform draws spreads the pitch within ±0.2 around 1.0, or around
        // 1.5 for a baby voice.
        float pitch = (level.getRandom().nextFloat() - level.getRandom().nextFloat()) * 0.2f + (baby ? 1.5f : 1.0f);
        BlockPos pos = pen.getBlockPos();
        SoundEvent sound = type == PenAnimalType.GENERIC
                ? GenericMobs.ambientSound(level, pen.mobId())
                : type.ambientSound();
        if (sound == null) return; // no ambient sound for this mob
        level.playLocalSound(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
                sound, SoundSource.NEUTRAL, volume, pitch, false);
    }
}
