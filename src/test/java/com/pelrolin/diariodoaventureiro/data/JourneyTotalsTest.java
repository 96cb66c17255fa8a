package com.pelrolin.diariodoaventureiro.data;

import static org.junit.jupiter.api.Assertions.*;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import org.junit.jupiter.api.Test;

class JourneyTotalsTest {
    private static final String OVERWORLD = "minecraft:overworld";
    private static final String NETHER = "minecraft:the_nether";

    private static DailySnapshot day(long broken, double damage, Map<String, Long> dimensions) {
        long ticks = dimensions.values().stream().mapToLong(Long::longValue).sum();
        return new DailySnapshot(UUID.randomUUID().toString(), 1, 0, broken, 0, 0, damage, 0, 0, 0, 0, 0, 0,
                ticks, dimensions);
    }

    private static JourneyTotals totals(long broken, int completed, int active, Map<String, Long> dimensions) {
        return new JourneyTotals(broken, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, dimensions, completed, active);
    }

    @Test
    void completedDaysAndTheCurrentDayAreCountedDifferently() {
        DailySnapshot active = day(1, 0, Map.of());
        DailySnapshot idle = day(0, 0, Map.of());
        assertFalse(JourneyTotals.hasActivity(idle));
        for (int i = 0; i < 11; i++) {
            long[] v = new long[11];
            v[i] = 1;
            assertTrue(JourneyTotals.hasActivity(new DailySnapshot(UUID.randomUUID().toString(), 1, 0,
                    v[0], v[1], v[2], v[3], v[4], v[5], v[6], v[7], v[8], v[9], v[10], Map.of())), "field " + i);
        }

        JourneyTotals completed = JourneyTotals.empty().addCompleted(active).addCompleted(idle);
        assertEquals(2, completed.completedDays());
        assertEquals(1, completed.activeDays());
        JourneyTotals withCurrent = completed.includeCurrent(active);
        assertEquals(2, withCurrent.completedDays());
        assertEquals(2, withCurrent.activeDays());
        assertEquals(1, completed.includeCurrent(idle).activeDays());
        assertEquals(1, JourneyTotals.empty().includeCurrent(active).includeCurrent(active).activeDays(),
                "never more than the completed days plus the current one");
    }

    @Test
    void addingSumsValuesAndMergesOnlyPositiveDimensionTime() {
        JourneyTotals totals = JourneyTotals.empty()
                .addCompleted(day(3, 1.5, Map.of(OVERWORLD, 100L, NETHER, 20L)))
                .includeCurrent(day(4, 2.0, Map.of(OVERWORLD, 50L, "minecraft:the_end", -3L)));
        assertEquals(7, totals.blocksBroken());
        assertEquals(3.5, totals.damageCaused());
        assertEquals(167, totals.playedTicks());
        assertEquals(Map.of(OVERWORLD, 150L, NETHER, 20L), totals.dimensionTicks());
    }

    @Test
    void addingSaturatesInsteadOfOverflowing() {
        long nearMax = Long.MAX_VALUE - 1;
        JourneyTotals full = new JourneyTotals(nearMax, 0, 0, Double.MAX_VALUE / 2, 0, 0, 0, 0, 0, 0, nearMax,
                Map.of(OVERWORLD, nearMax), 10000, 10000);
        JourneyTotals next = full.addCompleted(day(5, Double.MAX_VALUE, Map.of(OVERWORLD, 5L)));
        assertEquals(Long.MAX_VALUE, next.blocksBroken());
        assertEquals(Double.MAX_VALUE, next.damageCaused());
        assertEquals(Long.MAX_VALUE, next.playedTicks());
        assertEquals(Map.of(OVERWORLD, Long.MAX_VALUE), next.dimensionTicks());
        assertEquals(10000, next.completedDays());
        assertEquals(10000, next.activeDays());
    }

    @Test
    void constructorRefusesInvalidDayCountsAndDimensions() {
        Map<String, Long> nullTicks = new HashMap<>();
        nullTicks.put(OVERWORLD, null);
        Map<String, Long> tooMany = new HashMap<>();
        for (int i = 0; i < 129; i++) tooMany.put("mod:d" + i, 1L);
        for (Map<String, Long> dimensions : List.of(Map.of("Mod:Caves", 1L), Map.of(OVERWORLD, -1L), nullTicks, tooMany)) {
            assertThrows(IllegalArgumentException.class, () -> totals(0, 0, 0, dimensions));
        }
        assertThrows(NullPointerException.class, () -> totals(0, 0, 0, null));
        assertThrows(IllegalArgumentException.class, () -> totals(-1, 0, 0, Map.of()));
        assertThrows(IllegalArgumentException.class, () -> totals(0, -1, 0, Map.of()));
        assertThrows(IllegalArgumentException.class, () -> totals(0, 10001, 0, Map.of()));
        assertThrows(IllegalArgumentException.class, () -> totals(0, 2, -1, Map.of()));
        assertThrows(IllegalArgumentException.class, () -> totals(0, 2, 4, Map.of()));
        JourneyTotals valid = totals(0, 2, 3, Map.of(OVERWORLD, 0L, NETHER, 2L));
        assertEquals(3, valid.activeDays());
        assertEquals(Map.of(NETHER, 2L), valid.dimensionTicks());
    }
}
