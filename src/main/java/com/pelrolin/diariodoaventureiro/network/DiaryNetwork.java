/*
 * Registers the diary's network protocol and answers client requests. Five request types go client
 * to server, and each handler follows one path: reject a bad request, require a ServerPlayer
 * sender, look up the diary service for that player's server, require that the player owns it, ask
 * the service for a result and reply with the matching result payload. Six result payloads go
 * server to client, and sendSummaryAvailable pushes one of them unprompted when a day completes.
 */
package com.pelrolin.diariodoaventureiro.network;

import com.pelrolin.diariodoaventureiro.DiarioDoAventureiro;
import com.pelrolin.diariodoaventureiro.common.DiaryServices;
import com.pelrolin.diariodoaventureiro.data.DailySnapshot;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Subscribing the class lets NeoForge call registerPayloads when it fires
 * RegisterPayloadHandlersEvent.
 */
@EventBusSubscriber(modid = DiarioDoAventureiro.MOD_ID)
public final class DiaryNetwork {
	private DiaryNetwork() {
	}

	@SubscribeEvent
	static void registerPayloads(final RegisterPayloadHandlersEvent event) {
		// "3" is the protocol version for this set of payloads; NeoForge compares it between
		// client and server, so it has to change whenever any codec's layout changes.
		final PayloadRegistrar registrar = event.registrar("3");
		registrar.playToServer(
			SummaryRequestPayload.TYPE,
			SummaryRequestPayload.STREAM_CODEC,
			DiaryNetwork::handleSummaryRequest
		);
		registrar.playToServer(
			HistoryPageRequestPayload.TYPE,
			HistoryPageRequestPayload.STREAM_CODEC,
			DiaryNetwork::handleHistoryPageRequest
		);
		registrar.playToServer(
			DayDetailsRequestPayload.TYPE,
			DayDetailsRequestPayload.STREAM_CODEC,
			DiaryNetwork::handleDayDetailsRequest
		);
		registrar.playToServer(
			RecordsRequestPayload.TYPE,
			RecordsRequestPayload.STREAM_CODEC,
			DiaryNetwork::handleRecordsRequest
		);
		registrar.playToServer(
			JourneyTotalsRequestPayload.TYPE,
			JourneyTotalsRequestPayload.STREAM_CODEC,
			DiaryNetwork::handleJourneyTotalsRequest
		);
		// Client-bound payloads are registered with only a type and codec, which is what the
		// server needs to encode them.
		registrar.playToClient(SummarySnapshotPayload.TYPE, SummarySnapshotPayload.STREAM_CODEC);
		registrar.playToClient(SummaryAvailablePayload.TYPE, SummaryAvailablePayload.STREAM_CODEC);
		registrar.playToClient(HistoryPagePayload.TYPE, HistoryPagePayload.STREAM_CODEC);
		registrar.playToClient(DayDetailsPayload.TYPE, DayDetailsPayload.STREAM_CODEC);
		registrar.playToClient(RecordsSnapshotPayload.TYPE, RecordsSnapshotPayload.STREAM_CODEC);
		registrar.playToClient(JourneyTotalsPayload.TYPE, JourneyTotalsPayload.STREAM_CODEC);
	}

	private static void handleSummaryRequest(
		final SummaryRequestPayload request,
		final IPayloadContext context
	) {
		// Invalid requests and senders that are not server players are ignored, and no reply is
		// sent.
		if (!request.isValid() || !(context.player() instanceof ServerPlayer player)) {
			return;
		}
		// Each Optional step can end the chain: no service for this server, a player who is not
		// the owner, or an empty result from the service all mean no reply. context.reply answers
		// on the connection the request came in on.
		DiaryServices.get(player.level().getServer())
			.filter(service -> service.isOwner(player))
			.flatMap(service -> service.summaryForRequest(player, request.requestedDayNumber()))
			.ifPresent(summary -> context.reply(new SummarySnapshotPayload(summary)));
	}

	private static void handleHistoryPageRequest(
		final HistoryPageRequestPayload request,
		final IPayloadContext context
	) {
		if (!request.isValid() || !(context.player() instanceof ServerPlayer player)) {
			return;
		}
		DiaryServices.get(player.level().getServer())
			.filter(service -> service.isOwner(player))
			.flatMap(service -> service.historyPageForRequest(player, request.pageIndex()))
			.ifPresent(page -> context.reply(new HistoryPagePayload(page)));
	}

	private static void handleDayDetailsRequest(
		final DayDetailsRequestPayload request,
		final IPayloadContext context
	) {
		if (!request.isValid() || !(context.player() instanceof ServerPlayer player)) {
			return;
		}
		DiaryServices.get(player.level().getServer())
			.filter(service -> service.isOwner(player))
			.flatMap(service ->
				service.dayDetailsForRequest(player, request.sourceOrdinal(), request.dayNumber())
			)
			.ifPresent(details -> context.reply(new DayDetailsPayload(details)));
	}

	private static void handleRecordsRequest(
		final RecordsRequestPayload request,
		final IPayloadContext context
	) {
		// Unlike the three handlers above, this one and the journey totals handler skip isValid
		// and check only the sender.
		if (!(context.player() instanceof ServerPlayer player)) {
			return;
		}
		DiaryServices.get(player.level().getServer())
			.filter(service -> service.isOwner(player))
			.flatMap(service -> service.recordsForRequest(player))
			.ifPresent(records -> context.reply(new RecordsSnapshotPayload(records)));
	}

	private static void handleJourneyTotalsRequest(
		final JourneyTotalsRequestPayload request,
		final IPayloadContext context
	) {
		if (!(context.player() instanceof ServerPlayer player)) {
			return;
		}
		DiaryServices.get(player.level().getServer())
			.filter(service -> service.isOwner(player))
			.flatMap(service -> service.journeyTotalsForRequest(player))
			.ifPresent(totals -> context.reply(new JourneyTotalsPayload(totals)));
	}

	public static void sendSummaryAvailable(
		final ServerPlayer player,
		final DailySnapshot completed
	) {
		// A null player or snapshot makes this a no-op instead of sending.
		if (player == null || completed == null) {
			return;
		}

		// Sends only the day number, blocks broken, creatures defeated and distance travelled, a
		// small notice rather than the full summary.
		PacketDistributor.sendToPlayer(player, new SummaryAvailablePayload(
			completed.dayNumber(),
			completed.blocksBroken(),
			completed.creaturesDefeated(),
			completed.distanceTravelled()
		));
	}

}
