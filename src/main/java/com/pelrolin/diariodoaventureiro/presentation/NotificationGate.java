/*
 * Tracks which day notification is showing and for how long, using caller-supplied millisecond
 * timestamps rather than reading a clock. show records the start; isVisible, alpha, entrance and
 * visibleDay all derive from that start and a duration that defaults to DURATION_MILLIS. dismiss
 * hides the current notification but keeps the day from reappearing, while resetSession also
 * clears that memory.
 */
package com.pelrolin.diariodoaventureiro.presentation;

/** Pure timing and duplicate-suppression policy for day notifications. */
public final class NotificationGate {
    public static final long DURATION_MILLIS = 7_000;

    private long lastAcceptedDay;
    private long visibleDay;
    private long startedAtMillis;

    public boolean show(long dayNumber, long nowMillis) {
        // Only the last accepted day is remembered, so the sequence 5, 6, 5 shows all three, while
        // 5, 5 shows only once.
        if (!isValidDay(dayNumber) || dayNumber == lastAcceptedDay) {
            return false;
        }
        lastAcceptedDay = dayNumber;
        visibleDay = dayNumber;
        startedAtMillis = nowMillis;
        return true;
    }

    public boolean isVisible(long nowMillis) {
        return isVisible(nowMillis, DURATION_MILLIS);
    }

    public boolean isVisible(long nowMillis, long durationMillis) {
        // visibleDay 0 means nothing is showing, both initially and after dismiss.
        return visibleDay > 0
                && elapsed(nowMillis) < safeDuration(durationMillis);
    }

    public float alpha(long nowMillis) {
        return alpha(nowMillis, DURATION_MILLIS);
    }

    public float alpha(long nowMillis, long durationMillis) {
        long duration = safeDuration(durationMillis);
        if (!isVisible(nowMillis, duration)) return 0.0F;
        long remaining = duration - elapsed(nowMillis);
        // Fades linearly over the final 700 ms; with a 7000 ms duration, at elapsed 6650 the
        // remaining 350 gives alpha 0.5.
        return remaining >= 700 ? 1.0F : remaining / 700.0F;
    }

    public float entrance(long nowMillis, long durationMillis) {
        if (!isVisible(nowMillis, durationMillis)) return 0.0F;
        // Ramps from 0 to 1 over the first 250 ms, so at elapsed 125 it is 0.5.
        return Math.min(1.0F, elapsed(nowMillis) / 250.0F);
    }

    public long visibleDay(long nowMillis) {
        return visibleDay(nowMillis, DURATION_MILLIS);
    }

    public long visibleDay(long nowMillis, long durationMillis) {
        return isVisible(nowMillis, durationMillis) ? visibleDay : 0L;
    }

    public void dismiss() {
        visibleDay = 0L;
    }

    public void resetSession() {
        lastAcceptedDay = 0L;
        dismiss();
    }

    public static boolean isValidDay(long dayNumber) {
        return dayNumber >= 1L;
    }

    private long elapsed(long nowMillis) {
        // A timestamp before the start yields Long.MAX_VALUE, so a clock going backwards counts as
        // expired rather than giving a negative elapsed time.
        return nowMillis >= startedAtMillis ? nowMillis - startedAtMillis : Long.MAX_VALUE;
    }

    private static long safeDuration(long durationMillis) {
        // Zero or negative durations become 1 ms, leaving the notification visible only at elapsed
        // 0.
        return Math.max(1L, durationMillis);
    }
}
