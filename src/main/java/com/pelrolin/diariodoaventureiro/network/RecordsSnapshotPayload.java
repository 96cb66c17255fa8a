/*
 * Carries three optional personal records over the network. write hands each field of the snapshot
 * to DiaryPayloadCodecs in a fixed order, and read pulls them back in that same order to rebuild
 * the snapshot. The compact constructor ensures the wrapped snapshot is never null.
 */
package com.pelrolin.diariodoaventureiro.network;

import com.pelrolin.diariodoaventureiro.presentation.DiaryRecordsSnapshot;

import java.util.Objects;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Response carrying synchronized history-wide personal records. */
public record RecordsSnapshotPayload(DiaryRecordsSnapshot records) implements CustomPacketPayload {
    public static final Type<RecordsSnapshotPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath("diariodoaventureiro", "records_snapshot"));
    public static final StreamCodec<RegistryFriendlyByteBuf, RecordsSnapshotPayload> STREAM_CODEC =
            StreamCodec.of(RecordsSnapshotPayload::write, RecordsSnapshotPayload::read);

    public RecordsSnapshotPayload {
        // Rejecting null here lets write dereference records without a check.
        Objects.requireNonNull(records, "records");
    }

    /**
     * Field order here is the wire format: maximumDamage, then maximumHeight, then
     * longestArrowHit. read must mirror it, or values land in the wrong fields.
     */
    private static void write(RegistryFriendlyByteBuf buffer, RecordsSnapshotPayload payload) {
        DiaryPayloadCodecs.writeOptionalRecord(buffer, payload.records.maximumDamage());
        DiaryPayloadCodecs.writeOptionalRecord(buffer, payload.records.maximumHeight());
        DiaryPayloadCodecs.writeOptionalRecord(buffer, payload.records.longestArrowHit());
    }

    private static RecordsSnapshotPayload read(RegistryFriendlyByteBuf buffer) {
        // Java evaluates these arguments left to right, so the three reads fill the record in the
        // order write emitted them.
        return new RecordsSnapshotPayload(new DiaryRecordsSnapshot(
                DiaryPayloadCodecs.readOptionalRecord(buffer),
                DiaryPayloadCodecs.readOptionalRecord(buffer),
                DiaryPayloadCodecs.readOptionalRecord(buffer)
        ));
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
