/*
 * Turns raw summary numbers into locale-aware display text: distances in blocks or kilometers,
 * damage, grouped integers, record values by kind, and tick durations as hours, minutes and
 * seconds. Most paths clamp non-finite or negative input to zero before formatting. Each call
 * builds a fresh NumberFormat through decimal or integer, and both fall back to Locale.ROOT when
 * the locale is null.
 */
package com.pelrolin.diariodoaventureiro.presentation;

import java.text.NumberFormat;
import java.util.Locale;

/** Shared deterministic presentation formatting for summary cards and records. */
public final class SummaryFormatters {
    private SummaryFormatters() {}

    public static String distance(double blocks, Locale locale, String blockUnit, String kilometerUnit) {
        double safe = finiteNonNegative(blocks);
        // Below 1000 the value stays in blocks with exactly one fraction digit. From 1000 up it is
        // divided into kilometers with one or two digits, so 1234.5 prints as "1.23" plus
        // kilometerUnit in an English locale.
        if (safe < 1_000D) {
            return decimal(safe, locale, 1, 1) + " " + blockUnit;
        }
        return decimal(safe / 1_000D, locale, 1, 2) + " " + kilometerUnit;
    }

    public static String damage(double damage, Locale locale) {
        return decimal(finiteNonNegative(damage), locale, 0, 2);
    }

    public static String integer(long value, Locale locale) {
        // Negative values print as 0, and grouping follows the locale, so 1234567 becomes
        // "1,234,567" in Locale.US.
        NumberFormat format = NumberFormat.getIntegerInstance(locale == null ? Locale.ROOT : locale);
        format.setGroupingUsed(true);
        return format.format(Math.max(0L, value));
    }

    public static String recordValue(DiarySummarySnapshot.RecordKind kind, double value, Locale locale, String blockUnit) {
        return switch (kind) {
            // Height is not clamped because a negative height is a valid record value, while arrow
            // distance is clamped like a distance. NONE yields an empty string.
            case MAXIMUM_HEIGHT -> decimal(value, locale, 0, 2);
            case LONGEST_ARROW_HIT -> decimal(finiteNonNegative(value), locale, 1, 2) + " " + blockUnit;
            case MAXIMUM_DAMAGE -> damage(value, locale);
            case NONE -> "";
        };
    }

    public static String time(long ticks, String hourUnit, String minuteUnit, String secondUnit) {
        // At 20 ticks per second, integer division drops partial seconds. For example, 75,620
        // ticks is 3781 s, which splits into 1 h, 3 min and 1 s and prints as "1 h 03 min 01 s"
        // with those units.
        long seconds = Math.max(0L, ticks) / 20L;
        long hours = seconds / 3_600L;
        long minutes = (seconds % 3_600L) / 60L;
        long remainingSeconds = seconds % 60L;
        // Only the units below the leading one are padded to two digits. The leading unit prints
        // as is.
        if (hours > 0L) return hours + " " + hourUnit + " " + twoDigits(minutes) + " " + minuteUnit + " " + twoDigits(remainingSeconds) + " " + secondUnit;
        if (minutes > 0L) return minutes + " " + minuteUnit + " " + twoDigits(remainingSeconds) + " " + secondUnit;
        return remainingSeconds + " " + secondUnit;
    }

    public static String decimal(double value, Locale locale, int minimum, int maximum) {
        NumberFormat format = NumberFormat.getNumberInstance(locale == null ? Locale.ROOT : locale);
        format.setGroupingUsed(true);
        format.setMinimumFractionDigits(minimum);
        format.setMaximumFractionDigits(maximum);
        return format.format(value);
    }

    private static String twoDigits(long value) {
        return value < 10L ? "0" + value : Long.toString(value);
    }

    private static double finiteNonNegative(double value) {
        // NaN, both infinities, negatives and -0.0 all collapse to 0.
        return Double.isFinite(value) && value > 0D ? value : 0D;
    }
}
