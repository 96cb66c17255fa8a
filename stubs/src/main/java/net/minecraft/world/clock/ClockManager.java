// Stand-in for Minecraft's world clock manager (not served by any registry): the world's day time in ticks.
package net.minecraft.world.clock;

public final class ClockManager {
    private long dayTime;

    public ClockManager(long dayTime) {
        this.dayTime = dayTime;
    }

    public long getDayTime() {
        return dayTime;
    }

    public void setDayTime(long dayTime) {
        this.dayTime = Math.max(0L, dayTime);
    }
}
