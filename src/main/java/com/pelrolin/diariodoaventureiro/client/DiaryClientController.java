/*
 * Client side of a request and reply exchange with the server, kept in static state that lives for
 * one connection. tick runs on every client tick from ClientActivityTracker. It resets state when
 * the connection changes, and it turns presses of the open key into a summary request for the day
 * the notification is showing. Each request kind has an awaiting flag that blocks duplicate sends
 * until its reply arrives or the state resets. Replies go to the open DiarySummaryScreen. A
 * "summary available" payload arms the notification gate, and notificationView works out how that
 * notification looks at a given time.
 */
package com.pelrolin.diariodoaventureiro.client;

import com.pelrolin.diariodoaventureiro.config.DiaryClientConfig;
import com.pelrolin.diariodoaventureiro.network.DayDetailsPayload;
import com.pelrolin.diariodoaventureiro.network.DayDetailsRequestPayload;
import com.pelrolin.diariodoaventureiro.network.HistoryPagePayload;
import com.pelrolin.diariodoaventureiro.network.HistoryPageRequestPayload;
import com.pelrolin.diariodoaventureiro.network.JourneyTotalsPayload;
import com.pelrolin.diariodoaventureiro.network.JourneyTotalsRequestPayload;
import com.pelrolin.diariodoaventureiro.network.RecordsRequestPayload;
import com.pelrolin.diariodoaventureiro.network.RecordsSnapshotPayload;
import com.pelrolin.diariodoaventureiro.network.SummaryAvailablePayload;
import com.pelrolin.diariodoaventureiro.network.SummaryRequestPayload;
import com.pelrolin.diariodoaventureiro.network.SummarySnapshotPayload;
import com.pelrolin.diariodoaventureiro.presentation.NotificationGate;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Util;
import net.neoforged.neoforge.client.network.ClientPacketDistributor;

public final class DiaryClientController {
    /**
     * Holds the visible day and the fade timing of the notification; the key handler,
     * receiveAvailable and notificationView all read or change it.
     */
    private static final NotificationGate NOTIFICATION = new NotificationGate();

    /**
     * Compared by identity on each tick, so joining another world or server, or disconnecting to
     * null, counts as a change and clears the state.
     */
    private static ClientPacketListener lastConnection;
    /**
     * Latest accepted "summary available" payload; null when there is no notification to show.
     */
    private static SummaryAvailablePayload availableSummary;
    /**
     * One flag per request kind, set when sent and cleared when its reply arrives or on reset, so
     * at most one request of each kind is in flight.
     */
    private static boolean awaitingSummary;
    private static boolean awaitingHistory;
    private static boolean awaitingDetails;
    private static boolean awaitingRecords;
    private static boolean awaitingJourneyTotals;

    /**
     * Tells receiveDayDetails whether to push a details screen as well; it is cleared on every
     * details reply.
     */
    private static boolean openDetailsOnReply;

    private DiaryClientController() {
    }

    public static void tick(final Minecraft minecraft) {
        final var connection = minecraft.getConnection();
        // A new connection leaves no valid pending replies, so the flags, the stored payload and
        // the gate's session are all reset.
        if (connection != lastConnection) {
            lastConnection = connection;
            resetTransientState();
            NOTIFICATION.resetSession();
        }

        // The loop drains every queued press; presses made while a summary is pending or while
        // opening isn't possible are still consumed by continue and are dropped, not deferred.
        while (DiaryKeyMappings.OPEN_DIARY.consumeClick()) {
            if (awaitingSummary || !canOpen(minecraft)) {
                continue;
            }
            final var options = DiaryClientConfig.current();
            // The requested day is whatever day the notification is showing now, read before
            // dismiss clears it.
            final var requestedDay = NOTIFICATION.visibleDay(Util.getMillis(), options.durationMillis());
            NOTIFICATION.dismiss();
            // Clears the other pending flags and the stored payload before the new summary request
            // is sent.
            resetTransientState();
            requestSummary(requestedDay);
        }
    }

    public static void requestSummary(final long requestedDay) {
        // No request is sent without a connection or while a summary reply is still pending.
        if (Minecraft.getInstance().getConnection() == null || awaitingSummary) {
            return;
        }
        awaitingSummary = true;
        ClientPacketDistributor.sendToServer(new SummaryRequestPayload(requestedDay));
    }

    public static void requestHistoryPage(final int pageIndex) {
        final var request = new HistoryPageRequestPayload(pageIndex);
        // The payload is built first so that its own isValid decides which page indices are
        // acceptable; invalid ones are silently dropped.
        if (!request.isValid() || Minecraft.getInstance().getConnection() == null || awaitingHistory) {
            return;
        }
        awaitingHistory = true;
        ClientPacketDistributor.sendToServer(request);
    }

    public static void requestDayDetails(final int sourceOrdinal, final long dayNumber, final boolean openOnReply) {
        final var request = new DayDetailsRequestPayload(sourceOrdinal, dayNumber);
        if (!request.isValid() || Minecraft.getInstance().getConnection() == null || awaitingDetails) {
            return;
        }
        awaitingDetails = true;
        // Since awaitingDetails blocks a second request, this flag always belongs to the single
        // request in flight.
        openDetailsOnReply = openOnReply;
        ClientPacketDistributor.sendToServer(request);
    }

    public static void requestRecords() {
        if (Minecraft.getInstance().getConnection() == null || awaitingRecords) {
            return;
        }
        awaitingRecords = true;
        ClientPacketDistributor.sendToServer(RecordsRequestPayload.INSTANCE);
    }

    public static void requestJourneyTotals() {
        if (Minecraft.getInstance().getConnection() == null || awaitingJourneyTotals) {
            return;
        }
        awaitingJourneyTotals = true;
        ClientPacketDistributor.sendToServer(JourneyTotalsRequestPayload.INSTANCE);
    }

    public static void receiveAvailable(final SummaryAvailablePayload payload) {
        final var minecraft = Minecraft.getInstance();
        // Payloads that are invalid or arrive outside a world are ignored.
        if (!payload.isValid() || minecraft.level == null || minecraft.player == null) {
            return;
        }
        // When the gate rejects the day, the stored payload and the sound stay as they were.
        if (!NOTIFICATION.show(payload.dayNumber(), Util.getMillis())) {
            return;
        }

        final var options = DiaryClientConfig.current();
        // With notifications turned off the gate is dismissed at once and no payload is kept, so
        // notificationView stays hidden.
        if (!options.notificationEnabled()) {
            NOTIFICATION.dismiss();
            availableSummary = null;
            return;
        }
        availableSummary = payload;
        if (options.shouldPlaySound()) {
            // Page-turn sound at normal pitch and reduced volume.
            minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.BOOK_PAGE_TURN, 1.0F, 0.55F));
        }
    }

    public static void receiveSnapshot(final SummarySnapshotPayload payload) {
        final var minecraft = Minecraft.getInstance();
        // Snapshots that arrive with no request pending are ignored.
        if (!awaitingSummary || minecraft.level == null || minecraft.player == null) {
            return;
        }
        awaitingSummary = false;
        // An open summary screen is updated in place. Otherwise a screen opens only when nothing
        // else is shown, so a reply that arrives after the player opened another menu is dropped
        // after the flag is cleared.
        if (minecraft.gui.screen() instanceof DiarySummaryScreen screen) {
            screen.receiveSummary(payload.snapshot());
            return;
        }
        if (minecraft.gui.screen() == null && minecraft.gui.overlay() == null) {
            minecraft.gui.setScreen(new DiarySummaryScreen(payload.snapshot()));
        }
    }

    public static void receiveHistoryPage(final HistoryPagePayload payload) {
        // The flag is cleared before the screen check, so a reply that arrives after the summary
        // screen closed still unblocks later requests.
        awaitingHistory = false;
        if (Minecraft.getInstance().gui.screen() instanceof DiarySummaryScreen screen) {
            screen.receiveHistoryPage(payload.page());
        }
    }

    public static void receiveDayDetails(final DayDetailsPayload payload) {
        awaitingDetails = false;
        final var minecraft = Minecraft.getInstance();
        if (minecraft.gui.screen() instanceof DiarySummaryScreen screen) {
            screen.receiveDayDetails(payload.details());
            // The summary screen gets the details first, then the details screen is pushed as a
            // layer above it.
            if (openDetailsOnReply) {
                minecraft.gui.pushScreenLayer(new DiaryDayDetailsScreen(payload.details()));
            }
            openDetailsOnReply = false;
            return;
        }
        // Without a summary screen the reply is discarded, and the open flag is still cleared.
        openDetailsOnReply = false;
    }

    public static void receiveRecords(final RecordsSnapshotPayload payload) {
        awaitingRecords = false;
        if (Minecraft.getInstance().gui.screen() instanceof DiarySummaryScreen screen) {
            screen.receiveRecords(payload.records());
        }
    }

    public static void receiveJourneyTotals(final JourneyTotalsPayload payload) {
        awaitingJourneyTotals = false;
        if (Minecraft.getInstance().gui.screen() instanceof DiarySummaryScreen screen) {
            screen.receiveJourneyTotals(payload.totals());
        }
    }

    public static NotificationView notificationView(final long nowMillis) {
        final var options = DiaryClientConfig.current();
        // Hidden when notifications are disabled or no payload is stored.
        if (!options.notificationEnabled() || availableSummary == null) {
            return NotificationView.HIDDEN;
        }
        final var day = NOTIFICATION.visibleDay(nowMillis, options.durationMillis());
        // If the gate's visible day differs from the stored payload's day, the payload's numbers
        // would describe another day, so nothing is shown.
        if (day != availableSummary.dayNumber()) {
            return NotificationView.HIDDEN;
        }
        return new NotificationView(
                day,
                NOTIFICATION.alpha(nowMillis, options.durationMillis()),
                NOTIFICATION.entrance(nowMillis, options.durationMillis()),
                options.shouldShowMiniSummary(),
                availableSummary.blocksBroken(),
                availableSummary.creaturesDefeated(),
                availableSummary.distanceTravelled()
        );
    }

    /**
     * Leaves lastConnection and the gate untouched; tick resets the gate separately.
     */
    private static void resetTransientState() {
        awaitingSummary = false;
        awaitingHistory = false;
        awaitingDetails = false;
        awaitingRecords = false;
        awaitingJourneyTotals = false;
        openDetailsOnReply = false;
        availableSummary = null;
    }

    /**
     * Same conditions as the activity check, except that a paused game is allowed and a connection
     * is required.
     */
    private static boolean canOpen(final Minecraft minecraft) {
        return minecraft.getConnection() != null
                && minecraft.level != null
                && minecraft.player != null
                && minecraft.gui.screen() == null
                && minecraft.gui.overlay() == null;
    }

    /**
     * Everything the overlay needs to draw the notification for one instant.
     */
    public record NotificationView(
            long dayNumber,
            float alpha,
            float entrance,
            boolean showMiniSummary,
            long blocksBroken,
            long creaturesDefeated,
            double distanceTravelled
    ) {
        /**
         * Day 0 makes visible() false whatever the other fields hold.
         */
        private static final NotificationView HIDDEN = new NotificationView(0L, 0.0F, 0.0F, false, 0L, 0L, 0.0D);

        public boolean visible() {
            // Requires a real day (1 or more) and some opacity; for example day 3 with alpha 0
            // after fading counts as not visible.
            return dayNumber >= 1L && alpha > 0.0F;
        }
    }
}
