// Stand-in for the Paper API, written for this project (not Paper's code).
package org.bukkit;

import java.util.UUID;

import org.bukkit.entity.Player;

/**
 * Declares only four of Bukkit's OfflinePlayer methods.
 */
public interface OfflinePlayer {
    UUID getUniqueId();
    String getName();
    boolean isOnline();
    /** The online player, or null. */
    Player getPlayer();
}
