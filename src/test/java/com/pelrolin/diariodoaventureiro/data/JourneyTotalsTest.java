package com.pelrolin.diariodoaventureiro.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import org.junit.jupiter.api.Test;

class JourneyTotalsTest {
    private static final String OVERWORLD = "minecraft:overworld";
    private static final String NETHER = "minecraft:the_nether";

    private static DailySnapshot day(long blocksBroken, double damageCaused, Map<String, Long> dimensions) {
        long ticks = dimensions.values().stream().mapToLong(Long::longValue).sum();
        return new DailySnapshot(UUID.randomUUID().toString(), 1L, 0, blocksBroken, 0L, 0L,
                damageCaused, 0.0D, 0.0D, 0L, 0L, 0L, 0L, ticks, dimensions);
    }

    private static JourneyTotals totals(long blocksBroken, int completed, int active, Map<String, Long> dimensions) {
        return new JourneyTotals(blocksBroken, 0L, 0L, 0.0D, 0.0D, 0.0D, 0L, 0L, 0L, 0L, 0L,
                dimensions, completed, active);
    }

    @Test
    void completedDaysAndTheCurrentDayAreCountedDifferently() {
        DailySnapshot active = day(1L, 0.0D, Map.of());
        DailySnapshot idle = day(0L, 0.0D, Map.of());
        assertTrue(JourneyTotals.hasActivity(day(0L, 0.5D, Map.of())));
        assertFalse(JourneyTotals.hasActivity(idle));

        JourneyTotals completed = JourneyTotals.empty().addCompleted(active).addCompleted(idle);
        assertEquals(2, completed.completedDays());
        assertEquals(1, completed.activeDays());

        JourneyTotals withCurrent = completed.includeCurrent(active);
        assertEquals(2, withCurrent.completedDays());
        assertEquals(2, withCurrent.activeDays());
        assertEquals(1, completed.includeCurrent(idle).activeDays());

        // Active days never exceed the completed days plus the one current day.
        assertEquals(1, JourneyTotals.empty().includeCurrent(active).includeCurrent(active).activeDays());
    }

    @Test
    void addingSumsValuesAndMergesDimensionTime() {
        JourneyTotals totals = JourneyTotals.empty()
                .addCompleted(day(3L, 1.5D, Map.of(OVERWORLD, 100L, NETHER, 20L)))
                .includeCurrent(day(4L, 2.0D, Map.of(OVERWORLD, 50L, "minecraft:the_end", 0L)));
        assertEquals(7L, totals.blocksBroken());
        assertEquals(3.5D, totals.damageCaused());
        assertEquals(170L, totals.playedTicks());
        assertEquals(Map.of(OVERWORLD, 150L, NETHER, 20L), totals.dimensionTicks());
    }

    @Test
    void addingSaturatesInsteadOfOverflowing() {
        JourneyTotals full = new JourneyTotals(Long.MAX_VALUE - 1L, 0L, 0L, Double.MAX_VALUE / 2.0D, 0.0D, 0.0D,
                0L, 0L, 0L, 0L, Long.MAX_VALUE - 1L, Map.of(OVERWORLD, Long.MAX_VALUE - 1L), 10000, 10000);
        JourneyTotals next = full.addCompleted(day(5L, Double.MAX_VALUE, Map.of(OVERWORLD, 5L)));
        assertEquals(Long.MAX_VALUE, next.blocksBroken());
        assertEquals(Double.MAX_VALUE, next.damageCaused());
        assertEquals(Long.MAX_VALUE, next.playedTicks());
        assertEquals(Map.of(OVERWORLD, Long.MAX_VALUE), next.dimensionTicks());
        assertEquals(10000, next.completedDays());
        assertEquals(10000, next.activeDays());
    }

    @Test
    void constructorRefusesInvalidDayCountsAndDimensions() {
        assertEquals(3, totals(0L, 2, 3, Map.of()).activeDays());
        assertThrows(IllegalArgumentException.class, () -> totals(0L, -1, 0, Map.of()));
        assertThrows(IllegalArgumentException.class, () -> totals(0L, 10001, 0, Map.of()));
        assertThrows(IllegalArgumentException.class, () -> totals(0L, 2, -1, Map.of()));
        assertThrows(IllegalArgumentException.class, () -> totals(0L, 2, 4, Map.of()));
        assertThrows(IllegalArgumentException.class, () -> totals(-1L, 0, 0, Map.of()));

        Map<String, Long> nullTicks = new HashMap<>();
        nullTicks.put(OVERWORLD, null);
        Map<String, Long> tooMany = new HashMap<>();
        for (int i = 0; i < 129; i++) tooMany.put("mod:d" + i, 1L);
        assertThrows(IllegalArgumentException.class, () -> totals(0L, 0, 0, Map.of("Mod:Caves", 1L)));
        assertThrows(IllegalArgumentException.class, () -> totals(0L, 0, 0, Map.of(OVERWORLD, -1L)));
        assertThrows(IllegalArgumentException.class, () -> totals(0L, 0, 0, nullTicks));
        assertThrows(IllegalArgumentException.class, () -> totals(0L, 0, 0, tooMany));
        assertThrows(NullPointerException.class, () -> totals(0L, 0, 0, null));
        assertEquals(Map.of(NETHER, 2L), totals(0L, 0, 0, Map.of(OVERWORLD, 0L, NETHER, 2L)).dimensionTicks());
    }
}
