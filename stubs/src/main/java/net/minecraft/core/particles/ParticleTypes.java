// Stand-in for Minecraft's ParticleTypes: particles are recorded by the level, not drawn.
package net.minecraft.core.particles;

public final class ParticleTypes {
    private ParticleTypes() {}

    public static final ParticleOptions POOF = new ParticleOptions("poof");
    public static final ParticleOptions HEART = new ParticleOptions("heart");
}
