// Stand-in for Minecraft's Entity (not served by any registry).
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private final EntityType<?> type;
    private final List<Entity> passengers = new ArrayList<>();
    private UUID uuid = UUID.randomUUID();
    private Level level;
    private Vec3 position = new Vec3(0.0D, 0.0D, 0.0D);
    private Entity vehicle;
    private boolean removed;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> getType() {
        return type;
    }

    public UUID getUUID() {
        return uuid;
    }

    public void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    public Level level() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public Vec3 position() {
        return position;
    }

    public double getY() {
        return position.y;
    }

    public void setPos(Vec3 position) {
        this.position = position;
    }

    public Entity getVehicle() {
        return vehicle;
    }

    /**
     * Nothing here adds passengers or sets a vehicle, so hasPassenger is always false and
     * getVehicle is null, unlike the game, which fills both when riding starts.
     */
    public boolean hasPassenger(Entity entity) {
        return passengers.contains(entity);
    }

    public boolean isRemoved() {
        return removed;
    }

    public void discard() {
        removed = true;
    }
}
