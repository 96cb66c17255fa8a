// Stand-in for Minecraft's Projectile (not served by any registry).
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public abstract class Projectile extends Entity {
    /**
     * Fixed at construction, unlike Minecraft's Projectile, where setOwner can change it.
     */
    private final Entity owner;

    protected Projectile(EntityType<?> type, Level level, Entity owner) {
        super(type, level);
        this.owner = owner;
    }

    public Entity getOwner() {
        return owner;
    }
}
