package com.pelrolin.diariodoaventureiro.presentation;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.pelrolin.diariodoaventureiro.presentation.HistoryPageSnapshot.DayEntry;
import org.junit.jupiter.api.Test;

class HistoryPageSnapshotTest {
    private static DayEntry day(long dayNumber) {
        return new DayEntry(0, dayNumber, 0L, 0L, 0.0D, 0L, "minecraft:overworld",
                SummaryHighlightRules.ActivityKind.NONE, 0.0D);
    }

    @Test
    void missingDaysBetweenCountsOnlyTheGapFromNewerToOlder() {
        assertEquals(3L, HistoryPageSnapshot.missingDaysBetween(day(10L), day(6L)));
        assertEquals(0L, HistoryPageSnapshot.missingDaysBetween(day(7L), day(6L)));
        assertEquals(0L, HistoryPageSnapshot.missingDaysBetween(day(6L), day(6L)));
        assertEquals(0L, HistoryPageSnapshot.missingDaysBetween(day(6L), day(10L)));
        assertEquals(0L, HistoryPageSnapshot.missingDaysBetween(null, day(6L)));
        assertEquals(0L, HistoryPageSnapshot.missingDaysBetween(day(10L), null));
        assertEquals(Long.MAX_VALUE - 2L, HistoryPageSnapshot.missingDaysBetween(day(Long.MAX_VALUE), day(1L)));
    }
}
