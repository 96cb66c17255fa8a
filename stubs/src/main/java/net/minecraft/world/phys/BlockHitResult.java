// Stand-in for Minecraft's BlockHitResult (not served by any registry).
package net.minecraft.world.phys;

public class BlockHitResult extends HitResult {
    public BlockHitResult(Vec3 location) {
        super(location);
    }
}
