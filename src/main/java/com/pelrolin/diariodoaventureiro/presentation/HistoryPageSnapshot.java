/*
 * Validated page of history day entries together with its paging metadata. The constructor checks
 * the page index against the page count and bounds the stored day count at 10,000 and the page
 * size at 32. Each DayEntry validates its own numbers, dimension identifier and activity kind.
 * missingDaysBetween compares two entries to count the skipped day numbers.
 */
package com.pelrolin.diariodoaventureiro.presentation;

import java.util.List;
import java.util.Objects;

import net.minecraft.resources.Identifier;

/** One bounded page of day metadata. */
public record HistoryPageSnapshot(
        int pageIndex,
        int totalPages,
        int storedDayCount,
        List<DayEntry> days
) {
    public HistoryPageSnapshot {
        // A page count of 0 is treated as one page, so pageIndex 0 with totalPages 0 passes, while
        // pageIndex 1 fails.
        int safeTotalPages = Math.max(1, totalPages);
        if (pageIndex < 0
                || totalPages < 0
                || pageIndex >= safeTotalPages) {
            throw new IllegalArgumentException("history page metadata is invalid");
        }
        if (storedDayCount < 0
                || storedDayCount > 10_000) {
            throw new IllegalArgumentException("stored day count is invalid");
        }
        // The list is copied before the size check, so later changes to the caller's list cannot
        // grow the page.
        days = List.copyOf(Objects.requireNonNull(days, "days"));
        if (days.size() > 32) {
            throw new IllegalArgumentException("history page is too large");
        }
    }

    public record DayEntry(
            int ordinal,
            long dayNumber,
            long playedTicks,
            long deaths,
            double distanceTravelled,
            long creaturesDefeated,
            String primaryDimension,
            SummaryHighlightRules.ActivityKind largestActivity,
            double largestActivityValue
    ) {
        public DayEntry {
            // The ordinal shares the 10,000 bound used for storedDayCount, and NaN is caught by
            // the isFinite tests.
            if (ordinal < 0
                    || ordinal >= 10_000
                    || dayNumber < 1
                    || playedTicks < 0
                    || deaths < 0
                    || creaturesDefeated < 0
                    || !Double.isFinite(distanceTravelled)
                    || distanceTravelled < 0
                    || !Double.isFinite(largestActivityValue)
                    || largestActivityValue < 0) {
                throw new IllegalArgumentException("history day entry is invalid");
            }
            primaryDimension = Objects.requireNonNull(primaryDimension, "primaryDimension");
            if (primaryDimension.length() > 256
                    || Identifier.tryParse(primaryDimension) == null) {
                throw new IllegalArgumentException("history dimension is invalid");
            }
            largestActivity = Objects.requireNonNull(largestActivity, "largestActivity");
        }
    }

    /** Counts the day numbers skipped between a newer and an older entry. */
    public static long missingDaysBetween(DayEntry newer, DayEntry older) {
        // Null entries, equal day numbers or reversed order all return 0 instead of throwing.
        if (newer == null || older == null || newer.dayNumber <= older.dayNumber) return 0L;
        long distance = newer.dayNumber - older.dayNumber;
        // For newer day 10 and older day 7, the distance is 3, giving 2 missing days (8 and 9);
        // adjacent days 5 and 4 give 0.
        return distance > 1L ? distance - 1L : 0L;
    }
}
