/*
 * Lets a player end an active spectate session. It asks the spectate manager first, so a player
 * who is not spectating gets spectate-not-active instead of a stop call; otherwise it stops
 * spectating and confirms with spectate-end. Returning true in every branch keeps Bukkit from
 * printing the usage text.
 */
package com.yourname.reporthub.commands;

import com.yourname.reporthub.ReportHub;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * /unspectate — Ferma lo spectate attivo.
 */
public class UnspectateCommand implements CommandExecutor {

    private final ReportHub plugin;

    public UnspectateCommand(ReportHub plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage("This command can only be used in-game.");
            return true;
        }
        if (!plugin.getSpectateManager().isSpectating(player)) {
            plugin.getLanguageManager().send(player, "spectate-not-active");
            return true;
        }
        plugin.getSpectateManager().stopSpectate(player);
        plugin.getLanguageManager().send(player, "spectate-end");
        return true;
    }
}
