package com.pelrolin.diariodoaventureiro.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.Map;
import java.util.TreeMap;
import org.junit.jupiter.api.Test;

class ActiveDayStatsTest {
    private static final String OVERWORLD = "minecraft:overworld";
    private static final long MAX = ActiveDayStats.MAX_COUNTER;

    private static ActiveDayStats restore(long blocksBroken, double distance, long playedTicks, Map<String, Long> dimensions) {
        return ActiveDayStats.restore(blocksBroken, 0L, 0L, 0.0D, 0.0D, distance, 0L, 0L, 0L, 0L,
                playedTicks, dimensions);
    }

    @Test
    void countersAndMeasuresIgnoreNonPositiveAmountsAndCap() {
        ActiveDayStats stats = new ActiveDayStats();
        stats.addBlocksBroken(MAX - 1L);
        stats.addBlocksBroken(-5L);
        assertEquals(MAX - 1L, stats.blocksBroken());
        stats.addBlocksBroken(10L);
        assertEquals(MAX, stats.blocksBroken());

        stats.addDistance(Double.NaN);
        stats.addDistance(Double.POSITIVE_INFINITY);
        stats.addDistance(-1.0D);
        stats.addDistance(2.5D);
        assertEquals(2.5D, stats.distanceTravelled());
        stats.addDistance(ActiveDayStats.MAX_MEASURE);
        assertEquals(ActiveDayStats.MAX_MEASURE, stats.distanceTravelled());
    }

    @Test
    void playedTicksFollowAtMostMaxDimensions() {
        ActiveDayStats stats = new ActiveDayStats();
        stats.addPlayedTicks(OVERWORLD, 100L);
        stats.addPlayedTick(OVERWORLD);
        stats.addPlayedTicks(null, 5L);
        stats.addPlayedTicks(" ", 5L);
        stats.addPlayedTicks("m:" + "a".repeat(255), 5L);
        stats.addPlayedTicks(OVERWORLD, -5L);
        assertEquals(Map.of(OVERWORLD, 101L), stats.dimensionTicks());
        assertEquals(101L, stats.playedTicks());

        for (int i = 1; i < ActiveDayStats.MAX_DIMENSIONS; i++) stats.addPlayedTicks("mod:d" + i, 1L);
        stats.addPlayedTicks("mod:one_too_many", 1000L);
        stats.addPlayedTicks(OVERWORLD, 9L);
        assertEquals(ActiveDayStats.MAX_DIMENSIONS, stats.dimensionTicks().size());
        assertFalse(stats.dimensionTicks().containsKey("mod:one_too_many"));
        assertEquals(110L, stats.dimensionTicks().get(OVERWORLD));
        assertEquals(110L + ActiveDayStats.MAX_DIMENSIONS - 1L, stats.playedTicks());
    }

    @Test
    void restoreClampsValuesAndAttributesUntaggedTimeToTheOverworld() {
        assertEquals(Map.of(OVERWORLD, 500L), restore(0L, 0.0D, 500L, null).dimensionTicks());
        assertEquals(500L, restore(0L, 0.0D, 500L, Map.of()).playedTicks());

        ActiveDayStats tagged = restore(0L, 0.0D, 999L, Map.of("minecraft:the_nether", 40L));
        assertEquals(Map.of("minecraft:the_nether", 40L), tagged.dimensionTicks());
        assertEquals(40L, tagged.playedTicks());

        ActiveDayStats clamped = restore(-3L, Double.NaN, -1L, null);
        assertEquals(0L, clamped.blocksBroken());
        assertEquals(0.0D, clamped.distanceTravelled());
        assertEquals(Map.of(), clamped.dimensionTicks());
        assertEquals(MAX, restore(Long.MAX_VALUE, 0.0D, 0L, null).blocksBroken());

        Map<String, Long> many = new TreeMap<>();
        for (int i = 0; i < 130; i++) many.put("mod:d%03d".formatted(i), 1L);
        ActiveDayStats bounded = restore(0L, 0.0D, 0L, many);
        assertEquals(ActiveDayStats.MAX_DIMENSIONS, bounded.dimensionTicks().size());
        assertFalse(bounded.dimensionTicks().containsKey("mod:d128"));
        assertFalse(bounded.dimensionTicks().containsKey("mod:d129"));
    }
}
