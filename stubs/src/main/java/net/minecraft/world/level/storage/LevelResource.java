// Stand-in for Minecraft's LevelResource (not served by any registry).
package net.minecraft.world.level.storage;

public record LevelResource(String id) {
    public static final LevelResource DATA = new LevelResource("data");
    public static final LevelResource LEVEL_DATA_FILE = new LevelResource("level.dat");
}
