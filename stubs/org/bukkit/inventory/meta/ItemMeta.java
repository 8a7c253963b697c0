// Stand-in for the Paper API, written for this project (not Paper's code): an item's name and lore.
package org.bukkit.inventory.meta;

import java.util.List;
import java.util.stream.Collectors;

import net.kyori.adventure.text.Component;

import org.bukkit.Server;

public class ItemMeta {

    private Component displayName;
    private List<Component> lore = List.of();

    public void displayName(Component name) { displayName = name; }
    /**
     * A null list throws here, where Paper's lore(null) removes the lore.
     */
    public void lore(List<Component> lines) { lore = List.copyOf(lines); }

    @Override
    public String toString() {
        String name = displayName == null ? "" : " \"" + Server.plain(displayName) + "\"";
        return name + lore.stream().map(Server::plain).map(line -> " | " + line).collect(Collectors.joining());
    }
}
