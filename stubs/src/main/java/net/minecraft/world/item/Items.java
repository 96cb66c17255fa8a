// Stand-in for Minecraft's Items (not served by any registry): the items the mod draws or the game hands out.
package net.minecraft.world.item;

import net.minecraft.resources.Identifier;

/**
 * Only these items exist here, while the game's Items holds every vanilla item.
 */
public final class Items {
    public static final Item ARROW = item("arrow");
    public static final Item CHEST = item("chest");
    public static final Item CLOCK = item("clock");
    public static final Item COMPASS = item("compass");
    public static final Item CRAFTING_TABLE = item("crafting_table");
    public static final Item DIAMOND_SWORD = item("diamond_sword");
    public static final Item ELYTRA = item("elytra");
    public static final Item EXPERIENCE_BOTTLE = item("experience_bottle");
    public static final Item GRASS_BLOCK = item("grass_block");
    public static final Item IRON_PICKAXE = item("iron_pickaxe");
    public static final Item IRON_SWORD = item("iron_sword");
    public static final Item LEATHER_BOOTS = item("leather_boots");
    public static final Item NETHER_STAR = item("nether_star");
    public static final Item REDSTONE = item("redstone");
    public static final Item SHIELD = item("shield");
    public static final Item SKELETON_SKULL = item("skeleton_skull");
    public static final Item STICK = item("stick");
    public static final Item WRITABLE_BOOK = item("writable_book");

    private Items() {
    }

    private static Item item(String path) {
        return new Item(Identifier.withDefaultNamespace(path));
    }
}
