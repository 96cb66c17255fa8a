/*
 * Announces a summary for a day along with three headline counts. The codec writes three
 * variable-length longs and a raw double and reads them back in the same order. Decoding accepts
 * any values, so a receiver checks isValid before using one.
 */
package com.pelrolin.diariodoaventureiro.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Lightweight notice that another synchronized summary exists. */
public record SummaryAvailablePayload(long dayNumber, long blocksBroken, long creaturesDefeated,
                                      double distanceTravelled) implements CustomPacketPayload {
    public static final Type<SummaryAvailablePayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("diariodoaventureiro", "summary_available"));
    public static final StreamCodec<RegistryFriendlyByteBuf, SummaryAvailablePayload> STREAM_CODEC =
            StreamCodec.of((buffer, payload) -> {
                buffer.writeVarLong(payload.dayNumber);
                buffer.writeVarLong(payload.blocksBroken);
                buffer.writeVarLong(payload.creaturesDefeated);
                buffer.writeDouble(payload.distanceTravelled);
            }, buffer -> new SummaryAvailablePayload(
                    buffer.readVarLong(), buffer.readVarLong(), buffer.readVarLong(), buffer.readDouble()));

    /**
     * Passes only for day 1 and above, non-negative counts and a finite, non-negative distance.
     * For example, a distanceTravelled of NaN or infinity fails isFinite, and a dayNumber of 0
     * fails the first test.
     */
    public boolean isValid() {
        return dayNumber >= 1 && blocksBroken >= 0 && creaturesDefeated >= 0
                && Double.isFinite(distanceTravelled) && distanceTravelled >= 0;
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
