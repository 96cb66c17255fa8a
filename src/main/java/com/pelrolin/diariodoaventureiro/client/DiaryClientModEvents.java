/*
 * Registers the client hooks: the open key mapping with its category, a GUI layer drawn above all
 * others for the summary notification, and handlers for six server-to-client payload types. Each
 * handler forwards its payload to the matching receive method of DiaryClientController and ignores
 * the handler context, so any filtering happens in the controller. Together with the tick
 * subscriber, these are the only entry points into the controller shown here.
 */
package com.pelrolin.diariodoaventureiro.client;

import com.pelrolin.diariodoaventureiro.DiarioDoAventureiro;
import com.pelrolin.diariodoaventureiro.network.DayDetailsPayload;
import com.pelrolin.diariodoaventureiro.network.HistoryPagePayload;
import com.pelrolin.diariodoaventureiro.network.JourneyTotalsPayload;
import com.pelrolin.diariodoaventureiro.network.RecordsSnapshotPayload;
import com.pelrolin.diariodoaventureiro.network.SummaryAvailablePayload;
import com.pelrolin.diariodoaventureiro.network.SummarySnapshotPayload;

import net.minecraft.resources.Identifier;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.network.event.RegisterClientPayloadHandlersEvent;

@EventBusSubscriber(modid = DiarioDoAventureiro.MOD_ID, value = Dist.CLIENT)
public final class DiaryClientModEvents {
    private DiaryClientModEvents() {
    }

    @SubscribeEvent
    static void registerKeyMappings(final RegisterKeyMappingsEvent event) {
        // Registers the key category, then the mapping placed in it.
        event.registerCategory(DiaryKeyMappings.CATEGORY);
        event.register(DiaryKeyMappings.OPEN_DIARY);
    }

    @SubscribeEvent
    static void registerGuiLayers(final RegisterGuiLayersEvent event) {
        // The layer id uses the mod namespace with the path "summary_notification"; registering it
        // above all keeps the notification on top of the other layers in the list.
        event.registerAboveAll(
                Identifier.fromNamespaceAndPath(DiarioDoAventureiro.MOD_ID, "summary_notification"),
                DiaryNotificationOverlay::render
        );
    }

    @SubscribeEvent
    static void registerClientPayloadHandlers(final RegisterClientPayloadHandlersEvent event) {
        // Checks live in the controller: receiveAvailable tests isValid and the world, and
        // receiveSnapshot requires a pending request; the other four only clear their flag and
        // forward to an open summary screen.
        event.register(SummarySnapshotPayload.TYPE,
                (payload, context) -> DiaryClientController.receiveSnapshot(payload));
        event.register(SummaryAvailablePayload.TYPE,
                (payload, context) -> DiaryClientController.receiveAvailable(payload));
        event.register(HistoryPagePayload.TYPE,
                (payload, context) -> DiaryClientController.receiveHistoryPage(payload));
        event.register(DayDetailsPayload.TYPE,
                (payload, context) -> DiaryClientController.receiveDayDetails(payload));
        event.register(RecordsSnapshotPayload.TYPE,
                (payload, context) -> DiaryClientController.receiveRecords(payload));
        event.register(JourneyTotalsPayload.TYPE,
                (payload, context) -> DiaryClientController.receiveJourneyTotals(payload));
    }
}
