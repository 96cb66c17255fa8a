package com.pelrolin.diariodoaventureiro.config;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class DiaryClientOptionsTest {
    @Test
    void durationIsClampedToThreeToFifteenSeconds() {
        assertEquals(3_000, new DiaryClientOptions(true, true, 2, true).durationMillis());
        assertEquals(9_000, new DiaryClientOptions(true, true, 9, true).durationMillis());
        assertEquals(15_000, new DiaryClientOptions(true, true, 16, true).durationMillis());
    }

    @Test
    void soundAndMiniSummaryNeedNotificationsEnabled() {
        DiaryClientOptions enabled = new DiaryClientOptions(true, true, 7, true);
        assertTrue(enabled.shouldPlaySound() && enabled.shouldShowMiniSummary());
        DiaryClientOptions disabled = new DiaryClientOptions(false, true, 7, true);
        assertFalse(disabled.shouldPlaySound() || disabled.shouldShowMiniSummary());
        DiaryClientOptions quiet = new DiaryClientOptions(true, false, 7, false);
        assertFalse(quiet.shouldPlaySound() || quiet.shouldShowMiniSummary());
    }
}
