// Stand-in for Minecraft's EntityType (not served by any registry).
package net.minecraft.world.entity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class EntityType<T extends Entity> {
    public static final EntityType<Entity> PLAYER = byName("player");
    public static final EntityType<Entity> ITEM = byName("item");
    public static final EntityType<Entity> ARROW = byName("arrow");
    public static final EntityType<Entity> ARMOR_STAND = byName("armor_stand");

    private EntityType() {
    }

    /**
     * An unknown name registers a new type here, while the game's EntityType.byString returns an
     * empty Optional.
     */
    @SuppressWarnings("unchecked")
    public static synchronized EntityType<Entity> byName(String name) {
        Identifier identifier = Identifier.parse(name);
        EntityType<?> existing = BuiltInRegistries.ENTITY_TYPE.getValue(identifier);
        return existing != null
                ? (EntityType<Entity>) existing
                : (EntityType<Entity>) BuiltInRegistries.ENTITY_TYPE.register(identifier, new EntityType<>());
    }
}
