/*
 * Handles /reportlang. The console may always use it, while a player needs reporthub.staff. A
 * missing or unknown code answers with the current code and the sorted list of codes available. A
 * valid code is switched live in the LanguageManager and then written to config.yml, so the next
 * load starts with that code.
 */
package com.yourname.reporthub.commands;

import com.yourname.reporthub.ReportHub;
import com.yourname.reporthub.managers.LanguageManager;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * /reportlang <codice> — Cambia la lingua dei messaggi e la salva come "language" in config.yml.
 */
public class ReportLangCommand implements CommandExecutor {

    private final ReportHub plugin;

    public ReportLangCommand(ReportHub plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        LanguageManager lang = plugin.getLanguageManager();
        // La console può sempre cambiare lingua; un giocatore ha bisogno del permesso dello staff.
        if (sender instanceof Player player && !player.hasPermission("reporthub.staff")) {
            lang.send(player, "no-permission");
            return true;
        }
        // Because of the short-circuit, setLanguage runs only when an argument exists. A false
        // result leaves the old language loaded and shows the usage message.
        if (args.length == 0 || !lang.setLanguage(args[0])) {
            lang.send(sender, "lang-usage", "current", lang.getCurrentLang(),
                    "available", String.join(", ", lang.getAvailableLanguages()));
            return true;
        }
        // The code is stored only after the switch succeeded, so config.yml only ever receives a
        // code whose file was found in lang/.
        plugin.getConfig().set("language", lang.getCurrentLang());
        plugin.saveConfig();
        lang.send(sender, "lang-changed", "lang", lang.getCurrentLang());
        return true;
    }
}
