// Stand-in for Minecraft's Packet: something sent to the other side (delivered by direct call in the stand-in).
package net.minecraft.network.protocol;

public interface Packet<T> {}
