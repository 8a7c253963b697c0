// Stand-in for the Paper API, written for this project (not Paper's code): a player of the stand-in
// server. What happens to it is printed on the server's console, as the player would see it.
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.event.ClickEvent;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.inventory.Inventory;

public class Player implements OfflinePlayer, HumanEntity {

    private final String name;
    private final UUID uuid;
    private final Inventory inventory = new Inventory(null, 36, null);
    private GameMode gameMode = GameMode.SURVIVAL;
    // Set by the stand-in server's console lines.
    public boolean online;
    public Location location;
    public Inventory openMenu;
    public final Set<String> permissions = new HashSet<>();

    public Player(String name, UUID uuid) {
        this.name = name;
        this.uuid = uuid;
    }

    @Override public String getName() { return name; }
    @Override public UUID getUniqueId() { return uuid; }
    @Override public boolean isOnline() { return online; }
    @Override public Player getPlayer() { return online ? this : null; }
    /**
     * Only names added to permissions count here, while Paper also grants permissions by default
     * and to operators.
     */
    @Override public boolean hasPermission(String permission) { return permissions.contains(permission); }

    @Override
    public void sendMessage(String message) {
        print("<- " + message);
    }

    @Override
    public void sendMessage(Component message) {
        sendMessage(Server.plain(message));
        ClickEvent click = message.clickEvent();
        if (click != null && click.action() == ClickEvent.Action.COPY_TO_CLIPBOARD) print("   (click copies: " + click.value() + ")");
    }

    public World getWorld() { return location.getWorld(); }
    public Location getLocation() { return location; }
    public Inventory getInventory() { return inventory; }
    public GameMode getGameMode() { return gameMode; }

    /**
     * Always succeeds and fires no teleport event here, while in Paper a teleport can be cancelled
     * and then returns false.
     */
    public boolean teleport(Location to) {
        location = to;
        print("teleported to " + to);
        return true;
    }

    public void setGameMode(GameMode mode) {
        gameMode = mode;
        print("game mode " + mode);
    }

    /**
     * The target is not kept here, so nothing follows the printed line, while in Paper the player
     * starts spectating it.
     */
    public void setSpectatorTarget(Player target) {
        print("spectator target " + (target == null ? "none" : target.getName()));
    }

    public void openInventory(Inventory menu) {
        openMenu = menu;
        print("opens menu \"" + Server.plain(menu.title) + "\" (" + menu.getSize() + " slots)");
        for (int slot = 0; slot < menu.getSize(); slot++) {
            if (menu.getItem(slot) != null) print("  " + slot + ": " + menu.getItem(slot));
        }
    }

    public void closeInventory() {
        if (openMenu == null) return;
        openMenu = null;
        print("closes the menu");
    }

    private void print(String line) {
        Server.out().println(name + " " + line);
    }
}
