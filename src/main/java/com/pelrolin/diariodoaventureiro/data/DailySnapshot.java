/*
 * Every instance is validated at construction: it has a UUID-form id, a day number of at least 1,
 * non-negative counters and finite non-negative measures. The dimension map is copied into an
 * unmodifiable map, and Map.copyOf also rejects null keys and values.
 */
package com.pelrolin.diariodoaventureiro.data;

import java.util.Map;
import java.util.Objects;
import java.util.UUID;

/** Immutable statistics for one recorded day. */
public record DailySnapshot(
        String recordId,
        long dayNumber,
        int worldPeriod,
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
        Map<String, Long> dimensionTicks
) {
    public DailySnapshot {
        Objects.requireNonNull(recordId, "recordId");
        // This line runs only for its check: UUID.fromString throws IllegalArgumentException when
        // recordId is not in UUID form, and the parsed value is discarded.
        UUID.fromString(recordId);
        if (dayNumber < 1) {
            throw new IllegalArgumentException("dayNumber must be positive");
        }
        requireNonNegative(blocksBroken, "blocksBroken");
        requireNonNegative(blocksPlaced, "blocksPlaced");
        requireNonNegative(creaturesDefeated, "creaturesDefeated");
        requireFiniteNonNegative(damageCaused, "damageCaused");
        requireFiniteNonNegative(damageReceived, "damageReceived");
        requireFiniteNonNegative(distanceTravelled, "distanceTravelled");
        requireNonNegative(itemsCollected, "itemsCollected");
        requireNonNegative(itemsCrafted, "itemsCrafted");
        requireNonNegative(experiencePoints, "experiencePoints");
        requireNonNegative(deaths, "deaths");
        requireNonNegative(playedTicks, "playedTicks");
        // The copy detaches the record from the caller's map, so later changes to an
        // ActiveDayStats map do not show up here.
        dimensionTicks = Map.copyOf(Objects.requireNonNull(dimensionTicks, "dimensionTicks"));
    }

    public String primaryDimension() {
        return DimensionTimeRules.primaryDimension(dimensionTicks);
    }

    private static void requireNonNegative(long value, String name) {
        if (value < 0) {
            throw new IllegalArgumentException(name + " must not be negative");
        }
    }

    private static void requireFiniteNonNegative(double value, String name) {
        // The isFinite test is needed for NaN, which would otherwise pass the value < 0
        // comparison.
        if (!Double.isFinite(value) || value < 0.0D) {
            throw new IllegalArgumentException(name + " must be finite and non-negative");
        }
    }
}
