/*
 * Checks NotificationGate. It shows each positive diary day at most once per session, keeps it
 * visible for a duration counted from the show time, and derives fade-in and fade-out factors from
 * the same clock.
 */
package com.pelrolin.diariodoaventureiro.presentation;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class NotificationGateTest {
    private static final long T0 = 50_000;

    private final NotificationGate gate = new NotificationGate();

    @Test
    void aDayIsShownOncePerSessionUntilReset() {
        // Day 4 is refused again even after its time has passed, while the new day 5 replaces it
        // at once. resetSession clears both the visible day and the memory of shown days.
        assertTrue(gate.show(4, T0));
        assertFalse(gate.show(0, T0));
        assertFalse(gate.show(-3, T0));
        assertFalse(gate.show(4, T0 + 10_000));
        assertEquals(4, gate.visibleDay(T0 + 10));
        assertTrue(gate.show(5, T0 + 20));
        assertEquals(5, gate.visibleDay(T0 + 30));

        gate.resetSession();
        assertEquals(0, gate.visibleDay(T0 + 40));
        assertTrue(gate.show(5, T0 + 50));
    }

    @Test
    void visibilityEndsAfterTheDuration() {
        gate.show(2, T0);
        // Visibility holds while now - start is below the duration. A duration of 0 or less counts
        // as 1 ms, and a clock before the start hides the notice.
        assertTrue(gate.isVisible(T0 + NotificationGate.DURATION_MILLIS - 1));
        assertFalse(gate.isVisible(T0 + NotificationGate.DURATION_MILLIS));
        assertEquals(0, gate.visibleDay(T0 + NotificationGate.DURATION_MILLIS));
        assertTrue(gate.isVisible(T0 + 2_999, 3_000));
        assertFalse(gate.isVisible(T0 + 3_000, 3_000));
        assertTrue(gate.isVisible(T0, 0), "a non-positive duration lasts one millisecond");
        assertFalse(gate.isVisible(T0 + 1, 0));
        assertFalse(gate.isVisible(T0 - 1), "a clock before the start hides it");
    }

    @Test
    void alphaFadesOutInTheLast700MillisAndEntranceTakes250() {
        gate.show(2, T0);
        assertEquals(1.0F, gate.alpha(T0));
        // With the default duration, alpha is 0 at T0 + 7_000, and 6_370 gives 0.9, which is 70 ms
        // into a 700 ms fade. With 10_000, 9_650 is halfway through the fade, giving 0.5.
        assertEquals(0.9F, gate.alpha(T0 + 6_370), 1e-6F);
        assertEquals(0.5F, gate.alpha(T0 + 9_650, 10_000), 1e-6F);
        assertEquals(0.0F, gate.alpha(T0 + 7_000));
        // Entrance rises over 250 ms (125 gives 0.5), stays at 1, and drops to 0 once the notice
        // expires.
        assertEquals(0.5F, gate.entrance(T0 + 125, 7_000), 1e-6F);
        assertEquals(1.0F, gate.entrance(T0 + 1_000, 7_000));
        assertEquals(0.0F, gate.entrance(T0 + 7_000, 7_000));
    }

    @Test
    void dismissHidesButDoesNotAllowTheSameDayAgain() {
        gate.show(3, T0);
        // Dismissing hides the notice but keeps day 3 marked as shown.
        gate.dismiss();
        assertFalse(gate.isVisible(T0 + 1));
        assertFalse(gate.show(3, T0 + 2));
    }
}
