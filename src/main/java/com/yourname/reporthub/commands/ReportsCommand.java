/*
 * Handles the staff command that opens the first page of open tickets. Console senders get a plain
 * message, players lacking reporthub.staff get the localized no-permission text, and anyone else
 * sees page 0 of the ticket list GUI.
 */
package com.yourname.reporthub.commands;

import com.yourname.reporthub.ReportHub;
import com.yourname.reporthub.gui.TicketListGUI;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * /reports — Apre la GUI della lista ticket aperti per lo staff.
 */
public class ReportsCommand implements CommandExecutor {

    private final ReportHub plugin;
    /**
     * One list GUI is built with the executor and reused for every call.
     */
    private final TicketListGUI gui;

    public ReportsCommand(ReportHub plugin) {
        this.plugin = plugin;
        this.gui = new TicketListGUI(plugin);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage("This command can only be used in-game.");
            return true;
        }
        if (!player.hasPermission("reporthub.staff")) {
            plugin.getLanguageManager().send(player, "no-permission");
            return true;
        }
        gui.open(player, 0);
        return true;
    }
}
