// Stand-in for Minecraft's ClientLevel: the client's copy of the level, fed by the server's packets.
package net.minecraft.client.multiplayer;

import net.minecraft.core.RegistryAccess;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.storage.TagValueInput;

public class ClientLevel extends Level {
    public ClientLevel(RegistryAccess registryAccess) {
        super(true, registryAccess);
    }

    /** A block entity data packet: the client block entity reads the sent tag. */
    public void handleBlockEntityData(ClientboundBlockEntityDataPacket packet) {
        BlockEntity be = getBlockEntity(packet.pos());
        if (be != null) be.handleUpdateTag(TagValueInput.create(ProblemReporter.DISCARDING, registryAccess(), packet.tag()));
    }
}
