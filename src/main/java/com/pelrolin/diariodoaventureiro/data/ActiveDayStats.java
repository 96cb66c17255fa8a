/*
 * Accumulates one day's totals and per-dimension play time, then freezes them into a
 * DailySnapshot. Each add method goes through addCounter or addMeasure, which drop non-positive or
 * non-finite amounts and saturate at MAX_COUNTER or MAX_MEASURE instead of overflowing. Play time
 * enters only through addPlayedTicks, which updates the dimension map and playedTicks together.
 * restore rebuilds an instance by clamping each saved field and replaying dimension time through
 * that same path.
 */
package com.pelrolin.diariodoaventureiro.data;

import java.util.LinkedHashMap;
import java.util.Map;

/** Mutable counters for the day currently being recorded. */
public final class ActiveDayStats {
    /**
     * This is the upper bound for every integer counter: addCounter saturates here, and
     * clampCounter limits restored values to the range 0 to MAX_COUNTER.
     */
    public static final long MAX_COUNTER = 1_000_000_000_000L;
    public static final double MAX_MEASURE = 1_000_000_000_000_000.0D;
    /**
     * When the map is full, a new dimension key is ignored, while keys already tracked keep
     * accumulating.
     */
    public static final int MAX_DIMENSIONS = 128;

    private long blocksBroken;
    private long blocksPlaced;
    private long creaturesDefeated;
    private double damageCaused;
    private double damageReceived;
    private double distanceTravelled;
    private long itemsCollected;
    private long itemsCrafted;
    private long experiencePoints;
    private long deaths;
    private long playedTicks;

    /**
     * Entries are created only by addPlayedTicks with a valid id and a positive amount, so no
     * stored value is ever zero.
     */
    private final Map<String, Long> dimensionTicks = new LinkedHashMap<>();

    public void addBlocksBroken(long amount) {
        blocksBroken = addCounter(blocksBroken, amount);
    }

    public void addBlocksPlaced(long amount) {
        blocksPlaced = addCounter(blocksPlaced, amount);
    }

    public void addCreatureDefeated() {
        creaturesDefeated = addCounter(creaturesDefeated, 1L);
    }

    public void addDamageCaused(double amount) {
        damageCaused = addMeasure(damageCaused, amount);
    }

    public void addDamageReceived(double amount) {
        damageReceived = addMeasure(damageReceived, amount);
    }

    public void addDistance(double amount) {
        distanceTravelled = addMeasure(distanceTravelled, amount);
    }

    public void addItemsCollected(long amount) {
        itemsCollected = addCounter(itemsCollected, amount);
    }

    public void addItemsCrafted(long amount) {
        itemsCrafted = addCounter(itemsCrafted, amount);
    }

    public void addExperiencePoints(long amount) {
        experiencePoints = addCounter(experiencePoints, amount);
    }

    public void addDeath() {
        deaths = addCounter(deaths, 1L);
    }

    public void addPlayedTick(String dimensionId) {
        addPlayedTicks(dimensionId, 1L);
    }

    public void addPlayedTicks(String dimensionId, long ticks) {
        // Null, blank or over-256-character ids and non-positive tick counts are dropped silently.
        if (!validDimensionId(dimensionId) || ticks <= 0L) {
            return;
        }
        if (!dimensionTicks.containsKey(dimensionId) && dimensionTicks.size() >= MAX_DIMENSIONS) {
            return; // Keep the number of tracked dimensions bounded.
        }
        long accepted = Math.min(ticks, MAX_COUNTER);
        long before = dimensionTicks.getOrDefault(dimensionId, 0L);
        // Example: with before = MAX_COUNTER - 5 and ticks = 10, after is MAX_COUNTER and only 5
        // is added to playedTicks.
        long after = addCounter(before, accepted);
        dimensionTicks.put(dimensionId, after);
        // Keep the aggregate in lockstep. Importantly, partial saturation
        // increments both values by the same accepted amount.
        playedTicks = addCounter(playedTicks, after - before);
    }

    /**
     * The live dimension map is passed in and DailySnapshot copies it. The snapshot constructor
     * throws if recordId is not in UUID form or dayNumber is below 1.
     */
    public DailySnapshot snapshot(String recordId, long dayNumber, int worldPeriod) {
        return new DailySnapshot(
                recordId, dayNumber, worldPeriod,
                blocksBroken, blocksPlaced, creaturesDefeated,
                damageCaused, damageReceived, distanceTravelled,
                itemsCollected, itemsCrafted, experiencePoints,
                deaths, playedTicks, dimensionTicks
        );
    }

    public static ActiveDayStats restore(
            long blocksBroken, long blocksPlaced, long creaturesDefeated,
            double damageCaused, double damageReceived, double distanceTravelled,
            long itemsCollected, long itemsCrafted, long experiencePoints,
            long deaths, long playedTicks,
            Map<String, Long> dimensionTicks
    ) {
        ActiveDayStats stats = new ActiveDayStats();
        stats.blocksBroken = clampCounter(blocksBroken);
        stats.blocksPlaced = clampCounter(blocksPlaced);
        stats.creaturesDefeated = clampCounter(creaturesDefeated);
        stats.damageCaused = clampMeasure(damageCaused);
        stats.damageReceived = clampMeasure(damageReceived);
        stats.distanceTravelled = clampMeasure(distanceTravelled);
        stats.itemsCollected = clampCounter(itemsCollected);
        stats.itemsCrafted = clampCounter(itemsCrafted);
        stats.experiencePoints = clampCounter(experiencePoints);
        stats.deaths = clampCounter(deaths);
        // The saved playedTicks is not copied; the total is rebuilt from the replayed entries. A
        // null value becomes zero, which addPlayedTicks then skips.
        if (dimensionTicks != null) {
            // Replay saved dimensions in key order, keeping at most MAX_DIMENSIONS.
            dimensionTicks.entrySet().stream()
                    .sorted(Map.Entry.comparingByKey())
                    .limit(MAX_DIMENSIONS)
                    .forEach((entry) -> stats.addPlayedTicks(entry.getKey(), clampCounter(entry.getValue() == null ? 0L : entry.getValue())));
        }
        // This fallback runs only when no dimension time survived the replay: a saved total of 500
        // with an empty map becomes one overworld entry of 500.
        if (stats.playedTicks == 0L && playedTicks > 0L) {
            stats.addPlayedTicks("minecraft:overworld", clampCounter(playedTicks));
        }
        return stats;
    }


    public long blocksBroken() { return blocksBroken; }
    public long blocksPlaced() { return blocksPlaced; }
    public long creaturesDefeated() { return creaturesDefeated; }
    public double damageCaused() { return damageCaused; }
    public double damageReceived() { return damageReceived; }
    public double distanceTravelled() { return distanceTravelled; }
    public long itemsCollected() { return itemsCollected; }
    public long itemsCrafted() { return itemsCrafted; }
    public long experiencePoints() { return experiencePoints; }
    public long deaths() { return deaths; }
    public long playedTicks() { return playedTicks; }
    public Map<String, Long> dimensionTicks() { return Map.copyOf(dimensionTicks); }
    public String primaryDimension() { return DimensionTimeRules.primaryDimension(dimensionTicks); }

    private static long addCounter(long current, long amount) {
        if (amount <= 0L || current >= MAX_COUNTER) {
            return current;
        }
        // The sum is compared against the remaining headroom, so current + amount is never
        // computed when it could pass MAX_COUNTER; current MAX_COUNTER - 3 plus 5 returns
        // MAX_COUNTER.
        return amount >= MAX_COUNTER - current ? MAX_COUNTER : current + amount;
    }

    private static long clampCounter(long value) {
        return Math.clamp(value, 0L, MAX_COUNTER);
    }

    private static double addMeasure(double current, double amount) {
        // NaN, infinities, zero and negatives are ignored, so a bad sample never lowers the total
        // or turns it into NaN.
        if (!Double.isFinite(amount) || amount <= 0.0D || current >= MAX_MEASURE) {
            return current;
        }
        return Math.min(MAX_MEASURE, current + amount);
    }

    private static double clampMeasure(double value) {
        // NaN, infinite and non-positive inputs all restore as 0.
        return Double.isFinite(value) && value > 0.0D ? Math.min(value, MAX_MEASURE) : 0.0D;
    }

    private static boolean validDimensionId(String dimensionId) {
        return dimensionId != null && !dimensionId.isBlank() && dimensionId.length() <= 256;
    }
}
