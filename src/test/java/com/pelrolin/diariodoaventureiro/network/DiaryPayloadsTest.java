/*
 * Checks the diary's network payloads in three ways: the isValid ranges of the request and notice
 * payloads, exact round trips of the content payloads through their STREAM_CODEC, and decoding
 * failures after single bytes of an encoded payload are changed. The helpers encode into a fresh
 * buffer and decode from a buffer wrapped around the resulting bytes, so a test can edit the array
 * between the two steps.
 */
package com.pelrolin.diariodoaventureiro.network;

import static com.pelrolin.diariodoaventureiro.network.DayDetailsRequestPayload.*;
import static org.junit.jupiter.api.Assertions.*;

import com.pelrolin.diariodoaventureiro.presentation.*;
import com.pelrolin.diariodoaventureiro.presentation.DiarySummarySnapshot.RecordHighlight;
import com.pelrolin.diariodoaventureiro.presentation.DiarySummarySnapshot.RecordKind;
import com.pelrolin.diariodoaventureiro.presentation.SummaryHighlightRules.ActivityKind;
import java.util.*;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import org.junit.jupiter.api.Test;

class DiaryPayloadsTest {
    private static <T> byte[] encode(StreamCodec<RegistryFriendlyByteBuf, T> codec, T value) {
        var out = new RegistryFriendlyByteBuf();
        codec.encode(out, value);
        return out.toByteArray();
    }

    private static <T> void assertRoundTrip(StreamCodec<RegistryFriendlyByteBuf, T> codec, T value) {
        var buffer = new RegistryFriendlyByteBuf(encode(codec, value));
        assertEquals(value, codec.decode(buffer));
        // Requiring zero readable bytes after decoding catches a codec that writes a field it
        // never reads back, which equality of the decoded value alone would miss.
        assertEquals(0, buffer.readableBytes());
    }

    /**
     * Most fields come from ordinal or day (ordinal 32 and day 40 give 24_032 and 340), so entries
     * differ in several places. The kind is followed only by the final double, and the byte-offset
     * arithmetic below depends on that.
     */
    private static HistoryPageSnapshot.DayEntry day(int ordinal, long day, ActivityKind kind) {
        return new HistoryPageSnapshot.DayEntry(ordinal, day, 24_000L + ordinal, 2L, 1234.5, 300L + day,
                "minecraft:the_nether", kind, 17.25);
    }

    private static boolean details(int source, long day) {
        return new DayDetailsRequestPayload(source, day).isValid();
    }

    private static boolean notice(long day, long blocks, long creatures, double distance) {
        return new SummaryAvailablePayload(day, blocks, creatures, distance).isValid();
    }

    @Test
    void requestsAreValidOnlyInRange() {
        assertTrue(new SummaryRequestPayload(0L).isValid());
        assertFalse(new SummaryRequestPayload(-1L).isValid());

        // Page indexes from -1 to 312 pass; -2 and 313 are the first values outside.
        assertTrue(new HistoryPageRequestPayload(-1).isValid());
        assertTrue(new HistoryPageRequestPayload(312).isValid());
        assertFalse(new HistoryPageRequestPayload(-2).isValid());
        assertFalse(new HistoryPageRequestPayload(313).isValid());

        // CURRENT_DAY goes only with day 0 and LATEST_COMPLETED_DAY only with a positive day.
        // Plain sources 0 to 9999 need a day of at least 1, while 10_000 and -3 are refused.
        assertTrue(details(CURRENT_DAY, 0L));
        assertFalse(details(CURRENT_DAY, 1L));
        assertTrue(details(LATEST_COMPLETED_DAY, 1L));
        assertFalse(details(LATEST_COMPLETED_DAY, 0L));
        assertTrue(details(0, 1L));
        assertTrue(details(9999, 5L));
        assertFalse(details(10_000, 5L));
        assertFalse(details(0, 0L));
        assertFalse(details(-3, 5L));

        // A notice needs a day of at least 1, non-negative counts and a finite, non-negative
        // distance.
        assertTrue(notice(1L, 0L, 0L, 0.0));
        assertFalse(notice(0L, 0L, 0L, 0.0));
        assertFalse(notice(1L, -1L, 0L, 0.0));
        assertFalse(notice(1L, 0L, -1L, 0.0));
        assertFalse(notice(1L, 0L, 0L, -0.5));
        assertFalse(notice(1L, 0L, 0L, Double.NaN));
        assertFalse(notice(1L, 0L, 0L, Double.POSITIVE_INFINITY));
    }

    @Test
    void contentPayloadsRoundTripExactly() {
        var height = new RecordHighlight(RecordKind.MAXIMUM_HEIGHT, 319.5, 41L, "minecraft:overworld");
        var damage = new RecordHighlight(RecordKind.MAXIMUM_DAMAGE, 27.75, 42L, "minecraft:the_end");
        // Each field gets a distinct value, so swapped fields break equality. 300_000_000_000L is
        // above the int range, so it survives only if the codec writes it at full long width.
        var summary = new DiarySummarySnapshot(42L, true, 1_000_000L, 2L, 3L, 4.5, 5.25,
                6789.125, 7L, 8L, 9L, 10L, 300_000_000_000L, "minecraft:the_nether", Optional.of(height));
        assertRoundTrip(DayDetailsPayload.STREAM_CODEC, new DayDetailsPayload(new DiaryDayDetailsSnapshot(summary,
                List.of(new DiaryDayDetailsSnapshot.DimensionTime("minecraft:overworld", 18_000L),
                        new DiaryDayDetailsSnapshot.DimensionTime("mymod:sky", 6_000L)),
                List.of(damage))));

        assertRoundTrip(HistoryPagePayload.STREAM_CODEC, new HistoryPagePayload(new HistoryPageSnapshot(1, 3, 70,
                List.of(day(32, 40L, ActivityKind.ITEMS_COLLECTED),
                        day(33, 43L, ActivityKind.BLOCKS_BROKEN)))));

        // 4_000_000_000L and 5_000_000_000L also exceed the int range, so any narrowed encoding
        // would fail the equality check.
        assertRoundTrip(JourneyTotalsPayload.STREAM_CODEC, new JourneyTotalsPayload(new JourneyTotalsSnapshot(
                1L, 22L, 333L, 4.5, 55.25, 666.125, 7777L, 88L, 999L, 3L, 5_000_000_000L,
                "minecraft:overworld", 12, 13,
                List.of(new JourneyTotalsSnapshot.DimensionTime("minecraft:overworld", 4_000_000_000L),
                        new JourneyTotalsSnapshot.DimensionTime("minecraft:the_end", 12L)))));
    }

    @Test
    void decodingRefusesUnknownKindsAndOversizedPages() {
        byte[] records = encode(RecordsSnapshotPayload.STREAM_CODEC, new RecordsSnapshotPayload(
                new DiaryRecordsSnapshot(Optional.of(new RecordHighlight(RecordKind.MAXIMUM_DAMAGE, 9.0, 3L,
                        "minecraft:overworld")), Optional.empty(), Optional.empty())));
        // The first record's kind ordinal is expected at byte 1, and the test checks this before
        // overwriting it.
        assertEquals(RecordKind.MAXIMUM_DAMAGE.ordinal(), records[1]);
        // NONE's ordinal and values().length (one past the last constant) must both make decoding
        // throw.
        for (int bad : new int[] {RecordKind.NONE.ordinal(), RecordKind.values().length}) {
            records[1] = (byte) bad;
            var buffer = new RegistryFriendlyByteBuf(records);
            assertThrows(IllegalArgumentException.class, () -> RecordsSnapshotPayload.STREAM_CODEC.decode(buffer));
        }

        byte[] page = encode(HistoryPagePayload.STREAM_CODEC, new HistoryPagePayload(
                new HistoryPageSnapshot(0, 1, 1, List.of(day(0, 1L, ActivityKind.DISTANCE_TRAVELLED)))));
        // The entry ends with the kind byte and one 8-byte double, so the kind sits at length - 9;
        // a 60-byte array would put it at index 51.
        int activity = page.length - Double.BYTES - 1;
        assertEquals(ActivityKind.DISTANCE_TRAVELLED.ordinal(), page[activity]);
        page[activity] = (byte) ActivityKind.values().length;
        assertThrows(IllegalArgumentException.class,
                () -> HistoryPagePayload.STREAM_CODEC.decode(new RegistryFriendlyByteBuf(page)));

        // The header describes page 0 of 2 with 64 stored days and 33 entries. No entry bytes
        // follow, and decoding is still expected to throw IllegalArgumentException.
        var header = new RegistryFriendlyByteBuf(new byte[] {0, 2, 64, 33}); // page, pages, stored, days
        assertThrows(IllegalArgumentException.class, () -> HistoryPagePayload.STREAM_CODEC.decode(header));
    }
}
