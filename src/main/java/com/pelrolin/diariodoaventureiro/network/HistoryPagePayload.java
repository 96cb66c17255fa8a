/*
 * Transfers one page of the History list: a header of page index, total pages and stored day
 * count, then a VarInt-counted list of day entries with each day's headline figures and its
 * largest activity. read mirrors write field for field and rejects a list longer than 32 entries
 * or an unknown activity kind, throwing instead of building a partial page.
 */
package com.pelrolin.diariodoaventureiro.network;

import com.pelrolin.diariodoaventureiro.presentation.HistoryPageSnapshot;
import com.pelrolin.diariodoaventureiro.presentation.SummaryHighlightRules;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Compact metadata page for one History chunk. */
public record HistoryPagePayload(HistoryPageSnapshot page) implements CustomPacketPayload {
	public static final CustomPacketPayload.Type<HistoryPagePayload> TYPE = new CustomPacketPayload.Type<>(
		Identifier.fromNamespaceAndPath("diariodoaventureiro", "history_page")
	);
	public static final StreamCodec<RegistryFriendlyByteBuf, HistoryPagePayload> STREAM_CODEC = StreamCodec.of(
		HistoryPagePayload::write,
		HistoryPagePayload::read
	);

/**
 * Rejects a null page so write can read from it unchecked.
 */
public HistoryPagePayload {
	Objects.requireNonNull(page, "page");
}

	private static void write(final RegistryFriendlyByteBuf buffer, final HistoryPagePayload payload) {
		final HistoryPageSnapshot page = payload.page;
		buffer.writeVarInt(page.pageIndex());
		buffer.writeVarInt(page.totalPages());
		buffer.writeVarInt(page.storedDayCount());
		buffer.writeVarInt(page.days().size());
		for (final HistoryPageSnapshot.DayEntry day : page.days()) {
			// The per-entry order here is the wire format; read pulls the same nine fields in the
			// same sequence.
			buffer.writeVarInt(day.ordinal());
			buffer.writeVarLong(day.dayNumber());
			buffer.writeVarLong(day.playedTicks());
			buffer.writeVarLong(day.deaths());
			buffer.writeDouble(day.distanceTravelled());
			buffer.writeVarLong(day.creaturesDefeated());
			buffer.writeUtf(day.primaryDimension(), DiaryPayloadCodecs.MAX_IDENTIFIER_LENGTH);
			// The activity kind travels as its enum ordinal, so ActivityKind must keep the same
			// constant order on both sides.
			buffer.writeVarInt(day.largestActivity().ordinal());
			buffer.writeDouble(day.largestActivityValue());
		}
	}

	private static HistoryPagePayload read(final RegistryFriendlyByteBuf buffer) {
		final int pageIndex = buffer.readVarInt();
		final int totalPages = buffer.readVarInt();
		final int storedDayCount = buffer.readVarInt();
		final int count = buffer.readVarInt();
		// Checked before the list is sized: a page of 32 entries decodes, while 33 aborts the
		// whole packet.
		if (count < 0 || count > 32) {
			throw new IllegalArgumentException("Invalid diary history page size");
		}
		final List<HistoryPageSnapshot.DayEntry> days = new ArrayList<>(count);
		final SummaryHighlightRules.ActivityKind[] activityKinds =
			SummaryHighlightRules.ActivityKind.values();
		// Fields are read into locals one per statement so their order visibly matches write; the
		// final double is read inside the constructor call, after the ordinal check, which is
		// still its correct place in the stream.
		for (int index = 0; index < count; index++) {
			final int ordinal = buffer.readVarInt();
			final long dayNumber = buffer.readVarLong();
			final long playedTicks = buffer.readVarLong();
			final long deaths = buffer.readVarLong();
			final double distanceTravelled = buffer.readDouble();
			final long creaturesDefeated = buffer.readVarLong();
			final String primaryDimension =
				buffer.readUtf(DiaryPayloadCodecs.MAX_IDENTIFIER_LENGTH);
			final int activityOrdinal = buffer.readVarInt();
			if (activityOrdinal < 0 || activityOrdinal >= activityKinds.length) {
				throw new IllegalArgumentException("Invalid diary activity kind");
			}
			days.add(new HistoryPageSnapshot.DayEntry(
				ordinal,
				dayNumber,
				playedTicks,
				deaths,
				distanceTravelled,
				creaturesDefeated,
				primaryDimension,
				activityKinds[activityOrdinal],
				buffer.readDouble()
			));
		}
		return new HistoryPagePayload(new HistoryPageSnapshot(
			pageIndex,
			totalPages,
			storedDayCount,
			days
		));
	}

	@Override
	public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}
}
