/*
 * Holds immutable notification settings. The compact constructor clamps the duration, so 20
 * becomes 15 and 1 becomes 3, and the notification switch gates both the sound and the mini
 * summary.
 */
package com.pelrolin.diariodoaventureiro.config;

public record DiaryClientOptions(
        boolean notificationEnabled,
        boolean soundEnabled,
        int durationSeconds,
        boolean miniSummaryEnabled
) {
    public static final int MIN_DURATION_SECONDS = 3;
    public static final int MAX_DURATION_SECONDS = 15;
    public static final int DEFAULT_DURATION_SECONDS = 7;

    public DiaryClientOptions {
        durationSeconds = Math.clamp(durationSeconds, MIN_DURATION_SECONDS, MAX_DURATION_SECONDS);
    }

    public long durationMillis() {
        // The long literal keeps the product in long arithmetic; 7 seconds gives 7000.
        return durationSeconds * 1000L;
    }

    public boolean shouldPlaySound() {
        return notificationEnabled && soundEnabled;
    }

    public boolean shouldShowMiniSummary() {
        return notificationEnabled && miniSummaryEnabled;
    }
}
