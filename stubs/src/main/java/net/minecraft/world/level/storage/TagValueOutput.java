// Stand-in for Minecraft's TagValueOutput: a ValueOutput that writes a CompoundTag.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.util.ProblemReporter;

public final class TagValueOutput implements ValueOutput {
    private final ProblemReporter reporter;
    private final CompoundTag tag;

    private TagValueOutput(ProblemReporter reporter, CompoundTag tag) {
        this.reporter = reporter;
        this.tag = tag;
    }

    /**
     * The registries are ignored and store encodes with plain NbtOps, so codecs that need registry
     * lookups cannot resolve, unlike Minecraft, which writes with registry-aware ops.
     */
    public static TagValueOutput createWithContext(ProblemReporter reporter, HolderLookup.Provider registries) {
        return new TagValueOutput(reporter, new CompoundTag());
    }

    @Override
    public <T> void store(String key, Codec<T> codec, T value) {
        var result = codec.encodeStart(NbtOps.INSTANCE, value);
        result.result().ifPresentOrElse(t -> tag.put(key, t),
                () -> reporter.report("Failed to save " + key + ": " + result.error().orElse("?")));
    }

    @Override
    public void putInt(String key, int value) {
        tag.putInt(key, value);
    }

    @Override
    public void putString(String key, String value) {
        tag.putString(key, value);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        tag.putBoolean(key, value);
    }

    @Override
    public ValueOutput child(String key) {
        CompoundTag child = new CompoundTag();
        tag.put(key, child);
        return new TagValueOutput(reporter, child);
    }

    @Override
    public void discard(String key) {
        tag.remove(key);
    }

    public CompoundTag buildResult() {
        return tag;
    }
}
