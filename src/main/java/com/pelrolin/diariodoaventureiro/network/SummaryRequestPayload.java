/*
 * Asks for the summary of one day number, sent as a single variable-length long. The codec does no
 * range check and leaves that to isValid.
 */
package com.pelrolin.diariodoaventureiro.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Request for a synchronized summary of the given day. */
public record SummaryRequestPayload(long requestedDayNumber) implements CustomPacketPayload {
    public static final Type<SummaryRequestPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("diariodoaventureiro", "summary_request"));
    public static final StreamCodec<RegistryFriendlyByteBuf, SummaryRequestPayload> STREAM_CODEC =
            StreamCodec.of((buffer, payload) -> buffer.writeVarLong(payload.requestedDayNumber),
                    buffer -> new SummaryRequestPayload(buffer.readVarLong()));

    public boolean isValid() {
        // Zero and above pass and negatives are rejected. Unlike SummaryAvailablePayload.isValid,
        // which requires 1 or more, day 0 counts as valid here.
        return requestedDayNumber >= 0;
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
