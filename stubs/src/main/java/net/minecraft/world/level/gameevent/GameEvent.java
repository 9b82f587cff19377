// Stand-in for Minecraft's GameEvent: a vibration-causing event, recorded by the level.
package net.minecraft.world.level.gameevent;

public record GameEvent(String name) {
    public static final GameEvent ENTITY_PLACE = new GameEvent("entity_place");
    public static final GameEvent SHEAR = new GameEvent("shear");
}
