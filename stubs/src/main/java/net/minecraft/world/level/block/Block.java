// Stand-in for Minecraft's Block (not served by any registry).
package net.minecraft.world.level.block;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private static final Map<Identifier, Block> BLOCKS = new ConcurrentHashMap<>();

    private final Identifier identifier;
    private final BlockState defaultState;

    private Block(Identifier identifier) {
        this.identifier = identifier;
        this.defaultState = new BlockState(this);
    }

    /**
     * Any name makes a new block on first use here, while the game's blocks come only from its
     * registry.
     */
    public static Block byName(String name) {
        return BLOCKS.computeIfAbsent(Identifier.parse(name), Block::new);
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }

    public boolean isAir() {
        return identifier.getPath().equals("air");
    }

    @Override
    public String toString() {
        return identifier.toString();
    }
}
