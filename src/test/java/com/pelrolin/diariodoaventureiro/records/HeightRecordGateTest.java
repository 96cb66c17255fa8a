/*
 * Checks HeightRecordGate, which refuses heights after an upward jump until a height at or below
 * the pre-jump level is seen again.
 */
package com.pelrolin.diariodoaventureiro.records;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class HeightRecordGateTest {
    private final HeightRecordGate gate = new HeightRecordGate();

    @Test
    void upwardDiscontinuityBlocksUntilThePlayerIsBackAtThePreJumpLevel() {
        assertTrue(gate.allows(300));
        // After a jump from 64 to 250, 250, 64.5 and NaN are refused. Reaching 64 lifts the block,
        // so 250 counts afterwards.
        gate.reanchorAfterDiscontinuity(64, 250);
        assertFalse(gate.allows(250));
        assertFalse(gate.allows(64.5));
        assertFalse(gate.allows(Double.NaN));
        assertTrue(gate.allows(64));
        assertTrue(gate.allows(250), "coming back down lifts the block");
    }

    @Test
    void repeatedDiscontinuitiesKeepTheLowestLevel() {
        // The lowest pre-jump level is kept: 64 survives a later jump from 200, and a jump from 10
        // lowers it, so 40 stays blocked.
        gate.reanchorAfterDiscontinuity(64, 250);
        gate.reanchorAfterDiscontinuity(200, 320);
        assertFalse(gate.allows(100));
        gate.reanchorAfterDiscontinuity(10, 100);
        assertFalse(gate.allows(40));
        assertTrue(gate.allows(10));
    }

    @Test
    void downwardLevelAndNonFiniteJumpsDoNotBlock() {
        // Downward and level moves and non-finite values set no block. A NaN height is still
        // refused on its own.
        gate.reanchorAfterDiscontinuity(200, 20);
        gate.reanchorAfterDiscontinuity(80, 80);
        gate.reanchorAfterDiscontinuity(Double.NaN, 300);
        gate.reanchorAfterDiscontinuity(10, Double.POSITIVE_INFINITY);
        assertTrue(gate.allows(319));
        assertFalse(gate.allows(Double.NaN));
    }
}
