// Stand-in for Minecraft's ArmorStand (not served by any registry): a living entity that is not a mob.
package net.minecraft.world.entity.decoration;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class ArmorStand extends LivingEntity {
    public ArmorStand(Level level) {
        super(EntityType.ARMOR_STAND, level);
    }
}
