package com.pelrolin.diariodoaventureiro.presentation;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.pelrolin.diariodoaventureiro.presentation.DiarySummarySnapshot.RecordHighlight;
import com.pelrolin.diariodoaventureiro.presentation.DiarySummarySnapshot.RecordKind;
import com.pelrolin.diariodoaventureiro.presentation.SummaryHighlightRules.ActivityHighlight;
import com.pelrolin.diariodoaventureiro.presentation.SummaryHighlightRules.ActivityKind;
import com.pelrolin.diariodoaventureiro.records.DiaryRecords;
import java.util.Map;
import java.util.Optional;
import org.junit.jupiter.api.Test;

class SummaryHighlightRulesTest {
    private static ActivityHighlight largest(long broken, long defeated, double distance, long collected) {
        return SummaryHighlightRules.largestActivity(new DiarySummarySnapshot(1L, true, broken, 500L, defeated,
                0.0D, 0.0D, distance, collected, 0L, 0L, 0L, 0L, "minecraft:overworld", Optional.empty()));
    }

    @Test
    void largestActivityPrefersTheEarlierKindOnTies() {
        assertEquals(new ActivityHighlight(ActivityKind.NONE, 0.0D), largest(0L, 0L, 0.0D, 0L));
        assertEquals(new ActivityHighlight(ActivityKind.BLOCKS_BROKEN, 10.0D), largest(10L, 10L, 10.0D, 10L));
        assertEquals(new ActivityHighlight(ActivityKind.CREATURES_DEFEATED, 10.0D), largest(9L, 10L, 10.0D, 10L));
        assertEquals(new ActivityHighlight(ActivityKind.DISTANCE_TRAVELLED, 10.5D), largest(9L, 10L, 10.5D, 10L));
        assertEquals(new ActivityHighlight(ActivityKind.ITEMS_COLLECTED, 11.0D), largest(9L, 10L, 10.5D, 11L));
    }

    @Test
    void latestRecordIsTheOneFromTheLatestDayWithTheEarlierKindOnTies() {
        DiaryRecords records = new DiaryRecords();
        assertEquals(Optional.empty(), SummaryHighlightRules.latestRecord(records));

        records.considerMaximumDamage(8.0D, 3L, "minecraft:overworld", Map.of());
        records.considerMaximumHeight(200.0D, 5L, "minecraft:the_end", Map.of());
        records.considerLongestArrowHit(30.0D, 4L, "minecraft:overworld", Map.of());
        assertEquals(Optional.of(new RecordHighlight(RecordKind.MAXIMUM_HEIGHT, 200.0D, 5L, "minecraft:the_end")),
                SummaryHighlightRules.latestRecord(records));

        records.considerMaximumDamage(9.0D, 5L, "minecraft:the_nether", Map.of());
        records.considerLongestArrowHit(31.0D, 5L, "minecraft:overworld", Map.of());
        assertEquals(Optional.of(new RecordHighlight(RecordKind.MAXIMUM_DAMAGE, 9.0D, 5L, "minecraft:the_nether")),
                SummaryHighlightRules.latestRecord(records));

        records.considerLongestArrowHit(32.0D, 6L, "minecraft:overworld", Map.of());
        assertEquals(RecordKind.LONGEST_ARROW_HIT, SummaryHighlightRules.latestRecord(records).orElseThrow().kind());
    }
}
