/*
 * Shared read and write helpers for the summary and record highlight layouts that several payloads
 * embed. Each read method must consume fields in exactly the order its matching write method emits
 * them, because the buffer carries no field tags. Strings are capped at MAX_IDENTIFIER_LENGTH on
 * both sides.
 */
package com.pelrolin.diariodoaventureiro.network;

import com.pelrolin.diariodoaventureiro.presentation.DiarySummarySnapshot;

import java.util.Optional;

import net.minecraft.network.RegistryFriendlyByteBuf;

/** Bounded codecs shared by the diary payloads. */
final class DiaryPayloadCodecs {
	/**
	 * Character cap passed to writeUtf and readUtf for dimension ids; a longer string makes
	 * encoding or decoding throw.
	 */
	static final int MAX_IDENTIFIER_LENGTH = 256;

private DiaryPayloadCodecs() {
}

static void writeSummary(
	final RegistryFriendlyByteBuf buffer,
	final DiarySummarySnapshot value
) {
	buffer.writeVarLong(value.dayNumber());
	buffer.writeBoolean(value.completed());
	buffer.writeVarLong(value.blocksBroken());
	buffer.writeVarLong(value.blocksPlaced());
	buffer.writeVarLong(value.creaturesDefeated());
	buffer.writeDouble(value.damageCaused());
	buffer.writeDouble(value.damageReceived());
	buffer.writeDouble(value.distanceTravelled());
	buffer.writeVarLong(value.itemsCollected());
	buffer.writeVarLong(value.itemsCrafted());
	buffer.writeVarLong(value.experiencePoints());
	buffer.writeVarLong(value.deaths());
	buffer.writeVarLong(value.playedTicks());
	buffer.writeUtf(value.primaryDimension(), MAX_IDENTIFIER_LENGTH);
	writeOptionalRecord(buffer, value.recordHighlight());
}

static DiarySummarySnapshot readSummary(final RegistryFriendlyByteBuf buffer) {
	// Relies on Java evaluating constructor arguments left to right, so this argument list must
	// mirror writeSummary's field order exactly.
	return new DiarySummarySnapshot(
		buffer.readVarLong(),
		buffer.readBoolean(),
		buffer.readVarLong(),
		buffer.readVarLong(),
		buffer.readVarLong(),
		buffer.readDouble(),
		buffer.readDouble(),
		buffer.readDouble(),
		buffer.readVarLong(),
		buffer.readVarLong(),
		buffer.readVarLong(),
		buffer.readVarLong(),
		buffer.readVarLong(),
		buffer.readUtf(MAX_IDENTIFIER_LENGTH),
		readOptionalRecord(buffer)
	);
}

static void writeOptionalRecord(
	final RegistryFriendlyByteBuf buffer,
	final Optional<DiarySummarySnapshot.RecordHighlight> record
) {
	// A presence flag precedes the record body, so an absent highlight costs a single byte.
	buffer.writeBoolean(record.isPresent());
	record.ifPresent(value -> writeRecord(buffer, value));
}

static Optional<DiarySummarySnapshot.RecordHighlight> readOptionalRecord(
	final RegistryFriendlyByteBuf buffer
) {
	return buffer.readBoolean() ? Optional.of(readRecord(buffer)) : Optional.empty();
}

static void writeRecord(
	final RegistryFriendlyByteBuf buffer,
	final DiarySummarySnapshot.RecordHighlight record
) {
	// The kind travels as its enum ordinal, so reordering RecordKind changes the wire format.
	buffer.writeVarInt(record.kind().ordinal());
	buffer.writeDouble(record.value());
	buffer.writeVarLong(record.dayNumber());
	buffer.writeUtf(record.dimensionId(), MAX_IDENTIFIER_LENGTH);
}

static DiarySummarySnapshot.RecordHighlight readRecord(
	final RegistryFriendlyByteBuf buffer
) {
	final int ordinal = buffer.readVarInt();
	final DiarySummarySnapshot.RecordKind[] kinds = DiarySummarySnapshot.RecordKind.values();
	// Rejects NONE, any kind declared before it, and ordinals past the end, so a decoded highlight
	// always names a real kind other than NONE.
	if (ordinal <= DiarySummarySnapshot.RecordKind.NONE.ordinal() || ordinal >= kinds.length) {
		throw new IllegalArgumentException("Invalid diary record kind");
	}
	return new DiarySummarySnapshot.RecordHighlight(
		kinds[ordinal],
		buffer.readDouble(),
		buffer.readVarLong(),
		buffer.readUtf(MAX_IDENTIFIER_LENGTH)
	);
}
}
