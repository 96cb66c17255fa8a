// Stand-in for Minecraft's ServerPlayer (not served by any registry).
package net.minecraft.server.level;

import net.minecraft.network.Connection;
import net.minecraft.server.players.NameAndId;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    /**
     * Holds the raw Connection, while Minecraft's ServerPlayer.connection is a
     * ServerGamePacketListenerImpl.
     */
    public final Connection connection;
    private final NameAndId nameAndId;

    public ServerPlayer(ServerLevel level, NameAndId nameAndId, Connection connection) {
        super(level);
        this.nameAndId = nameAndId;
        this.connection = connection;
        setUUID(nameAndId.id());
    }

    public NameAndId nameAndId() {
        return nameAndId;
    }

    @Override
    public ServerLevel level() {
        return (ServerLevel) super.level();
    }
}
