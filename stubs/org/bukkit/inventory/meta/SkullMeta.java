// Stand-in for the Paper API, written for this project (not Paper's code): a player head's owner.
package org.bukkit.inventory.meta;

import org.bukkit.OfflinePlayer;

public class SkullMeta extends ItemMeta {

    private OfflinePlayer owner;

    public boolean setOwningPlayer(OfflinePlayer owner) {
        this.owner = owner;
        return true;
    }

    @Override
    public String toString() { return " (head of " + (owner == null ? "nobody" : owner.getName()) + ")" + super.toString(); }
}
