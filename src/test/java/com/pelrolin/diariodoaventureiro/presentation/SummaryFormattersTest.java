package com.pelrolin.diariodoaventureiro.presentation;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.pelrolin.diariodoaventureiro.presentation.DiarySummarySnapshot.RecordKind;
import java.util.Locale;
import org.junit.jupiter.api.Test;

class SummaryFormattersTest {
    private static final Locale US = Locale.US;

    @Test
    void distanceUsesBlocksBelowOneThousandAndKilometresFromIt() {
        assertEquals("12.0 blocks", SummaryFormatters.distance(12.0D, US, "blocks", "km"));
        assertEquals("999.4 blocks", SummaryFormatters.distance(999.44D, US, "blocks", "km"));
        assertEquals("1.0 km", SummaryFormatters.distance(1_000.0D, US, "blocks", "km"));
        assertEquals("1,234.57 km", SummaryFormatters.distance(1_234_567.0D, US, "blocks", "km"));
        assertEquals("1,5 km", SummaryFormatters.distance(1_500.0D, Locale.GERMANY, "blocks", "km"));
        assertEquals("0.0 blocks", SummaryFormatters.distance(-5.0D, US, "blocks", "km"));
        assertEquals("0.0 blocks", SummaryFormatters.distance(Double.NaN, US, "blocks", "km"));
        assertEquals("0.0 blocks", SummaryFormatters.distance(Double.POSITIVE_INFINITY, null, "blocks", "km"));
    }

    @Test
    void timeShowsHoursMinutesAndSecondsWithTwoDigitsAfterTheLeadingUnit() {
        assertEquals("0 s", SummaryFormatters.time(19L, "h", "min", "s"));
        assertEquals("59 s", SummaryFormatters.time(59L * 20L, "h", "min", "s"));
        assertEquals("1 min 01 s", SummaryFormatters.time(61L * 20L, "h", "min", "s"));
        assertEquals("1 h 00 min 05 s", SummaryFormatters.time(3_605L * 20L, "h", "min", "s"));
        assertEquals("27 h 10 min 10 s", SummaryFormatters.time((27L * 3_600L + 610L) * 20L, "h", "min", "s"));
        assertEquals("0 s", SummaryFormatters.time(-100L, "h", "min", "s"));
    }

    @Test
    void numbersHideNegativesAndRecordValuesFollowTheirKind() {
        assertEquals("1,234,567", SummaryFormatters.integer(1_234_567L, US));
        assertEquals("0", SummaryFormatters.integer(-8L, US));
        assertEquals("3", SummaryFormatters.damage(3.0D, US));
        assertEquals("2.46", SummaryFormatters.damage(2.456D, US));
        assertEquals("0", SummaryFormatters.damage(Double.NaN, US));

        assertEquals("-12.5", SummaryFormatters.recordValue(RecordKind.MAXIMUM_HEIGHT, -12.5D, US, "blocks"));
        assertEquals("42.0 blocks", SummaryFormatters.recordValue(RecordKind.LONGEST_ARROW_HIT, 42.0D, US, "blocks"));
        assertEquals("0.0 blocks", SummaryFormatters.recordValue(RecordKind.LONGEST_ARROW_HIT, -1.0D, US, "blocks"));
        assertEquals("7.5", SummaryFormatters.recordValue(RecordKind.MAXIMUM_DAMAGE, 7.5D, US, "blocks"));
        assertEquals("0", SummaryFormatters.recordValue(RecordKind.MAXIMUM_DAMAGE, -7.5D, US, "blocks"));
        assertEquals("", SummaryFormatters.recordValue(RecordKind.NONE, 7.5D, US, "blocks"));
    }
}
