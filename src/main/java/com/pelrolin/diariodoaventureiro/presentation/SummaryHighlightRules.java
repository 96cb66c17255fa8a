/*
 * Chooses what the summary page highlights: the activity with the largest positive value and the
 * record set on the most recent day. Both selections walk their candidates in a fixed order and
 * use strict comparisons, so on a tie the candidate checked first keeps its place.
 */
package com.pelrolin.diariodoaventureiro.presentation;

import com.pelrolin.diariodoaventureiro.records.DiaryRecords;
import com.pelrolin.diariodoaventureiro.records.GlobalRecord;

import java.util.Optional;

/** Deterministic tie-breaker and latest-day selection rules for the summary page. */
public final class SummaryHighlightRules {
    private SummaryHighlightRules() {}

    public static ActivityHighlight largestActivity(DiarySummarySnapshot snapshot) {
        ActivityKind kind = ActivityKind.NONE;
        double value = 0D;
        // Because a later activity must be strictly greater, ties go to the earlier one in the
        // order blocks, creatures, distance, items. NaN never wins, and if nothing exceeds zero
        // the result is NONE with 0.
        if (snapshot.blocksBroken() > value) { kind = ActivityKind.BLOCKS_BROKEN; value = snapshot.blocksBroken(); }
        if (snapshot.creaturesDefeated() > value) { kind = ActivityKind.CREATURES_DEFEATED; value = snapshot.creaturesDefeated(); }
        if (snapshot.distanceTravelled() > value) { kind = ActivityKind.DISTANCE_TRAVELLED; value = snapshot.distanceTravelled(); }
        if (snapshot.itemsCollected() > value) { kind = ActivityKind.ITEMS_COLLECTED; value = snapshot.itemsCollected(); }
        return new ActivityHighlight(kind, value);
    }

    public static Optional<DiarySummarySnapshot.RecordHighlight> latestRecord(DiaryRecords records) {
        DiarySummarySnapshot.RecordHighlight selected = null;
        // A later candidate replaces the selection only on a strictly greater day. So when records
        // share a day, damage wins over height, and height wins over arrow hit.
        selected = newer(selected, records.maximumDamage().orElse(null), DiarySummarySnapshot.RecordKind.MAXIMUM_DAMAGE);
        selected = newer(selected, records.maximumHeight().orElse(null), DiarySummarySnapshot.RecordKind.MAXIMUM_HEIGHT);
        selected = newer(selected, records.longestArrowHit().orElse(null), DiarySummarySnapshot.RecordKind.LONGEST_ARROW_HIT);
        return Optional.ofNullable(selected);
    }

    private static DiarySummarySnapshot.RecordHighlight newer(DiarySummarySnapshot.RecordHighlight current, GlobalRecord candidate, DiarySummarySnapshot.RecordKind kind) {
        // When the candidate is absent, the current selection is kept. The first present record is
        // always taken because current is still null at that point.
        if (candidate == null || current != null && candidate.dayNumber() <= current.dayNumber()) return current;
        return new DiarySummarySnapshot.RecordHighlight(kind, candidate.value(), candidate.dayNumber(), candidate.dimensionId());
    }

    public enum ActivityKind { NONE, BLOCKS_BROKEN, CREATURES_DEFEATED, DISTANCE_TRAVELLED, ITEMS_COLLECTED }
    public record ActivityHighlight(ActivityKind kind, double value) {}
}
