// Stand-in for Minecraft's LivingEntity (not served by any registry).
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    private float health = 20.0F;

    protected LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        // Health is clamped only from below, while the game also caps it at maximum health.
        this.health = Math.max(0.0F, health);
    }

    public boolean isAlive() {
        return !isRemoved() && health > 0.0F;
    }
}
