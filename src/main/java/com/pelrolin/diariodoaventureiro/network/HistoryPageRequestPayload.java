/*
 * Client request for one History page by index, encoded as a single VarInt; the server handler
 * ignores it unless isValid passes.
 */
package com.pelrolin.diariodoaventureiro.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

/** Request for one History page. */
public record HistoryPageRequestPayload(int pageIndex) implements CustomPacketPayload {
	/**
	 * Sentinel for the newest page, and the only negative index isValid allows.
	 */
	public static final int LATEST_PAGE = -1;
	public static final CustomPacketPayload.Type<HistoryPageRequestPayload> TYPE = new CustomPacketPayload.Type<>(
		Identifier.fromNamespaceAndPath("diariodoaventureiro", "history_page_request")
	);
	public static final StreamCodec<RegistryFriendlyByteBuf, HistoryPageRequestPayload> STREAM_CODEC =
		StreamCodec.of(
			(buffer, payload) -> buffer.writeVarInt(payload.pageIndex),
			buffer -> new HistoryPageRequestPayload(buffer.readVarInt())
		);

	/**
	 * Accepts LATEST_PAGE (-1) and indexes 0 through 312; -2 and 313 both fail.
	 */
	public boolean isValid() {
		return pageIndex >= LATEST_PAGE
			&& pageIndex < 313;
	}

	@Override
	public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}
}
