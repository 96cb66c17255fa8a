// Stand-in for Minecraft's DeltaTracker (not served by any registry).
package net.minecraft.client;

public interface DeltaTracker {
    DeltaTracker ONE = new DeltaTracker() {
    };
}
