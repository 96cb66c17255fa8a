package com.pelrolin.diariodoaventureiro.data;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Map;
import java.util.TreeMap;
import org.junit.jupiter.api.Test;

class ActiveDayStatsTest {
    private static final String OVERWORLD = "minecraft:overworld";
    private static final long MAX = ActiveDayStats.MAX_COUNTER;

    private static ActiveDayStats restore(long broken, double distance, long ticks, Map<String, Long> dimensions) {
        return ActiveDayStats.restore(broken, 0, 0, 0, 0, distance, 0, 0, 0, 0, ticks, dimensions);
    }

    @Test
    void countersAndMeasuresIgnoreNonPositiveAmountsAndCap() {
        ActiveDayStats stats = new ActiveDayStats();
        stats.addBlocksBroken(MAX - 1);
        stats.addBlocksBroken(-5);
        assertEquals(MAX - 1, stats.blocksBroken());
        stats.addBlocksBroken(10);
        assertEquals(MAX, stats.blocksBroken());

        stats.addDistance(Double.NaN);
        stats.addDistance(Double.POSITIVE_INFINITY);
        stats.addDistance(-1);
        stats.addDistance(2.5);
        assertEquals(2.5, stats.distanceTravelled());
        stats.addDistance(ActiveDayStats.MAX_MEASURE);
        assertEquals(ActiveDayStats.MAX_MEASURE, stats.distanceTravelled());
    }

    @Test
    void playedTicksFollowAtMostMaxDimensions() {
        ActiveDayStats stats = new ActiveDayStats();
        stats.addPlayedTicks(OVERWORLD, 100);
        stats.addPlayedTick(OVERWORLD);
        stats.addPlayedTicks(null, 5);
        stats.addPlayedTicks(" ", 5);
        stats.addPlayedTicks("m:" + "a".repeat(255), 5);
        stats.addPlayedTicks(OVERWORLD, -5);
        assertEquals(Map.of(OVERWORLD, 101L), stats.dimensionTicks());
        assertEquals(101, stats.playedTicks());

        for (int i = 1; i < ActiveDayStats.MAX_DIMENSIONS; i++) stats.addPlayedTicks("mod:d" + i, 1);
        stats.addPlayedTicks("mod:one_too_many", 1000);
        stats.addPlayedTicks(OVERWORLD, 9);
        assertEquals(ActiveDayStats.MAX_DIMENSIONS, stats.dimensionTicks().size());
        assertFalse(stats.dimensionTicks().containsKey("mod:one_too_many"));
        assertEquals(110, stats.dimensionTicks().get(OVERWORLD));
        assertEquals(110 + ActiveDayStats.MAX_DIMENSIONS - 1, stats.playedTicks());
    }

    @Test
    void restoreClampsValuesAndAttributesUntaggedTimeToTheOverworld() {
        assertEquals(Map.of(OVERWORLD, 500L), restore(0, 0, 500, null).dimensionTicks());
        ActiveDayStats tagged = restore(0, 0, 999, Map.of("minecraft:the_nether", 40L));
        assertEquals(Map.of("minecraft:the_nether", 40L), tagged.dimensionTicks());
        assertEquals(40, tagged.playedTicks());

        ActiveDayStats clamped = restore(-3, Double.NaN, -1, null);
        assertEquals(0, clamped.blocksBroken());
        assertEquals(0.0, clamped.distanceTravelled());
        assertEquals(Map.of(), clamped.dimensionTicks());
        assertEquals(MAX, restore(Long.MAX_VALUE, 0, 0, null).blocksBroken());

        Map<String, Long> many = new TreeMap<>();
        for (int i = 0; i < 130; i++) many.put("mod:d%03d".formatted(i), 1L);
        Map<String, Long> kept = restore(0, 0, 0, many).dimensionTicks();
        assertEquals(ActiveDayStats.MAX_DIMENSIONS, kept.size());
        assertFalse(kept.containsKey("mod:d128") || kept.containsKey("mod:d129"));
    }
}
