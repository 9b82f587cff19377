// Stand-in for Minecraft's ChickenSoundVariants: the names of the chicken sound sets.
package net.minecraft.world.entity.animal.chicken;

public final class ChickenSoundVariants {
    private ChickenSoundVariants() {}

    public enum SoundSet { CLASSIC }
}
