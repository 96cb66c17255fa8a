/*
 * Wraps one diary page's summary snapshot for the network and hands all field encoding to
 * DiaryPayloadCodecs.writeSummary and readSummary, so the byte layout lives in one place. The
 * constructor refuses a null snapshot, so every payload, whether sent or received, holds one.
 */
package com.pelrolin.diariodoaventureiro.network;

import com.pelrolin.diariodoaventureiro.presentation.DiarySummarySnapshot;

import java.util.Objects;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Presentation snapshot for an individual diary page. */
public record SummarySnapshotPayload(DiarySummarySnapshot snapshot) implements CustomPacketPayload {
    public static final Type<SummarySnapshotPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("diariodoaventureiro", "summary_snapshot"));
    public static final StreamCodec<RegistryFriendlyByteBuf, SummarySnapshotPayload> STREAM_CODEC =
            StreamCodec.of(SummarySnapshotPayload::write, SummarySnapshotPayload::read);

    public SummarySnapshotPayload {
        Objects.requireNonNull(snapshot, "snapshot");
    }

    private static void write(RegistryFriendlyByteBuf buffer, SummarySnapshotPayload payload) {
        // The byte layout is whatever writeSummary emits, and read depends on readSummary
        // consuming exactly those bytes.
        DiaryPayloadCodecs.writeSummary(buffer, payload.snapshot);
    }

    private static SummarySnapshotPayload read(RegistryFriendlyByteBuf buffer) {
        return new SummarySnapshotPayload(DiaryPayloadCodecs.readSummary(buffer));
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
