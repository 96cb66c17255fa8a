// Stand-in for NeoForge's NetworkRegistry (not served by any registry): registered payload codecs and handlers.
package net.neoforged.neoforge.network.registration;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.Connection;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class NetworkRegistry {
    private static final Logger LOGGER = LoggerFactory.getLogger(NetworkRegistry.class);
    private static final Map<Identifier, Registration> SERVERBOUND = new ConcurrentHashMap<>();
    private static final Map<Identifier, Registration> CLIENTBOUND = new ConcurrentHashMap<>();

    private NetworkRegistry() {
    }

    public static void reset() {
        SERVERBOUND.clear();
        CLIENTBOUND.clear();
    }

    /**
     * A second registration of an id replaces the first here; NeoForge throws instead.
     */
    static void register(boolean toServer, CustomPacketPayload.Type<?> type, StreamCodec<? super RegistryFriendlyByteBuf, ?> codec, IPayloadHandler<?> handler) {
        (toServer ? SERVERBOUND : CLIENTBOUND).put(type.id(), new Registration(codec, handler));
    }

    public static void registerClientHandler(CustomPacketPayload.Type<?> type, IPayloadHandler<?> handler) {
        Registration registration = CLIENTBOUND.get(type.id());
        if (registration == null) {
            throw new IllegalStateException("Payload " + type.id() + " is not registered to the client");
        }
        registration.handler = handler;
    }

    @SuppressWarnings("unchecked")
    public static Packet encode(boolean toServer, CustomPacketPayload payload) {
        Registration registration = (toServer ? SERVERBOUND : CLIENTBOUND).get(payload.type().id());
        if (registration == null) {
            throw new IllegalStateException("Payload " + payload.type().id() + " is not registered in that direction");
        }
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
        ((StreamCodec<RegistryFriendlyByteBuf, CustomPacketPayload>) registration.codec).encode(buffer, payload);
        return new Packet(payload.type().id(), buffer.toByteArray());
    }

    @SuppressWarnings("unchecked")
    public static void handle(boolean onServer, Packet packet, Player player, Connection connection) {
        Registration registration = (onServer ? SERVERBOUND : CLIENTBOUND).get(packet.id());
        if (registration == null || registration.handler == null) {
            LOGGER.warn("No handler for payload {}", packet.id());
            return;
        }
        CustomPacketPayload payload;
        try {
            payload = ((StreamCodec<RegistryFriendlyByteBuf, CustomPacketPayload>) registration.codec)
                    .decode(new RegistryFriendlyByteBuf(packet.bytes()));
        } catch (RuntimeException exception) {
            LOGGER.error("Could not decode payload {}", packet.id(), exception);
            return;
        }
        // The handler runs at once on the calling thread; NeoForge by default queues it onto the
        // main thread.
        IPayloadContext context = new Context(player, connection, onServer);
        ((IPayloadHandler<CustomPacketPayload>) registration.handler).handle(payload, context);
    }

    public record Packet(Identifier id, byte[] bytes) {
    }

    private static final class Registration {
        private final StreamCodec<? super RegistryFriendlyByteBuf, ?> codec;
        private IPayloadHandler<?> handler;

        private Registration(StreamCodec<? super RegistryFriendlyByteBuf, ?> codec, IPayloadHandler<?> handler) {
            this.codec = codec;
            this.handler = handler;
        }
    }

    private record Context(Player player, Connection connection, boolean onServer) implements IPayloadContext {
        @Override
        public void reply(CustomPacketPayload payload) {
            connection.send(!onServer, payload);
        }
    }
}
