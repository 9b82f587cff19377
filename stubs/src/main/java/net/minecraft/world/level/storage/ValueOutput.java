// Stand-in for Minecraft's ValueOutput: where saved data is written.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;

public interface ValueOutput {
    <T> void store(String key, Codec<T> codec, T value);

    void putInt(String key, int value);

    void putString(String key, String value);

    void putBoolean(String key, boolean value);

    ValueOutput child(String key);

    void discard(String key);
}
