// Stand-in for Minecraft's ChickenVariant: a data-driven chicken look (temperate, warm, cold).
package net.minecraft.world.entity.animal.chicken;

public record ChickenVariant(String assetName) {}
