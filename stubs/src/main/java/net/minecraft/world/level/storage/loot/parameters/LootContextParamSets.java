// Stand-in for Minecraft's LootContextParamSets: the kinds of loot roll.
package net.minecraft.world.level.storage.loot.parameters;

public final class LootContextParamSets {
    private LootContextParamSets() {}

    public static final LootContextParamSet ENTITY = new LootContextParamSet("entity");
    public static final LootContextParamSet GIFT = new LootContextParamSet("gift");

    public record LootContextParamSet(String name) {}
}
