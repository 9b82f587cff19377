// Stand-in for Minecraft's ChickenSoundVariant: adult and baby chicken sound sets.
package net.minecraft.world.entity.animal.chicken;

import net.minecraft.core.Holder;
import net.minecraft.sounds.SoundEvent;

public record ChickenSoundVariant(ChickenSoundSet adultSounds, ChickenSoundSet babySounds) {
    public record ChickenSoundSet(Holder<SoundEvent> ambientSound, Holder<SoundEvent> deathSound) {}
}
