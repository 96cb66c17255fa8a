// Stand-in for Minecraft's Timeline (not served by any registry): a clock divided into periods.
package net.minecraft.world.timeline;

import net.minecraft.world.clock.ClockManager;

public final class Timeline {
    private final long periodTicks;

    public Timeline(long periodTicks) {
        this.periodTicks = periodTicks;
    }

    public int getPeriodCount(ClockManager clockManager) {
        return (int) Math.min(Integer.MAX_VALUE, clockManager.getDayTime() / periodTicks);
    }
}
