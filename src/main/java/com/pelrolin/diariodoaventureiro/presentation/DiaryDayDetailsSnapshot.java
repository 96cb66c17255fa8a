/*
 * Immutable, validated bundle of one history day's details: its summary, the play time per
 * dimension and up to three achieved records. The compact constructor rejects nulls, copies both
 * lists and caps their sizes. Each nested DimensionTime checks its own identifier and tick count.
 */
package com.pelrolin.diariodoaventureiro.presentation;

import com.pelrolin.diariodoaventureiro.data.ActiveDayStats;

import java.util.List;
import java.util.Objects;

import net.minecraft.resources.Identifier;

/** Summary, dimension times and achieved records for one persisted history day. */
public record DiaryDayDetailsSnapshot(
        DiarySummarySnapshot summary,
        List<DimensionTime> dimensionTimes,
        List<DiarySummarySnapshot.RecordHighlight> recordsAchieved
) {
    public DiaryDayDetailsSnapshot {
        summary = Objects.requireNonNull(summary, "summary");
        // List.copyOf throws on null elements, so a list containing a null fails here, before the
        // size check.
        dimensionTimes = List.copyOf(Objects.requireNonNull(dimensionTimes, "dimensionTimes"));
        recordsAchieved = List.copyOf(Objects.requireNonNull(recordsAchieved, "recordsAchieved"));
        if (dimensionTimes.size() > ActiveDayStats.MAX_DIMENSIONS || recordsAchieved.size() > 3) {
            throw new IllegalArgumentException("day details exceed their bounded size");
        }
    }

    public record DimensionTime(String dimensionId, long playedTicks) {
        public DimensionTime {
            dimensionId = Objects.requireNonNull(dimensionId, "dimensionId");
            // The length is tested before Identifier.tryParse, so strings over 256 characters are
            // never parsed. A null id throws NullPointerException rather than
            // IllegalArgumentException.
            if (dimensionId.length() > 256
                    || Identifier.tryParse(dimensionId) == null
                    || playedTicks < 0) {
                throw new IllegalArgumentException("dimension time is invalid");
            }
        }
    }
}
