// Stand-in for the Paper API, written for this project (not Paper's code): the materials the plug-in
// names, its default category icons and a few common items; no real server's full list.
package org.bukkit;

import java.util.Locale;

public enum Material {
    AIR, ARROW, BARRIER, BOOK, BREAD, CHEST, COBBLESTONE, COMPASS, DIAMOND, DIAMOND_PICKAXE, DIAMOND_SWORD,
    DIRT, ENDER_EYE, ENDER_PEARL, GOLD_INGOT, GRAY_DYE, GRAY_STAINED_GLASS_PANE, IRON_INGOT, IRON_SWORD,
    OAK_LOG, PAPER, PLAYER_HEAD, SHIELD, STONE, TNT, TORCH, WRITABLE_BOOK;

    /** "diamond", "DIAMOND" and "minecraft:diamond" all match; an unknown name gives null. */
    public static Material matchMaterial(String name) {
        try {
            return valueOf(name.toUpperCase(Locale.ROOT).replaceFirst("^MINECRAFT:", "").replaceAll("\\s+", "_"));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
