// Stand-in for the Paper API, written for this project (not Paper's code): static access to the stand-in Server.
package org.bukkit;

import java.util.Collection;
import java.util.List;
import java.util.UUID;

import net.kyori.adventure.text.Component;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public final class Bukkit {

    static Server server;

    private Bukkit() {
    }

    public static Inventory createInventory(InventoryHolder holder, int size, Component title) {
        return new Inventory(holder, size, title);
    }

    /** A player who ever joined, online or not; an unknown id gives a nameless offline player. */
    public static OfflinePlayer getOfflinePlayer(UUID id) {
        Player known = server.players.get(id);
        return known != null ? known : new Player(null, id);
    }

    public static Player getPlayer(UUID id) {
        return getOfflinePlayer(id).getPlayer();
    }

    public static Player getPlayerExact(String name) {
        return getOnlinePlayers().stream().filter(p -> p.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    public static Collection<Player> getOnlinePlayers() {
        // A snapshot list, unlike Bukkit's live unmodifiable view of the online players.
        return server.players.values().stream().filter(Player::isOnline).toList();
    }

    public static boolean dispatchCommand(CommandSender sender, String commandLine) {
        return server.dispatchCommand(sender, commandLine);
    }

    public static List<World> getWorlds() {
        return List.of(server.world);
    }
}
