// Stand-in for Minecraft's PigSoundVariants: the names of the pig sound sets.
package net.minecraft.world.entity.animal.pig;

public final class PigSoundVariants {
    private PigSoundVariants() {}

    public enum SoundSet { CLASSIC }
}
