// Stand-in for Minecraft's ItemStack (not served by any registry).
package net.minecraft.world.item;

public final class ItemStack {
    private final Item item;
    private int count;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public Item getItem() {
        return item;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        // Negative counts clamp to zero here, while the game stores them and treats such a stack
        // as empty.
        this.count = Math.max(0, count);
    }

    public ItemStack copy() {
        return new ItemStack(item, count);
    }
}
