/*
 * Carries all-time journey totals from server to client: eleven lifetime counters, the most-played
 * dimension, completed and active day counts, and a list of per-dimension played ticks. write
 * emits these in a fixed order, and read consumes them into locals in that same order before
 * building the snapshot, since the stream has no field names. The dimension list is the only
 * variable-length part and is capped on read.
 */
package com.pelrolin.diariodoaventureiro.network;

import com.pelrolin.diariodoaventureiro.data.ActiveDayStats;
import com.pelrolin.diariodoaventureiro.presentation.JourneyTotalsSnapshot;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Complete bounded result for the all-time journey report. */
public record JourneyTotalsPayload(JourneyTotalsSnapshot totals) implements CustomPacketPayload {
	public static final CustomPacketPayload.Type<JourneyTotalsPayload> TYPE = new CustomPacketPayload.Type<>(
		Identifier.fromNamespaceAndPath("diariodoaventureiro", "journey_totals")
	);
	public static final StreamCodec<RegistryFriendlyByteBuf, JourneyTotalsPayload> STREAM_CODEC =
		StreamCodec.of(
			JourneyTotalsPayload::write,
			JourneyTotalsPayload::read
		);

/**
 * A null snapshot is refused here so write never has to check it.
 */
public JourneyTotalsPayload {
	Objects.requireNonNull(totals, "totals");
}

	private static void write(
		final RegistryFriendlyByteBuf buffer,
		final JourneyTotalsPayload payload
	) {
		final JourneyTotalsSnapshot value = payload.totals;
		buffer.writeVarLong(value.blocksBroken());
		buffer.writeVarLong(value.blocksPlaced());
		buffer.writeVarLong(value.creaturesDefeated());
		// Damage and distance are fractional and go out as raw 8-byte doubles; the counters use
		// VarLong, so small values take few bytes.
		buffer.writeDouble(value.damageCaused());
		buffer.writeDouble(value.damageReceived());
		buffer.writeDouble(value.distanceTravelled());
		buffer.writeVarLong(value.itemsCollected());
		buffer.writeVarLong(value.itemsCrafted());
		buffer.writeVarLong(value.experiencePoints());
		buffer.writeVarLong(value.deaths());
		buffer.writeVarLong(value.playedTicks());
		buffer.writeUtf(value.mostPlayedDimension(), DiaryPayloadCodecs.MAX_IDENTIFIER_LENGTH);
		// The day counts are VarInts, narrower than the counters above, so read must use
		// readVarInt for them too.
		buffer.writeVarInt(value.completedDays());
		buffer.writeVarInt(value.activeDays());
		// Dimension entries follow their count, each an id and a tick total; with two dimensions
		// the tail is 2, id, ticks, id, ticks.
		buffer.writeVarInt(value.dimensionTimes().size());
		for (final JourneyTotalsSnapshot.DimensionTime dimension : value.dimensionTimes()) {
			buffer.writeUtf(dimension.dimensionId(), DiaryPayloadCodecs.MAX_IDENTIFIER_LENGTH);
			buffer.writeVarLong(dimension.playedTicks());
		}
	}

	private static JourneyTotalsPayload read(final RegistryFriendlyByteBuf buffer) {
		final long blocksBroken = buffer.readVarLong();
		final long blocksPlaced = buffer.readVarLong();
		final long creaturesDefeated = buffer.readVarLong();
		final double damageCaused = buffer.readDouble();
		final double damageReceived = buffer.readDouble();
		final double distanceTravelled = buffer.readDouble();
		final long itemsCollected = buffer.readVarLong();
		final long itemsCrafted = buffer.readVarLong();
		final long experiencePoints = buffer.readVarLong();
		final long deaths = buffer.readVarLong();
		final long playedTicks = buffer.readVarLong();
		final String mostPlayedDimension =
			buffer.readUtf(DiaryPayloadCodecs.MAX_IDENTIFIER_LENGTH);
		final int completedDays = buffer.readVarInt();
		final int activeDays = buffer.readVarInt();
		final int dimensionCount = buffer.readVarInt();
		// Uses the same dimension cap as DayDetailsPayload and checks it before allocating the
		// list, so a bad count cannot force a large allocation.
		if (dimensionCount < 0 || dimensionCount > ActiveDayStats.MAX_DIMENSIONS) {
			throw new IllegalArgumentException("Invalid journey dimension count");
		}
		final List<JourneyTotalsSnapshot.DimensionTime> dimensions = new ArrayList<>(dimensionCount);
		for (int index = 0; index < dimensionCount; index++) {
			dimensions.add(new JourneyTotalsSnapshot.DimensionTime(
				buffer.readUtf(DiaryPayloadCodecs.MAX_IDENTIFIER_LENGTH),
				buffer.readVarLong()
			));
		}
		return new JourneyTotalsPayload(new JourneyTotalsSnapshot(
			blocksBroken,
			blocksPlaced,
			creaturesDefeated,
			damageCaused,
			damageReceived,
			distanceTravelled,
			itemsCollected,
			itemsCrafted,
			experiencePoints,
			deaths,
			playedTicks,
			mostPlayedDimension,
			completedDays,
			activeDays,
			dimensions
		));
	}

	@Override
	public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}
}
