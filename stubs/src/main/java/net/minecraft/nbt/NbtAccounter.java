// Stand-in for Minecraft's NbtAccounter (not served by any registry).
package net.minecraft.nbt;

public final class NbtAccounter {
    private static final NbtAccounter UNLIMITED = new NbtAccounter();

    private NbtAccounter() {
    }

    /**
     * This returns one shared instance that counts nothing; Minecraft's hands out a fresh
     * accounter on each call.
     */
    public static NbtAccounter unlimitedHeap() {
        return UNLIMITED;
    }
}
