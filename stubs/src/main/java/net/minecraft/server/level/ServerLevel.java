// Stand-in for Minecraft's ServerLevel: the server's level, which sends block changes to the client level.
package net.minecraft.server.level;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final DamageSources damageSources = new DamageSources();
    private ClientLevel client;

    public ServerLevel(MinecraftServer server) {
        super(false, server.registryAccess());
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public DamageSources damageSources() {
        return damageSources;
    }

    /** The client level that mirrors this one (one player, one process). */
    public void setClient(ClientLevel client) {
        this.client = client;
    }

    public int sendParticles(ParticleOptions particle, double x, double y, double z, int count,
            double dx, double dy, double dz, double speed) {
        // Only records the call and returns count; Minecraft sends particle packets to nearby
        // players and returns how many received them.
        record(String.format("particles %s x%d at %.1f %.1f %.1f", particle.name(), count, x, y, z));
        return count;
    }

    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        boolean changed = super.setBlock(pos, state, flags);
        // Mirrors the change straight into the client level, where Minecraft sends packets.
        if (changed && client != null) client.setBlock(pos, state, 0);
        return changed;
    }

    /** Flag 2 sends the block entity's update packet to the client, as the game does. */
    @Override
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        record("block update at " + pos);
        BlockEntity be = getBlockEntity(pos);
        if (client != null && be != null && be.getUpdatePacket() instanceof ClientboundBlockEntityDataPacket packet) {
            client.handleBlockEntityData(packet);
        }
    }
}
