package com.pelrolin.diariodoaventureiro.presentation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class NotificationGateTest {
    private static final long T0 = 50_000L;

    private final NotificationGate gate = new NotificationGate();

    @Test
    void aDayIsShownOncePerSessionUntilReset() {
        assertFalse(gate.show(0L, T0));
        assertFalse(gate.show(-3L, T0));
        assertTrue(gate.show(4L, T0));
        assertFalse(gate.show(4L, T0 + 10_000L));
        assertEquals(4L, gate.visibleDay(T0 + 10L));

        assertTrue(gate.show(5L, T0 + 20L));
        assertEquals(5L, gate.visibleDay(T0 + 30L));

        gate.resetSession();
        assertEquals(0L, gate.visibleDay(T0 + 40L));
        assertTrue(gate.show(5L, T0 + 50L));
    }

    @Test
    void visibilityEndsAfterTheDuration() {
        gate.show(2L, T0);
        assertTrue(gate.isVisible(T0 + NotificationGate.DURATION_MILLIS - 1L));
        assertFalse(gate.isVisible(T0 + NotificationGate.DURATION_MILLIS));
        assertEquals(0L, gate.visibleDay(T0 + NotificationGate.DURATION_MILLIS));

        assertTrue(gate.isVisible(T0 + 2_999L, 3_000L));
        assertFalse(gate.isVisible(T0 + 3_000L, 3_000L));
        assertTrue(gate.isVisible(T0, 0L), "a non-positive duration lasts one millisecond");
        assertFalse(gate.isVisible(T0 + 1L, 0L));
        assertFalse(gate.isVisible(T0 - 1L), "a clock before the start hides the notification");
    }

    @Test
    void alphaFadesOutInTheLast700MillisAndEntranceTakes250() {
        gate.show(2L, T0);
        assertEquals(1.0F, gate.alpha(T0));
        assertEquals(1.0F, gate.alpha(T0 + 6_300L));
        assertEquals(0.5F, gate.alpha(T0 + 6_650L), 1e-6F);
        assertEquals(0.5F, gate.alpha(T0 + 9_650L, 10_000L), 1e-6F);
        assertEquals(0.0F, gate.alpha(T0 + 7_000L));

        assertEquals(0.0F, gate.entrance(T0, 7_000L));
        assertEquals(0.5F, gate.entrance(T0 + 125L, 7_000L), 1e-6F);
        assertEquals(1.0F, gate.entrance(T0 + 1_000L, 7_000L));
        assertEquals(0.0F, gate.entrance(T0 + 7_000L, 7_000L));
    }

    @Test
    void dismissHidesButDoesNotAllowTheSameDayAgain() {
        gate.show(3L, T0);
        gate.dismiss();
        assertFalse(gate.isVisible(T0 + 1L));
        assertEquals(0.0F, gate.alpha(T0 + 1L));
        assertFalse(gate.show(3L, T0 + 2L));
    }
}
