// Stand-in for the Paper API, written for this project (not Paper's code).
package org.bukkit.command;

import net.kyori.adventure.text.Component;

public interface CommandSender {
    String getName();
    boolean hasPermission(String permission);
    void sendMessage(String message);
    void sendMessage(Component message);
}
