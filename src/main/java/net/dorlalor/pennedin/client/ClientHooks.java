/*
 * Reports whether Shift is currently held, as read from the Minecraft client instance.
 */
package net.dorlalor.pennedin.client;

import net.minecraft.client.Minecraft;

/** Small client-side helpers. */
public final class ClientHooks {
    private ClientHooks() {}

    public static boolean shiftDown() {
        return Minecraft.getInstance().hasShiftDown();
    }
}
