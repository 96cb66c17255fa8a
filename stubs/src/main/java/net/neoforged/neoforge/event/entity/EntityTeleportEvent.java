// Stand-in for NeoForge's EntityTeleportEvent (not served by any registry).
package net.neoforged.neoforge.event.entity;

import net.minecraft.world.entity.Entity;
import net.neoforged.bus.api.Event;

public class EntityTeleportEvent extends Event {
    private final Entity entity;
    private final double targetY;
    private final double prevY;

    /**
     * X and Z are dropped here, while NeoForge's event keeps them and can be cancelled.
     */
    public EntityTeleportEvent(Entity entity, double targetX, double targetY, double targetZ) {
        this.entity = entity;
        this.targetY = targetY;
        this.prevY = entity.getY();
    }

    public Entity getEntity() {
        return entity;
    }

    public double getTargetY() {
        return targetY;
    }

    public double getPrevY() {
        return prevY;
    }
}
