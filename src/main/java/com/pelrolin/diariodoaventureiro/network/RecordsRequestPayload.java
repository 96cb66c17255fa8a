/*
 * Asks for the player's personal records, using a record with no fields whose whole message is its
 * type id.
 */
package com.pelrolin.diariodoaventureiro.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Requests a fresh snapshot of the player's synchronized personal records. */
public record RecordsRequestPayload() implements CustomPacketPayload {
    public static final RecordsRequestPayload INSTANCE = new RecordsRequestPayload();
    public static final Type<RecordsRequestPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("diariodoaventureiro", "records_request"));
    /**
     * The unit codec writes no bytes and each decode yields INSTANCE, so one shared value stands
     * for every request.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, RecordsRequestPayload> STREAM_CODEC =
            StreamCodec.unit(INSTANCE);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
