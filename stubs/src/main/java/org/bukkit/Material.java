// Stand-in of the Paper server API (not the real server): only what xHub and the console call.
package org.bukkit;

public enum Material {
    AIR, STONE, GRASS_BLOCK, REDSTONE_BLOCK, DIAMOND_BLOCK,
    STONE_PRESSURE_PLATE, LIGHT_WEIGHTED_PRESSURE_PLATE, HEAVY_WEIGHTED_PRESSURE_PLATE,
    FISHING_ROD, PLAYER_HEAD, COMPASS, CHEST, BOOK, PAPER, FEATHER, ENDER_EYE, BARRIER, NETHER_STAR,
    LIME_DYE, GRAY_DYE, GRAY_STAINED_GLASS_PANE, BLAZE_POWDER, EMERALD, DIAMOND, GOLDEN_HELMET,
    FIREWORK_ROCKET, OAK_SIGN;

    /** Upper-cases the name, drops a minecraft: namespace and turns spaces into underscores. */
    public static Material matchMaterial(String name) {
        String key = name.toUpperCase().replace("MINECRAFT:", "").replace(' ', '_');
        for (Material m : values()) if (m.name().equals(key)) return m;
        return null;
    }
}
