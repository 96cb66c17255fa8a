// Stand-in for Minecraft's BlockPos (not served by any registry).
package net.minecraft.core;

public record BlockPos(int x, int y, int z) {
    public int getY() {
        return y;
    }

    public BlockPos above() {
        return new BlockPos(x, y + 1, z);
    }

    public BlockPos immutable() {
        return this;
    }
}
