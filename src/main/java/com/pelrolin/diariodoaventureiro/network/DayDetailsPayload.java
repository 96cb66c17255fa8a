/*
 * Carries a full day report from server to client. write emits the summary through the shared
 * codecs, then a count-prefixed list of dimension id and tick pairs, then a count-prefixed list of
 * record highlights, and read consumes exactly that order. Both counts are checked on read before
 * any list is allocated, so a malformed packet fails with an exception instead of building an
 * oversized list.
 */
package com.pelrolin.diariodoaventureiro.network;

import com.pelrolin.diariodoaventureiro.data.ActiveDayStats;
import com.pelrolin.diariodoaventureiro.presentation.DiaryDayDetailsSnapshot;
import com.pelrolin.diariodoaventureiro.presentation.DiarySummarySnapshot;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Complete server result for a post-day report. */
public record DayDetailsPayload(DiaryDayDetailsSnapshot details) implements CustomPacketPayload {
	public static final CustomPacketPayload.Type<DayDetailsPayload> TYPE = new CustomPacketPayload.Type<>(
		Identifier.fromNamespaceAndPath("diariodoaventureiro", "day_details")
	);
	public static final StreamCodec<RegistryFriendlyByteBuf, DayDetailsPayload> STREAM_CODEC = StreamCodec.of(
		DayDetailsPayload::write,
		DayDetailsPayload::read
	);

/**
 * Rejects a null snapshot so write can dereference details without checks.
 */
public DayDetailsPayload {
	Objects.requireNonNull(details, "details");
}

	private static void write(final RegistryFriendlyByteBuf buffer, final DayDetailsPayload payload) {
		final DiaryDayDetailsSnapshot details = payload.details;
		DiaryPayloadCodecs.writeSummary(buffer, details.summary());
		// Each list is prefixed by its size as a VarInt so read knows how many entries follow; two
		// dimensions, for instance, write 2 and then two id/tick pairs.
		buffer.writeVarInt(details.dimensionTimes().size());
		for (final DiaryDayDetailsSnapshot.DimensionTime dimension : details.dimensionTimes()) {
			buffer.writeUtf(dimension.dimensionId(), DiaryPayloadCodecs.MAX_IDENTIFIER_LENGTH);
			buffer.writeVarLong(dimension.playedTicks());
		}
		buffer.writeVarInt(details.recordsAchieved().size());
		details.recordsAchieved().forEach(record -> DiaryPayloadCodecs.writeRecord(buffer, record));
	}

	private static DayDetailsPayload read(final RegistryFriendlyByteBuf buffer) {
		final DiarySummarySnapshot summary = DiaryPayloadCodecs.readSummary(buffer);
		final int dimensionCount = buffer.readVarInt();
		// Bounds the count by the same cap ActiveDayStats uses, and checks it before the ArrayList
		// is sized so a huge count cannot trigger a large allocation.
		if (dimensionCount < 0 || dimensionCount > ActiveDayStats.MAX_DIMENSIONS) {
			throw new IllegalArgumentException("Invalid diary dimension count");
		}
		final List<DiaryDayDetailsSnapshot.DimensionTime> dimensions = new ArrayList<>(dimensionCount);
		for (int index = 0; index < dimensionCount; index++) {
			dimensions.add(new DiaryDayDetailsSnapshot.DimensionTime(
				buffer.readUtf(DiaryPayloadCodecs.MAX_IDENTIFIER_LENGTH),
				buffer.readVarLong()
			));
		}
		final int recordCount = buffer.readVarInt();
		// At most three record highlights are accepted; a count of 4 or a negative value aborts
		// decoding.
		if (recordCount < 0 || recordCount > 3) {
			throw new IllegalArgumentException("Invalid diary detail record count");
		}
		final List<DiarySummarySnapshot.RecordHighlight> records = new ArrayList<>(recordCount);
		for (int index = 0; index < recordCount; index++) {
			records.add(DiaryPayloadCodecs.readRecord(buffer));
		}
		return new DayDetailsPayload(new DiaryDayDetailsSnapshot(summary, dimensions, records));
	}

	@Override
	public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}
}
