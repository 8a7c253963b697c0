/*
 * Handles /report by checking, in order, that the sender is a player, that a name was given, that
 * the named player is online, that it is not the sender, and that the sender's cooldown has run
 * out. Each failed check sends one language message and stops. Only when every check passes does
 * the shared category menu open for the target's UUID. Every path returns true, so the server
 * never prints the command's usage line.
 */
package com.yourname.reporthub.commands;

import com.yourname.reporthub.ReportHub;
import com.yourname.reporthub.gui.ReportCategoryGUI;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * /report <player> — Apre il menu delle categorie per segnalare un giocatore online.
 */
public class ReportCommand implements CommandExecutor {

    private final ReportHub plugin;
    /**
     * One menu object is built here and reused for every /report call.
     */
    private final ReportCategoryGUI gui;

    public ReportCommand(ReportHub plugin) {
        this.plugin = plugin;
        this.gui = new ReportCategoryGUI(plugin);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage("This command can only be used in-game.");
            return true;
        }
        if (args.length == 0) {
            plugin.getLanguageManager().send(player, "report-usage");
            return true;
        }
        // getPlayerExact matches the whole name regardless of case, which is why "/report bob"
        // finds Bob in the tests.
        Player target = Bukkit.getPlayerExact(args[0]);
        if (target == null) {
            plugin.getLanguageManager().send(player, "report-player-not-found");
            return true;
        }
        // The check compares UUIDs rather than names, so "/report alice" from Alice is refused as
        // well.
        if (target.getUniqueId().equals(player.getUniqueId())) {
            plugin.getLanguageManager().send(player, "report-self");
            return true;
        }
        // Any value above zero blocks the report, and the message shows that value as seconds.
        long remaining = plugin.getReportManager().getRemainingCooldown(player.getUniqueId());
        if (remaining > 0) {
            plugin.getLanguageManager().send(player, "report-cooldown", "seconds", String.valueOf(remaining));
            return true;
        }
        gui.open(player, target.getUniqueId());
        return true;
    }
}
