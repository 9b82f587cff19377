// Stand-in for Minecraft's CowSoundVariants: the names of the cow sound sets.
package net.minecraft.world.entity.animal.cow;

public final class CowSoundVariants {
    private CowSoundVariants() {}

    public enum SoundSet { CLASSIC, MOODY }
}
