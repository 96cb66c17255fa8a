/*
 * Holds at most one record highlight per kind, in three named Optional slots. The constructor
 * rejects null Optionals and checks each present highlight with requireKind; for example, a
 * MAXIMUM_HEIGHT highlight passed as maximumDamage throws IllegalArgumentException.
 */
package com.pelrolin.diariodoaventureiro.presentation;

import java.util.Objects;
import java.util.Optional;

/** Fixed slots, one per record kind; each slot only accepts its own kind. */
public record DiaryRecordsSnapshot(
        Optional<DiarySummarySnapshot.RecordHighlight> maximumDamage,
        Optional<DiarySummarySnapshot.RecordHighlight> maximumHeight,
        Optional<DiarySummarySnapshot.RecordHighlight> longestArrowHit
) {
    public DiaryRecordsSnapshot {
        maximumDamage = Objects.requireNonNull(maximumDamage, "maximumDamage");
        maximumHeight = Objects.requireNonNull(maximumHeight, "maximumHeight");
        longestArrowHit = Objects.requireNonNull(longestArrowHit, "longestArrowHit");

        // Empty slots skip the kind check, so an all-empty snapshot is valid.
        maximumDamage.ifPresent(value -> requireKind(value,
                DiarySummarySnapshot.RecordKind.MAXIMUM_DAMAGE));
        maximumHeight.ifPresent(value -> requireKind(value,
                DiarySummarySnapshot.RecordKind.MAXIMUM_HEIGHT));
        longestArrowHit.ifPresent(value -> requireKind(value,
                DiarySummarySnapshot.RecordKind.LONGEST_ARROW_HIT));
    }

    private static void requireKind(
            DiarySummarySnapshot.RecordHighlight value,
            DiarySummarySnapshot.RecordKind expected
    ) {
        // Comparison by identity is enough for enum constants.
        if (value.kind() != expected) {
            throw new IllegalArgumentException("record kind does not match its slot");
        }
    }
}
