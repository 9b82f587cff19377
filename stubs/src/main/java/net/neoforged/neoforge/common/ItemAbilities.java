// Stand-in for NeoForge's ItemAbilities: the tool abilities the mod asks about.
package net.neoforged.neoforge.common;

public final class ItemAbilities {
    private ItemAbilities() {}

    public static final ItemAbility SHEARS_HARVEST = new ItemAbility("shears_harvest");
}
