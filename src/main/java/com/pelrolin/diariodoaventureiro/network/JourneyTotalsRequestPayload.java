/*
 * Asks for the player's journey totals, using a record with no fields whose whole message is its
 * type id.
 */
package com.pelrolin.diariodoaventureiro.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Requests a fresh snapshot of the player's synchronized journey totals. */
public record JourneyTotalsRequestPayload() implements CustomPacketPayload {
    public static final JourneyTotalsRequestPayload INSTANCE = new JourneyTotalsRequestPayload();
    public static final Type<JourneyTotalsRequestPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("diariodoaventureiro", "journey_totals_request"));
    /**
     * The unit codec writes no bytes and decodes every message to INSTANCE, so all requests are
     * the same value and nothing is read from the buffer.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, JourneyTotalsRequestPayload> STREAM_CODEC =
            StreamCodec.unit(INSTANCE);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
