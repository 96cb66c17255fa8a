/*
 * Checks DiaryRecords, which keeps one best record per kind (damage, height, arrow hit) with its
 * day, dimension and metadata. A consider call returns true only when it stores a new record.
 * Ties, smaller values and invalid input return false and leave the current record as it was.
 */
package com.pelrolin.diariodoaventureiro.records;

import static org.junit.jupiter.api.Assertions.*;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import org.junit.jupiter.api.Test;

class DiaryRecordsTest {
    private static final String OVERWORLD = "minecraft:overworld";
    /**
     * A one-entry metadata map for calls where the metadata content does not matter.
     */
    private static final Map<String, String> META = Map.of("source", "test");

    private final DiaryRecords records = new DiaryRecords();

    private boolean height(double value, long day, String dimension, Map<String, String> metadata) {
        return records.considerMaximumHeight(value, day, dimension, metadata);
    }

    @Test
    void onlyAGreaterValueReplacesAndEachKindKeepsItsOwnRecord() {
        // A tie at 10 is refused even on a later day. The 12.5 record replaces the whole entry,
        // taking its own dimension and empty metadata, as the GlobalRecord equality shows.
        assertTrue(records.considerMaximumDamage(10, 2, OVERWORLD, META));
        assertFalse(records.considerMaximumDamage(10, 3, OVERWORLD, Map.of()));
        assertFalse(records.considerMaximumDamage(9.5, 3, OVERWORLD, Map.of()));
        assertTrue(records.considerMaximumDamage(12.5, 4, "minecraft:the_nether", Map.of()));
        assertEquals(Optional.of(new GlobalRecord(12.5, 4, "minecraft:the_nether", Map.of())),
                records.maximumDamage());
        assertEquals(Optional.empty(), records.maximumHeight());
        assertEquals(Optional.empty(), records.longestArrowHit());

        // Each kind keeps its own record: arrow and height entries leave damage at 12.5.
        assertTrue(records.considerLongestArrowHit(5, 1, OVERWORLD, META));
        assertTrue(height(3, 1, OVERWORLD, META));
        assertEquals(5.0, records.longestArrowHit().orElseThrow().value());
        assertEquals(3.0, records.maximumHeight().orElseThrow().value());
        assertEquals(12.5, records.maximumDamage().orElseThrow().value());
    }

    @Test
    void negativeHeightsAreRecordsButNegativeDamageAndDistanceAreNot() {
        // The first height, -40, is accepted because no record exists yet. -12 is greater and
        // replaces it, while -20 does not.
        assertTrue(height(-40, 1, OVERWORLD, META));
        assertTrue(height(-12, 1, OVERWORLD, META));
        assertFalse(height(-20, 1, OVERWORLD, META));
        assertEquals(-12.0, records.maximumHeight().orElseThrow().value());

        // Damage and arrow distance below 0 are refused, while damage 0 is accepted as a first
        // record.
        assertFalse(records.considerMaximumDamage(-1, 1, OVERWORLD, META));
        assertFalse(records.considerLongestArrowHit(-0.5, 1, OVERWORLD, META));
        assertTrue(records.considerMaximumDamage(0, 1, OVERWORLD, META));
    }

    @Test
    void invalidInputIsRefusedAndKeepsTheCurrentRecord() {
        assertTrue(height(1, 1, OVERWORLD, META));
        Map<String, String> nullValue = new HashMap<>();
        nullValue.put("key", null);
        Map<String, String> nine = new HashMap<>();
        for (int i = 0; i < 9; i++) nine.put("k" + i, "v");

        // Refused inputs: a non-finite value, day 0, a null or uppercase dimension, and a
        // 257-character dimension ("minecraft:" is 10 plus 247). Metadata is also refused when it
        // is null, has 9 entries, has a single-space key, a 65-character key, a 257-character
        // value or a null value.
        assertFalse(height(Double.NaN, 1, OVERWORLD, META));
        assertFalse(height(Double.POSITIVE_INFINITY, 1, OVERWORLD, META));
        assertFalse(height(2, 0, OVERWORLD, META));
        assertFalse(height(2, 1, null, META));
        assertFalse(height(2, 1, "Minecraft:Overworld", META));
        assertFalse(height(2, 1, "minecraft:" + "a".repeat(247), META));
        assertFalse(height(2, 1, OVERWORLD, null));
        assertFalse(height(2, 1, OVERWORLD, nine));
        assertFalse(height(2, 1, OVERWORLD, Map.of(" ", "v")));
        assertFalse(height(2, 1, OVERWORLD, Map.of("k".repeat(65), "v")));
        assertFalse(height(2, 1, OVERWORLD, Map.of("k", "v".repeat(257))));
        assertFalse(height(2, 1, OVERWORLD, nullValue));
        // After all those refusals the height record is still 1.0.
        assertEquals(1.0, records.maximumHeight().orElseThrow().value());

        nine.remove("k0");
        // A 256-character dimension and 8 metadata entries are accepted, and 2 replaces 1 on the
        // same day.
        assertTrue(height(2, 1, "minecraft:" + "a".repeat(246), nine), "the limits themselves are accepted");
    }
}
