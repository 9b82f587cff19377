// Stand-in for Minecraft's PigVariant: a data-driven pig look (temperate, warm, cold).
package net.minecraft.world.entity.animal.pig;

public record PigVariant(String assetName) {}
