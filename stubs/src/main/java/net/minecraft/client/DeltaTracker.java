// Stand-in for Minecraft's DeltaTracker: how far the current frame is between two ticks.
package net.minecraft.client;

@FunctionalInterface
public interface DeltaTracker {
    DeltaTracker ONE = paused -> 1.0f;

    float getGameTimeDeltaPartialTick(boolean paused);
}
