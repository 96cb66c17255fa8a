// Stand-in for NeoForge's EntityTeleportEvent (not served by any registry).
package net.neoforged.neoforge.event.entity;

import net.minecraft.world.entity.Entity;
import net.neoforged.bus.api.Event;

public class EntityTeleportEvent extends Event {
    private final Entity entity;
    private final double targetX;
    private final double targetY;
    private final double targetZ;
    private final double prevY;

    public EntityTeleportEvent(Entity entity, double targetX, double targetY, double targetZ) {
        this.entity = entity;
        this.targetX = targetX;
        this.targetY = targetY;
        this.targetZ = targetZ;
        this.prevY = entity.getY();
    }

    public Entity getEntity() {
        return entity;
    }

    public double getTargetX() {
        return targetX;
    }

    public double getTargetY() {
        return targetY;
    }

    public double getTargetZ() {
        return targetZ;
    }

    public double getPrevY() {
        return prevY;
    }
}
