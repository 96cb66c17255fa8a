// Stand-in for Minecraft's Level (not served by any registry): a dimension's blocks, stone below y 64 and air above unless changed.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public abstract class Level {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("overworld"));

    private final ResourceKey<Level> dimension;
    private final Map<BlockPos, BlockState> changedBlocks = new HashMap<>();

    protected Level(ResourceKey<Level> dimension) {
        this.dimension = dimension;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public BlockState getBlockState(BlockPos position) {
        BlockState changed = changedBlocks.get(position);
        if (changed != null) {
            return changed;
        }
        return (position.getY() < 64 ? Block.byName("stone") : Block.byName("air")).defaultBlockState();
    }

    /**
     * This takes no update flags, returns nothing and notifies nothing, unlike the game's
     * setBlock, which takes flags and reports success.
     */
    public void setBlock(BlockPos position, BlockState state) {
        changedBlocks.put(position.immutable(), state);
    }
}
