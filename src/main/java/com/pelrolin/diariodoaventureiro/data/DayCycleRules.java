/*
 * Compares the anchored world period with the period just observed and returns a Decision: NONE
 * when they are equal, REANCHOR when the period went backwards, FINALIZE when it moved forward.
 * The method only computes the decision; the caller keeps and updates the state.
 */
package com.pelrolin.diariodoaventureiro.data;

/** Pure rules for the anchored world-period day cycle. */
public final class DayCycleRules {
    private DayCycleRules() {
    }

    public static Decision evaluate(int activeWorldPeriod, int observedWorldPeriod, long activeDayNumber) {
        if (observedWorldPeriod == activeWorldPeriod) {
            return new Decision(Action.NONE, activeWorldPeriod, activeDayNumber, 0L);
        }

        if (observedWorldPeriod < activeWorldPeriod) {
            // The world period went backwards: move the anchor without
            // finishing a day.
            return new Decision(Action.REANCHOR, observedWorldPeriod, activeDayNumber, 0L);
        }

        // Long arithmetic keeps the difference from overflowing int. Example: active 5, observed 8
        // and day 3 give FINALIZE with anchor 8, next day 6 and skippedPeriods 2.
        long elapsedPeriods = (long) observedWorldPeriod - activeWorldPeriod;
        long nextDayNumber = saturatingAdd(activeDayNumber, elapsedPeriods);
        return new Decision(Action.FINALIZE, observedWorldPeriod, nextDayNumber, elapsedPeriods - 1L);
    }


    private static long saturatingAdd(long value, long increment) {
        if (increment > 0L && value > Long.MAX_VALUE - increment) {
            return Long.MAX_VALUE;
        }
        return value + increment;
    }

    public enum Action {
        NONE,
        REANCHOR,
        FINALIZE
    }

    public record Decision(Action action, int anchorWorldPeriod, long nextDayNumber, long skippedPeriods) {
    }

}
