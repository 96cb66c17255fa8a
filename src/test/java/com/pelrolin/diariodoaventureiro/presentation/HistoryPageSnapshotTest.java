/*
 * Checks missingDaysBetween, the count of day numbers skipped from a newer entry to an older one:
 * days 10 and 6 leave out 7, 8 and 9, giving 3.
 */
package com.pelrolin.diariodoaventureiro.presentation;

import static com.pelrolin.diariodoaventureiro.presentation.HistoryPageSnapshot.missingDaysBetween;
import static org.junit.jupiter.api.Assertions.*;

import com.pelrolin.diariodoaventureiro.presentation.HistoryPageSnapshot.DayEntry;
import org.junit.jupiter.api.Test;

class HistoryPageSnapshotTest {
    private static DayEntry day(long dayNumber) {
        return new DayEntry(0, dayNumber, 0, 0, 0, 0, "minecraft:overworld", SummaryHighlightRules.ActivityKind.NONE, 0);
    }

    @Test
    void missingDaysBetweenCountsOnlyTheGapFromNewerToOlder() {
        assertEquals(3, missingDaysBetween(day(10), day(6)));
        // Adjacent days, a reversed pair and a null on either side all give 0 rather than a
        // negative count or an exception.
        assertEquals(0, missingDaysBetween(day(7), day(6)));
        assertEquals(0, missingDaysBetween(day(6), day(10)));
        assertEquals(0, missingDaysBetween(null, day(6)));
        assertEquals(0, missingDaysBetween(day(10), null));
    }
}
