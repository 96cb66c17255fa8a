package com.pelrolin.diariodoaventureiro.data;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.pelrolin.diariodoaventureiro.data.DayCycleRules.Action;
import com.pelrolin.diariodoaventureiro.data.DayCycleRules.Decision;
import org.junit.jupiter.api.Test;

class DayCycleRulesTest {
    @Test
    void samePeriodKeepsTheActiveDay() {
        assertEquals(new Decision(Action.NONE, 5, 12L, 0L), DayCycleRules.evaluate(5, 5, 12L));
    }

    @Test
    void periodGoingBackMovesTheAnchorWithoutFinishingTheDay() {
        assertEquals(new Decision(Action.REANCHOR, 2, 12L, 0L), DayCycleRules.evaluate(5, 2, 12L));
    }

    @Test
    void laterPeriodFinalizesAndCountsSkippedPeriods() {
        assertEquals(new Decision(Action.FINALIZE, 6, 13L, 0L), DayCycleRules.evaluate(5, 6, 12L));
        assertEquals(new Decision(Action.FINALIZE, 9, 16L, 3L), DayCycleRules.evaluate(5, 9, 12L));
        // The elapsed periods are computed in long: the full int range does not overflow.
        long span = (long) Integer.MAX_VALUE - Integer.MIN_VALUE;
        assertEquals(new Decision(Action.FINALIZE, Integer.MAX_VALUE, 1L + span, span - 1L),
                DayCycleRules.evaluate(Integer.MIN_VALUE, Integer.MAX_VALUE, 1L));
    }

    @Test
    void nextDayNumberSaturatesAtLongMax() {
        assertEquals(new Decision(Action.FINALIZE, 10, Long.MAX_VALUE, 4L),
                DayCycleRules.evaluate(5, 10, Long.MAX_VALUE - 2L));
        assertEquals(Long.MAX_VALUE, DayCycleRules.evaluate(5, 6, Long.MAX_VALUE).nextDayNumber());
    }
}
