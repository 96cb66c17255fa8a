// Stand-in for Minecraft's Player (not served by any registry).
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private boolean spectator;

    protected Player(Level level) {
        super(EntityType.PLAYER, level);
    }

    public boolean isSpectator() {
        return spectator;
    }

    /**
     * Exists only in this stub; Minecraft derives spectator status from game mode.
     */
    public void setSpectator(boolean spectator) {
        this.spectator = spectator;
    }
}
