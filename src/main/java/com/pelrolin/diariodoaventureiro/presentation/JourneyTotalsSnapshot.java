/*
 * Immutable, validated all-time journey totals for display, built from JourneyTotals by from. from
 * turns the dimension tick map into a list, ordered by most ticks first with ties broken by
 * identifier, then passes every total to the constructor. The constructor rejects negative or
 * non-finite values, bounds completed and active days, checks the most-played dimension identifier
 * and caps the list at ActiveDayStats.MAX_DIMENSIONS.
 */
package com.pelrolin.diariodoaventureiro.presentation;

import com.pelrolin.diariodoaventureiro.data.ActiveDayStats;
import com.pelrolin.diariodoaventureiro.data.JourneyTotals;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.minecraft.resources.Identifier;

/** Value-only, validated all-time journey totals. */
public record JourneyTotalsSnapshot(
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
        String mostPlayedDimension,
        int completedDays,
        int activeDays,
        List<DimensionTime> dimensionTimes
) {
    public JourneyTotalsSnapshot {
        requireNonNegative(blocksBroken);
        requireNonNegative(blocksPlaced);
        requireNonNegative(creaturesDefeated);
        requireFiniteNonNegative(damageCaused);
        requireFiniteNonNegative(damageReceived);
        requireFiniteNonNegative(distanceTravelled);
        requireNonNegative(itemsCollected);
        requireNonNegative(itemsCrafted);
        requireNonNegative(experiencePoints);
        requireNonNegative(deaths);
        requireNonNegative(playedTicks);
        // activeDays may exceed completedDays by at most one; for example, completedDays 5 allows
        // activeDays up to 6. A null mostPlayedDimension throws IllegalArgumentException here, not
        // NullPointerException.
        if (completedDays < 0
                || completedDays > 10_000
                || activeDays < 0
                || activeDays > completedDays + 1
                || mostPlayedDimension == null
                || mostPlayedDimension.length() > 256
                || Identifier.tryParse(mostPlayedDimension) == null) {
            throw new IllegalArgumentException("invalid journey totals snapshot");
        }
        // The list from from is already unmodifiable, but direct constructor calls still get a
        // copy and a null-element check.
        dimensionTimes = List.copyOf(Objects.requireNonNull(dimensionTimes, "dimensionTimes"));
        if (dimensionTimes.size() > ActiveDayStats.MAX_DIMENSIONS) {
            throw new IllegalArgumentException("too many journey dimension times");
        }
    }

    public static JourneyTotalsSnapshot from(JourneyTotals totals) {
        // Example: overworld 300, the_nether 100 and a:b 100 sort as overworld, then a:b, then
        // the_nether, because equal tick counts fall back to ascending identifier order.
        List<DimensionTime> dimensions = totals.dimensionTicks().entrySet().stream()
                .sorted(Map.Entry.<String, Long>comparingByValue(Comparator.reverseOrder())
                        .thenComparing(Map.Entry.comparingByKey()))
                .map(entry -> new DimensionTime(entry.getKey(), entry.getValue()))
                .toList();
        return new JourneyTotalsSnapshot(
                totals.blocksBroken(), totals.blocksPlaced(), totals.creaturesDefeated(),
                totals.damageCaused(), totals.damageReceived(), totals.distanceTravelled(),
                totals.itemsCollected(), totals.itemsCrafted(), totals.experiencePoints(),
                totals.deaths(), totals.playedTicks(), totals.mostPlayedDimension(),
                totals.completedDays(), totals.activeDays(), dimensions);
    }

    /**
     * Unlike DiarySummarySnapshot, the message does not name the failing field.
     */
    private static void requireNonNegative(long value) {
        if (value < 0) {
            throw new IllegalArgumentException("journey total must not be negative");
        }
    }

    private static void requireFiniteNonNegative(double value) {
        if (!Double.isFinite(value) || value < 0) {
            throw new IllegalArgumentException("journey total must be finite and non-negative");
        }
    }

    /**
     * Separate from DiaryDayDetailsSnapshot.DimensionTime, with the same bounds, but a null id
     * throws IllegalArgumentException here.
     */
    public record DimensionTime(String dimensionId, long playedTicks) {
        public DimensionTime {
            if (dimensionId == null
                    || dimensionId.length() > 256
                    || Identifier.tryParse(dimensionId) == null
                    || playedTicks < 0) {
                throw new IllegalArgumentException("invalid journey dimension time");
            }
        }
    }
}
