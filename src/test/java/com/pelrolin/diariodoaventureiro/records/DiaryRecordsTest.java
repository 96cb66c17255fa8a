package com.pelrolin.diariodoaventureiro.records;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import org.junit.jupiter.api.Test;

class DiaryRecordsTest {
    private static final String OVERWORLD = "minecraft:overworld";
    private static final Map<String, String> META = Map.of("source", "test");

    private final DiaryRecords records = new DiaryRecords();

    @Test
    void onlyAGreaterValueReplacesAndEachKindKeepsItsOwnRecord() {
        assertTrue(records.considerMaximumDamage(10.0D, 2L, OVERWORLD, META));
        assertFalse(records.considerMaximumDamage(10.0D, 3L, OVERWORLD, Map.of()));
        assertFalse(records.considerMaximumDamage(9.5D, 3L, OVERWORLD, Map.of()));
        assertTrue(records.considerMaximumDamage(12.5D, 4L, "minecraft:the_nether", Map.of()));
        assertEquals(Optional.of(new GlobalRecord(12.5D, 4L, "minecraft:the_nether", Map.of())),
                records.maximumDamage());
        assertEquals(Optional.empty(), records.maximumHeight());
        assertEquals(Optional.empty(), records.longestArrowHit());

        assertTrue(records.considerLongestArrowHit(5.0D, 1L, OVERWORLD, META));
        assertTrue(records.considerMaximumHeight(3.0D, 1L, OVERWORLD, META));
        assertEquals(5.0D, records.longestArrowHit().orElseThrow().value());
        assertEquals(3.0D, records.maximumHeight().orElseThrow().value());
        assertEquals(12.5D, records.maximumDamage().orElseThrow().value());
    }

    @Test
    void negativeHeightsAreRecordsButNegativeDamageAndDistanceAreNot() {
        assertTrue(records.considerMaximumHeight(-40.0D, 1L, OVERWORLD, META));
        assertTrue(records.considerMaximumHeight(-12.0D, 1L, OVERWORLD, META));
        assertFalse(records.considerMaximumHeight(-20.0D, 1L, OVERWORLD, META));
        assertEquals(-12.0D, records.maximumHeight().orElseThrow().value());

        assertFalse(records.considerMaximumDamage(-1.0D, 1L, OVERWORLD, META));
        assertFalse(records.considerLongestArrowHit(-0.5D, 1L, OVERWORLD, META));
        assertTrue(records.considerMaximumDamage(0.0D, 1L, OVERWORLD, META));
    }

    @Test
    void invalidInputIsRefusedAndKeepsTheCurrentRecord() {
        assertTrue(records.considerMaximumHeight(1.0D, 1L, OVERWORLD, META));
        Map<String, String> nullValue = new HashMap<>();
        nullValue.put("key", null);
        Map<String, String> nine = new HashMap<>();
        for (int i = 0; i < 9; i++) nine.put("k" + i, "v");

        assertFalse(records.considerMaximumHeight(Double.NaN, 1L, OVERWORLD, META));
        assertFalse(records.considerMaximumHeight(Double.POSITIVE_INFINITY, 1L, OVERWORLD, META));
        assertFalse(records.considerMaximumHeight(2.0D, 0L, OVERWORLD, META));
        assertFalse(records.considerMaximumHeight(2.0D, 1L, null, META));
        assertFalse(records.considerMaximumHeight(2.0D, 1L, "Minecraft:Overworld", META));
        assertFalse(records.considerMaximumHeight(2.0D, 1L, "minecraft:deep dark", META));
        assertFalse(records.considerMaximumHeight(2.0D, 1L, "minecraft:" + "a".repeat(247), META));
        assertFalse(records.considerMaximumHeight(2.0D, 1L, OVERWORLD, null));
        assertFalse(records.considerMaximumHeight(2.0D, 1L, OVERWORLD, nine));
        assertFalse(records.considerMaximumHeight(2.0D, 1L, OVERWORLD, Map.of(" ", "v")));
        assertFalse(records.considerMaximumHeight(2.0D, 1L, OVERWORLD, Map.of("k".repeat(65), "v")));
        assertFalse(records.considerMaximumHeight(2.0D, 1L, OVERWORLD, Map.of("k", "v".repeat(257))));
        assertFalse(records.considerMaximumHeight(2.0D, 1L, OVERWORLD, nullValue));
        assertEquals(1.0D, records.maximumHeight().orElseThrow().value());

        // The limits themselves are accepted.
        nine.remove("k0");
        assertTrue(records.considerMaximumHeight(2.0D, 1L, "minecraft:" + "a".repeat(246), nine));
    }
}
