// Stand-in for Minecraft's AbstractArrow (not served by any registry).
package net.minecraft.world.entity.projectile.arrow;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;

public abstract class AbstractArrow extends Projectile {
    protected AbstractArrow(EntityType<?> type, Level level, Entity owner) {
        super(type, level, owner);
    }
}
