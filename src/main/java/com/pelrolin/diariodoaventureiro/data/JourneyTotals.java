/*
 * Sums DailySnapshot days into journey totals. Each add returns a new validated instance: counters
 * saturate at Long.MAX_VALUE, measures saturate at Double.MAX_VALUE, and dimension ticks merge by
 * key. completedDays grows only for completed days. activeDays grows for any day with activity, so
 * it can be one higher than completedDays while an unfinished day is included.
 */
package com.pelrolin.diariodoaventureiro.data;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import net.minecraft.resources.Identifier;

/** Immutable aggregate of all caller-selected activity days. */
public record JourneyTotals(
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
        Map<String, Long> dimensionTicks,
        int completedDays,
        int activeDays
) {
    public JourneyTotals {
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
        // completedDays is capped at 10000, and activeDays may exceed it by at most one, which
        // leaves room for the unfinished current day.
        if (completedDays < 0 || completedDays > 10000
                || activeDays < 0 || activeDays > completedDays + 1) {
            throw new IllegalArgumentException("journey day counts are invalid");
        }
        Objects.requireNonNull(dimensionTicks, "dimensionTicks");
        // This is checked on the merged map passed in by add, so an add whose merge produces more
        // than MAX_DIMENSIONS keys throws instead of dropping keys.
        if (dimensionTicks.size() > ActiveDayStats.MAX_DIMENSIONS) {
            throw new IllegalArgumentException("too many journey dimensions");
        }
        Map<String, Long> validatedDimensions = new LinkedHashMap<>();
        dimensionTicks.entrySet().stream()
                .sorted(Map.Entry.comparingByKey())
                .forEach((entry) -> {
            String dimensionId = entry.getKey();
            Long ticks = entry.getValue();
            // Each id must be at most 256 characters and parse with Identifier.tryParse; a null or
            // negative tick count also fails the whole construction.
            if (dimensionId == null || dimensionId.length() > 256
                    || Identifier.tryParse(dimensionId) == null
                    || ticks == null || ticks < 0L) {
                throw new IllegalArgumentException("invalid journey dimension time");
            }
            // Zero-tick entries are valid but are dropped, so mostPlayedDimension never receives
            // them.
            if (ticks > 0L) {
                validatedDimensions.put(dimensionId, ticks);
            }
        });
        dimensionTicks = Map.copyOf(validatedDimensions);
    }

    public static JourneyTotals empty() {
        return new JourneyTotals(
                0L, 0L, 0L, 0.0, 0.0, 0.0,
                0L, 0L, 0L, 0L, 0L, Map.of(), 0, 0
        );
    }

    /** Adds a completed immutable day. */
    public JourneyTotals addCompleted(DailySnapshot day) {
        return add(day, true);
    }

    /** Adds the current, unfinished day without counting it as completed. */
    public JourneyTotals includeCurrent(DailySnapshot currentDay) {
        return add(currentDay, false);
    }

    public String mostPlayedDimension() {
        return DimensionTimeRules.primaryDimension(dimensionTicks);
    }

    /**
     * Returns true when any counter or measure of the day is positive; the dimension map is not
     * checked.
     */
    public static boolean hasActivity(DailySnapshot day) {
        Objects.requireNonNull(day, "day");
        return day.blocksBroken() > 0
                || day.blocksPlaced() > 0
                || day.creaturesDefeated() > 0
                || day.damageCaused() > 0.0D
                || day.damageReceived() > 0.0D
                || day.distanceTravelled() > 0.0D
                || day.itemsCollected() > 0
                || day.itemsCrafted() > 0
                || day.experiencePoints() > 0
                || day.deaths() > 0
                || day.playedTicks() > 0;
    }

    private JourneyTotals add(DailySnapshot day, boolean completed) {
        Objects.requireNonNull(day, "day");
        Map<String, Long> dimensions = mergeDimensions(dimensionTicks, day.dimensionTicks());
        // The 10000 cap matches the constructor limit, so adding to a full journey keeps working
        // instead of throwing.
        int nextCompletedDays = completed
                ? Math.min(10000, completedDays + 1)
                : completedDays;
        // The first bound keeps activeDays <= completedDays + 1. Example: at completedDays 10000
        // and activeDays 10000, another completed active day gives min(10000, 10001) = 10000. A
        // day with no activity leaves the count unchanged.
        int nextActiveDays = hasActivity(day)
                ? Math.min(nextCompletedDays + (completed ? 0 : 1), activeDays + 1)
                : activeDays;
        return new JourneyTotals(
                addLong(blocksBroken, day.blocksBroken()),
                addLong(blocksPlaced, day.blocksPlaced()),
                addLong(creaturesDefeated, day.creaturesDefeated()),
                addDouble(damageCaused, day.damageCaused()),
                addDouble(damageReceived, day.damageReceived()),
                addDouble(distanceTravelled, day.distanceTravelled()),
                addLong(itemsCollected, day.itemsCollected()),
                addLong(itemsCrafted, day.itemsCrafted()),
                addLong(experiencePoints, day.experiencePoints()),
                addLong(deaths, day.deaths()),
                addLong(playedTicks, day.playedTicks()),
                dimensions, nextCompletedDays, nextActiveDays);
    }

    private static Map<String, Long> mergeDimensions(
            Map<String, Long> existing,
            Map<String, Long> added
    ) {
        // A mutable copy is needed because the stored map is unmodifiable.
        Map<String, Long> result = new LinkedHashMap<>(existing);
        // Visit incoming dimensions in stable key order so the result does
        // not depend on the iteration order of the incoming map.
        added.entrySet().stream()
                .sorted(Map.Entry.comparingByKey())
                .forEach((entry) -> {
            // Null and non-positive incoming values are skipped; values for a key already present
            // are summed with saturation through addLong.
            if (entry.getValue() != null && entry.getValue() > 0L) {
                result.merge(entry.getKey(), entry.getValue(), JourneyTotals::addLong);
            }
        });
        return result;
    }

    private static long addLong(long first, long second) {
        if (second <= 0L) {
            return first;
        }
        // The sum is compared against the headroom so it never wraps: first = Long.MAX_VALUE - 2
        // with second = 5 returns Long.MAX_VALUE.
        return first > Long.MAX_VALUE - second ? Long.MAX_VALUE : first + second;
    }

    private static double addDouble(double first, double second) {
        if (second <= 0.0D) {
            return first;
        }
        double sum = first + second;
        // An overflow to infinity is replaced by Double.MAX_VALUE, so the result still passes the
        // constructor's finite check.
        return Double.isFinite(sum) ? sum : Double.MAX_VALUE;
    }

    private static void requireNonNegative(long value, String name) {
        if (value < 0) {
            throw new IllegalArgumentException(name + " must not be negative");
        }
    }

    private static void requireFiniteNonNegative(double value, String name) {
        if (!Double.isFinite(value) || value < 0.0D) {
            throw new IllegalArgumentException(name + " must be finite and non-negative");
        }
    }
}
