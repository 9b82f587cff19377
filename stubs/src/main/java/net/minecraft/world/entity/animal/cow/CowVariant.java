// Stand-in for Minecraft's CowVariant: a data-driven cow look (temperate, warm, cold).
package net.minecraft.world.entity.animal.cow;

public record CowVariant(String assetName) {}
