// Stand-in for Minecraft's Stats: the custom statistics the mod awards.
package net.minecraft.stats;

import net.minecraft.resources.Identifier;

public final class Stats {
    private Stats() {}

    public static final Identifier ANIMALS_BRED = Identifier.withDefaultNamespace("animals_bred");
}
