// Stand-in for Minecraft's Connection (not served by any registry): the integrated server's in-memory link to its
// client; each payload travels as the bytes of its registered stream codec and is handled on the other side.
package net.minecraft.network;

import java.util.ArrayDeque;
import java.util.Deque;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public final class Connection {
    private final Deque<NetworkRegistry.Packet> serverbound = new ArrayDeque<>();
    private final Deque<NetworkRegistry.Packet> clientbound = new ArrayDeque<>();

    public void send(boolean toServer, CustomPacketPayload payload) {
        (toServer ? serverbound : clientbound).add(NetworkRegistry.encode(toServer, payload));
    }

    public void handlePackets(boolean onServer, Player player) {
        Deque<NetworkRegistry.Packet> inbox = onServer ? serverbound : clientbound;
        int pending = inbox.size();
        for (int index = 0; index < pending && !inbox.isEmpty(); index++) {
            NetworkRegistry.handle(onServer, inbox.poll(), player, this);
        }
    }
}
