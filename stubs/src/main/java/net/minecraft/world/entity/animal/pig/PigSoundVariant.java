// Stand-in for Minecraft's PigSoundVariant: adult and baby pig sound sets.
package net.minecraft.world.entity.animal.pig;

import net.minecraft.core.Holder;
import net.minecraft.sounds.SoundEvent;

public record PigSoundVariant(PigSoundSet adultSounds, PigSoundSet babySounds) {
    public record PigSoundSet(Holder<SoundEvent> ambientSound, Holder<SoundEvent> deathSound) {}
}
