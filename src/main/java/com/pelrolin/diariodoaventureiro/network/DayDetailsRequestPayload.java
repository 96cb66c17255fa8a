/*
 * Client request naming which day report to fetch, as a source ordinal plus a day number written
 * as a VarInt and a VarLong; the server handler drops it unless isValid accepts the pair.
 */
package com.pelrolin.diariodoaventureiro.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Request for one stored or live post-day report. */
public record DayDetailsRequestPayload(int sourceOrdinal, long dayNumber) implements CustomPacketPayload {
	public static final int CURRENT_DAY = -1;
	public static final int LATEST_COMPLETED_DAY = -2;
	public static final CustomPacketPayload.Type<DayDetailsRequestPayload> TYPE = new CustomPacketPayload.Type<>(
		Identifier.fromNamespaceAndPath("diariodoaventureiro", "day_details_request")
	);
	public static final StreamCodec<RegistryFriendlyByteBuf, DayDetailsRequestPayload> STREAM_CODEC =
		StreamCodec.of(
			(buffer, payload) -> {
				buffer.writeVarInt(payload.sourceOrdinal);
				buffer.writeVarLong(payload.dayNumber);
			},
			buffer -> new DayDetailsRequestPayload(buffer.readVarInt(), buffer.readVarLong())
		);

	/**
	 * Three shapes pass, since && binds tighter than ||: (CURRENT_DAY, 0), (LATEST_COMPLETED_DAY,
	 * n ≥ 1) and (0..9999, n ≥ 1); so (-1, 5), (-2, 0) and (10000, 7) are all rejected.
	 */
	public boolean isValid() {
		return sourceOrdinal == CURRENT_DAY && dayNumber == 0L
			|| sourceOrdinal == LATEST_COMPLETED_DAY && dayNumber >= 1L
			|| sourceOrdinal >= 0 && sourceOrdinal < 10000
				&& dayNumber >= 1L;
	}

	@Override
	public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}
}
