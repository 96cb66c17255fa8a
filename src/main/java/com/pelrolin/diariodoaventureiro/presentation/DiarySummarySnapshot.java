/*
 * Immutable, validated view of one diary day's counters, played ticks, primary dimension and
 * optional record highlight. The compact constructor rejects a day number below 1, negative
 * counts, non-finite or negative doubles, and any primary dimension that is blank, longer than 256
 * characters or not parsable as an Identifier. Both public from factories copy every field from a
 * DailySnapshot through one private from; one picks the highlight with
 * SummaryHighlightRules.latestRecord, the other leaves it empty. RecordKind and RecordHighlight
 * describe that highlight and are reused by the records and day-details snapshots.
 */
package com.pelrolin.diariodoaventureiro.presentation;

import com.pelrolin.diariodoaventureiro.data.DailySnapshot;
import com.pelrolin.diariodoaventureiro.records.DiaryRecords;

import java.util.Objects;
import java.util.Optional;

import net.minecraft.resources.Identifier;

/**
 * Complete, validated value-only representation of one diary day for the
 * presentation layer.
 */
public record DiarySummarySnapshot(
        long dayNumber,
        boolean completed,
        long blocksBroken,
        long blocksPlaced,
        long creaturesDefeated,
        double damageCaused,
        double damageReceived,
        double distanceTravelled,
        long itemsCollected,
        long itemsCrafted,
        long experiencePoints,
        long deaths,
        long playedTicks,
        String primaryDimension,
        Optional<RecordHighlight> recordHighlight
) {
    public DiarySummarySnapshot {
        if (dayNumber < 1) {
            throw new IllegalArgumentException("dayNumber must be positive");
        }
        // Each field is checked separately so the exception message names the field that failed.
        requireNonNegative(blocksBroken, "blocksBroken");
        requireNonNegative(blocksPlaced, "blocksPlaced");
        requireNonNegative(creaturesDefeated, "creaturesDefeated");
        // NaN fails Double.isFinite, which matters because NaN < 0 is false and would otherwise
        // slip through.
        requireFiniteNonNegative(damageCaused, "damageCaused");
        requireFiniteNonNegative(damageReceived, "damageReceived");
        requireFiniteNonNegative(distanceTravelled, "distanceTravelled");
        requireNonNegative(itemsCollected, "itemsCollected");
        requireNonNegative(itemsCrafted, "itemsCrafted");
        requireNonNegative(experiencePoints, "experiencePoints");
        requireNonNegative(deaths, "deaths");
        requireNonNegative(playedTicks, "playedTicks");
        primaryDimension = Objects.requireNonNull(primaryDimension, "primaryDimension");
        if (primaryDimension.isBlank()
                || primaryDimension.length() > 256
                || Identifier.tryParse(primaryDimension) == null) {
            throw new IllegalArgumentException("primaryDimension is invalid");
        }
        // A missing highlight must be Optional.empty(), never null.
        recordHighlight = Objects.requireNonNull(recordHighlight, "recordHighlight");
    }

    public static DiarySummarySnapshot from(
            DailySnapshot day,
            DiaryRecords records,
            boolean completed
    ) {
        // The highlight comes only from the records argument; the day's own counters do not
        // influence which record is chosen.
        return from(day, completed, SummaryHighlightRules.latestRecord(records));
    }

    public static DiarySummarySnapshot from(DailySnapshot day, boolean completed) {
        return from(day, completed, Optional.empty());
    }

    /**
     * No checks happen here; a bad DailySnapshot field surfaces as the constructor's
     * IllegalArgumentException.
     */
    private static DiarySummarySnapshot from(
            DailySnapshot day,
            boolean completed,
            Optional<RecordHighlight> recordHighlight
    ) {
        return new DiarySummarySnapshot(day.dayNumber(), completed,
                day.blocksBroken(), day.blocksPlaced(), day.creaturesDefeated(),
                day.damageCaused(), day.damageReceived(), day.distanceTravelled(),
                day.itemsCollected(), day.itemsCrafted(), day.experiencePoints(),
                day.deaths(), day.playedTicks(), day.primaryDimension(), recordHighlight);
    }

    private static void requireNonNegative(long value, String name) {
        if (value < 0) {
            throw new IllegalArgumentException(name + " must not be negative");
        }
    }

    private static void requireFiniteNonNegative(double value, String name) {
        if (!Double.isFinite(value) || value < 0) {
            throw new IllegalArgumentException(name + " must be finite and non-negative");
        }
    }

    /**
     * NONE exists as a kind, but RecordHighlight rejects it, so every constructed highlight
     * carries a real kind.
     */
    public enum RecordKind {
        NONE,
        MAXIMUM_DAMAGE,
        MAXIMUM_HEIGHT,
        LONGEST_ARROW_HIT
    }

    public record RecordHighlight(
            RecordKind kind,
            double value,
            long dayNumber,
            String dimensionId
    ) {
        public RecordHighlight {
            Objects.requireNonNull(kind, "kind");
            // The value only has to be finite; unlike the summary counters, a negative value is
            // accepted.
            if (kind == RecordKind.NONE
                    || !Double.isFinite(value)
                    || dayNumber < 1L) {
                throw new IllegalArgumentException("record highlight is invalid");
            }
            dimensionId = Objects.requireNonNull(dimensionId, "dimensionId");
            if (dimensionId.isBlank()
                    || dimensionId.length() > 256
                    || Identifier.tryParse(dimensionId) == null) {
                throw new IllegalArgumentException("record dimension is invalid");
            }
        }
    }
}
