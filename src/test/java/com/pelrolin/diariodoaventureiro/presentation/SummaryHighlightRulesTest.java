/*
 * Checks SummaryHighlightRules. largestActivity picks the biggest of four activity totals in a day
 * summary. latestRecord picks, from a DiaryRecords, the record set on the latest day.
 */
package com.pelrolin.diariodoaventureiro.presentation;

import static com.pelrolin.diariodoaventureiro.presentation.SummaryHighlightRules.ActivityKind.*;
import static org.junit.jupiter.api.Assertions.*;

import com.pelrolin.diariodoaventureiro.presentation.DiarySummarySnapshot.RecordHighlight;
import com.pelrolin.diariodoaventureiro.presentation.DiarySummarySnapshot.RecordKind;
import com.pelrolin.diariodoaventureiro.presentation.SummaryHighlightRules.ActivityHighlight;
import com.pelrolin.diariodoaventureiro.records.DiaryRecords;
import java.util.Map;
import java.util.Optional;
import org.junit.jupiter.api.Test;

class SummaryHighlightRulesTest {
    /**
     * Only the four arguments vary. The fixed 500 and the other fields never win, as the expected
     * results show.
     */
    private static ActivityHighlight largest(long broken, long defeated, double distance, long collected) {
        return SummaryHighlightRules.largestActivity(new DiarySummarySnapshot(1, true, broken, 500, defeated,
                0, 0, distance, collected, 0, 0, 0, 0, "minecraft:overworld", Optional.empty()));
    }

    @Test
    void largestActivityPrefersTheEarlierKindOnTies() {
        // All zeros give NONE with 0. Ties go to the earlier of blocks, creatures, distance and
        // items, so a later kind wins only when strictly larger: 10.5 beats 10, and 11 then beats
        // 10.5.
        assertEquals(new ActivityHighlight(NONE, 0), largest(0, 0, 0, 0));
        assertEquals(new ActivityHighlight(BLOCKS_BROKEN, 10), largest(10, 10, 10, 10));
        assertEquals(new ActivityHighlight(CREATURES_DEFEATED, 10), largest(9, 10, 10, 10));
        assertEquals(new ActivityHighlight(DISTANCE_TRAVELLED, 10.5), largest(9, 10, 10.5, 10));
        assertEquals(new ActivityHighlight(ITEMS_COLLECTED, 11), largest(9, 10, 10.5, 11));
    }

    @Test
    void latestRecordComesFromTheLatestDayWithTheEarlierKindOnTies() {
        DiaryRecords records = new DiaryRecords();
        // An empty DiaryRecords has no latest record.
        assertEquals(Optional.empty(), SummaryHighlightRules.latestRecord(records));

        // Damage is set on day 3, arrow on day 4 and height on day 5, so height on day 5 is the
        // latest.
        records.considerMaximumDamage(8, 3, "minecraft:overworld", Map.of());
        records.considerMaximumHeight(200, 5, "minecraft:the_end", Map.of());
        records.considerLongestArrowHit(30, 4, "minecraft:overworld", Map.of());
        assertEquals(Optional.of(new RecordHighlight(RecordKind.MAXIMUM_HEIGHT, 200, 5, "minecraft:the_end")),
                SummaryHighlightRules.latestRecord(records));

        // Damage and arrow now also reach day 5, and damage wins the three-way tie. An arrow on
        // day 6 then wins on day alone.
        records.considerMaximumDamage(9, 5, "minecraft:the_nether", Map.of());
        records.considerLongestArrowHit(31, 5, "minecraft:overworld", Map.of());
        assertEquals(RecordKind.MAXIMUM_DAMAGE, SummaryHighlightRules.latestRecord(records).orElseThrow().kind());
        records.considerLongestArrowHit(32, 6, "minecraft:overworld", Map.of());
        assertEquals(RecordKind.LONGEST_ARROW_HIT, SummaryHighlightRules.latestRecord(records).orElseThrow().kind());
    }
}
