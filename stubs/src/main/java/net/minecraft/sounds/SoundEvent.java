// Stand-in for Minecraft's SoundEvent: a named sound; the stand-in records sounds instead of playing them.
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

public record SoundEvent(Identifier location) {
    @Override
    public String toString() {
        return location.toString();
    }
}
