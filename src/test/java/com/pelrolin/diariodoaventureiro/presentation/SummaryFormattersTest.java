/*
 * Checks the text formatters for distance, play time, counts and record values, passing locales
 * and unit labels explicitly so results compare as exact strings.
 */
package com.pelrolin.diariodoaventureiro.presentation;

import static com.pelrolin.diariodoaventureiro.presentation.DiarySummarySnapshot.RecordKind.*;
import static com.pelrolin.diariodoaventureiro.presentation.SummaryFormatters.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.Locale;
import org.junit.jupiter.api.Test;

class SummaryFormattersTest {
    private static final Locale US = Locale.US;

    @Test
    void distanceUsesBlocksBelowOneThousandAndKilometresFromIt() {
        // Below 1_000 the value shows in blocks with one decimal (999.44 gives 999.4). From 1_000
        // it is divided by 1_000 with one or two decimals (1_234_567 gives 1,234.57). Negatives,
        // NaN and a null locale give 0.0 b.
        assertEquals("12.0 b", distance(12, US, "b", "km"));
        assertEquals("999.4 b", distance(999.44, US, "b", "km"));
        assertEquals("1.0 km", distance(1_000, US, "b", "km"));
        assertEquals("1,234.57 km", distance(1_234_567, US, "b", "km"));
        assertEquals("1,5 km", distance(1_500, Locale.GERMANY, "b", "km"));
        assertEquals("0.0 b", distance(-5, US, "b", "km"));
        assertEquals("0.0 b", distance(Double.NaN, null, "b", "km"));
    }

    @Test
    void timeShowsHoursMinutesAndSecondsWithTwoDigitsAfterTheLeadingUnit() {
        // Input is ticks at 20 per second, truncated: 19 ticks give 0 s and 1_220 give 1 min 01 s.
        // Units after the leading one are zero-padded, hours do not roll into days, and negatives
        // give 0 s.
        assertEquals("0 s", time(19, "h", "min", "s"));
        assertEquals("59 s", time(59 * 20, "h", "min", "s"));
        assertEquals("1 min 01 s", time(61 * 20, "h", "min", "s"));
        assertEquals("1 h 00 min 05 s", time(3_605 * 20, "h", "min", "s"));
        assertEquals("27 h 10 min 10 s", time((27 * 3_600 + 610) * 20, "h", "min", "s"));
        assertEquals("0 s", time(-100, "h", "min", "s"));
    }

    @Test
    void numbersHideNegativesAndRecordValuesFollowTheirKind() {
        // Integers are grouped and clamped at 0. Damage shows up to two decimals with no trailing
        // zeros, and NaN gives 0.
        assertEquals("1,234,567", integer(1_234_567, US));
        assertEquals("0", integer(-8, US));
        assertEquals("3", damage(3, US));
        assertEquals("2.46", damage(2.456, US));
        assertEquals("0", damage(Double.NaN, US));
        // Height keeps negatives and has no unit. Arrow distance uses the block label and is
        // floored at 0, damage uses the damage format, and NONE gives an empty string.
        assertEquals("-12.5", recordValue(MAXIMUM_HEIGHT, -12.5, US, "b"));
        assertEquals("42.0 b", recordValue(LONGEST_ARROW_HIT, 42, US, "b"));
        assertEquals("0.0 b", recordValue(LONGEST_ARROW_HIT, -1, US, "b"));
        assertEquals("7.5", recordValue(MAXIMUM_DAMAGE, 7.5, US, "b"));
        assertEquals("0", recordValue(MAXIMUM_DAMAGE, -7.5, US, "b"));
        assertEquals("", recordValue(NONE, 7.5, US, "b"));
    }
}
