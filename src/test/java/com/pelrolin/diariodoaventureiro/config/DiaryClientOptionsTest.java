package com.pelrolin.diariodoaventureiro.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class DiaryClientOptionsTest {
    @Test
    void durationIsClampedToThreeToFifteenSeconds() {
        assertEquals(3_000L, new DiaryClientOptions(true, true, -4, true).durationMillis());
        assertEquals(3_000L, new DiaryClientOptions(true, true, 2, true).durationMillis());
        assertEquals(9_000L, new DiaryClientOptions(true, true, 9, true).durationMillis());
        assertEquals(15_000L, new DiaryClientOptions(true, true, 16, true).durationMillis());
    }

    @Test
    void soundAndMiniSummaryNeedNotificationsEnabled() {
        DiaryClientOptions enabled = new DiaryClientOptions(true, true, 7, true);
        assertTrue(enabled.shouldPlaySound());
        assertTrue(enabled.shouldShowMiniSummary());

        DiaryClientOptions disabled = new DiaryClientOptions(false, true, 7, true);
        assertFalse(disabled.shouldPlaySound());
        assertFalse(disabled.shouldShowMiniSummary());

        DiaryClientOptions quiet = new DiaryClientOptions(true, false, 7, false);
        assertFalse(quiet.shouldPlaySound());
        assertFalse(quiet.shouldShowMiniSummary());
    }
}
