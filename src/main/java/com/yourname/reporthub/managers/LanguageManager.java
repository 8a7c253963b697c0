/*
 * Keeps one loaded message file and its code. Every lookup starts in getRawNoPrefix, which takes
 * the value or the key itself and fills in placeholders. getRaw adds the file's prefix, get and
 * getNoPrefix turn & colour codes into components, and send delivers the prefixed form.
 * setLanguage swaps the loaded file only for a code whose file exists in lang/.
 */
package com.yourname.reporthub.managers;

import com.yourname.reporthub.ReportHub;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Messaggi da lang/<codice>.yml nella cartella del plugin. I segnaposto %nome% vengono riempiti
 * dalle coppie nome/valore; una chiave assente mostra la chiave stessa.
 */
public class LanguageManager {

    private final File langFolder;
    private YamlConfiguration messages;
    private String currentLang;

    public LanguageManager(ReportHub plugin) {
        this.langFolder = new File(plugin.getDataFolder(), "lang");
        // Falls back to it when config.yml has no language entry. A missing file loads as an empty
        // configuration, so every key then shows as itself.
        load(plugin.getConfig().getString("language", "it"));
    }

    private void load(String code) {
        currentLang = code;
        messages = YamlConfiguration.loadConfiguration(new File(langFolder, code + ".yml"));
    }

    /**
     * Passa alla lingua indicata se lang/<code>.yml esiste; altrimenti non cambia nulla e
     * restituisce false.
     */
    public boolean setLanguage(String code) {
        if (!getAvailableLanguages().contains(code)) return false;
        load(code);
        return true;
    }

    /** I codici dei file .yml presenti in lang/. */
    public List<String> getAvailableLanguages() {
        List<String> codes = new ArrayList<>();
        // list returns null when lang/ is missing or cannot be read, which leaves the result
        // empty.
        String[] names = langFolder.list((dir, name) -> name.endsWith(".yml"));
        if (names != null) {
            // Strips the four chars of ".yml", e.g. en.yml gives en.
            for (String name : names) codes.add(name.substring(0, name.length() - 4));
        }
        // Natural order, so the usage message lists codes alphabetically.
        codes.sort(null);
        return codes;
    }

    public String getCurrentLang() {
        return currentLang;
    }

    public String getRaw(String key, String... replacements) {
        // A file without a prefix key adds nothing in front.
        return messages.getString("prefix", "") + getRawNoPrefix(key, replacements);
    }

    public String getRawNoPrefix(String key, String... replacements) {
        // A key missing from the file returns the key itself, e.g. report-usage.
        String text = messages.getString(key, key);
        // Le coppie sono nome, valore: ("id", "5") sostituisce %id% con 5.
        for (int i = 0; i + 1 < replacements.length; i += 2) {
            // The i + 1 bound ignores a last name that has no value. Pairs run in order, so a
            // value containing a later pair's placeholder is replaced too.
            text = text.replace("%" + replacements[i] + "%", String.valueOf(replacements[i + 1]));
        }
        return text;
    }

    public Component get(String key, String... replacements) {
        return LegacyComponentSerializer.legacyAmpersand().deserialize(getRaw(key, replacements));
    }

    public Component getNoPrefix(String key, String... replacements) {
        return LegacyComponentSerializer.legacyAmpersand().deserialize(getRawNoPrefix(key, replacements));
    }

    public void send(CommandSender sender, String key, String... replacements) {
        sender.sendMessage(get(key, replacements));
    }
}
