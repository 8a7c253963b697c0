/*
 * Checks start-up and language handling by restarting the plug-in over the same data folder: the
 * first start writes config.yml, both language files and README.md, and a restart shows which
 * edits survive. /reportlang switches the active language at run time and stores it under language
 * in config.yml. The cleanup test closes two of three tickets, backdates one in reports.yml and
 * checks what a restart and then the daily timer remove.
 */
package com.yourname.reporthub;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

/** The start, /reportlang and the ticket cleanup. */
class StartTest extends PluginTest {

    @Test
    void startWritesFilesRegistersCommandsAndKeepsEditedLanguageFiles() throws Exception {
        assertTrue(printed().contains("[ReportHub] ReportHub abilitato correttamente! Lingua attiva: it"));
        for (String file : List.of("config.yml", "lang/it.yml", "lang/en.yml", "README.md")) {
            assertTrue(dataFile(file).isFile(), file);
        }
        // All three player commands refuse the console with the same English text.
        assertEquals("""
                CONSOLE <- This command can only be used in-game.
                CONSOLE <- This command can only be used in-game.
                CONSOLE <- This command can only be used in-game.
                """, run("console /report Bob", "console /reports", "console /unspectate"));
        assertTrue(run("console /reportlang").contains("Uso: /reportlang"));

        // The edited language file is kept across the restart: the prefix is emptied, report-usage
        // rewritten and every other key is now missing.
        Files.writeString(dataFile("lang/it.yml").toPath(), "prefix: ''\nreport-usage: Scrivi il nome\n");
        Files.writeString(dataFile("README.md").toPath(), "old");
        restart();
        assertTrue(run("join Alice", "Alice /report").contains("Alice <- Scrivi il nome\n"));
        // A key missing from the file prints as its own name.
        assertEquals("Alice <- report-player-not-found\n", run("Alice /report Zed"));
        // README.md, unlike the language file, is rewritten from the bundled copy on each start,
        // so "old" is gone.
        try (InputStream readme = getClass().getResourceAsStream("/README.md")) {
            assertArrayEquals(readme.readAllBytes(), Files.readAllBytes(dataFile("README.md").toPath()));
        }
    }

    @Test
    void reportlangSwitchesMessagesAndKeepsTheChoice() throws Exception {
        run("join Alice", "join Mod", "perm Mod reporthub.staff");
        assertTrue(run("Alice /reportlang en").contains("Alice <- [ReportHub] Non hai il permesso"));
        assertTrue(run("Mod /reportlang xx").contains("Lingua attuale: it. Disponibili: en, it"));
        assertTrue(run("console /reportlang en").contains("CONSOLE <- [ReportHub] Language set: en"));
        assertTrue(run("Alice /report").contains("Alice <- [ReportHub] Usage: /report <player>"));
        // The choice is written back to config.yml, so it outlives the restart below.
        assertEquals("en", YamlConfiguration.loadConfiguration(dataFile("config.yml")).getString("language"));

        restart();
        assertTrue(printed().contains("Lingua attiva: en"));
        assertTrue(run("join Alice", "Alice /report").contains("Usage: /report <player>"));
        assertTrue(run("console /reportlang").contains("Current language: en. Available: en, it"));
    }

    @Test
    void cleanupRemovesOldClosedTicketsAtStartAndDaily() throws Exception {
        // Three reports make tickets 1 to 3; with the newest first, slot 1 then 24 closes ticket
        // 2, and with 3 and 1 left, the same clicks close ticket 1.
        run("join Alice", "join Bob", "join Carl", "join Mod", "perm Mod reporthub.staff",
                "Alice /report Bob", "click Alice 11", "Carl /report Bob", "click Carl 11", "Mod /report Bob", "click Mod 11",
                "Mod /reports", "click Mod 1", "click Mod 24", "Mod /reports", "click Mod 1", "click Mod 24");
        plugin().getConfig().set("auto-cleanup.enabled", true);
        plugin().saveConfig();
        // Ticket 1 closed 40 days ago, ticket 2 closed today, ticket 3 open.
        YamlConfiguration reports = YamlConfiguration.loadConfiguration(dataFile("reports.yml"));
        reports.set("tickets.1.timestamp", System.currentTimeMillis() - 40L * 24 * 60 * 60 * 1000);
        reports.save(dataFile("reports.yml"));

        restart();
        // The start-up pass removes only the backdated ticket; ticket 2, closed today, stays.
        assertTrue(printed().contains("rimossi 1 ticket chiusi scaduti"));
        assertFalse(YamlConfiguration.loadConfiguration(dataFile("reports.yml")).contains("tickets.1"));
        assertTrue(plugin().getReportManager().getTicket(2).isClosed());

        // Set in memory only; with 0 days any closed ticket is expired when the task next runs.
        plugin().getConfig().set("auto-cleanup.delete-closed-after-days", 0);
        // At 20 ticks per second a day is 86400 × 20 = 1728000 ticks, so 1727999 is one short and
        // the next tick triggers the pass.
        assertFalse(run("wait 1727999").contains("rimossi"));
        assertTrue(run("wait 1").contains("rimossi 1 ticket chiusi scaduti"));
        reports = YamlConfiguration.loadConfiguration(dataFile("reports.yml"));
        assertFalse(reports.contains("tickets.2"));
        assertTrue(reports.contains("tickets.3"));
        assertEquals(3, plugin().getReportManager().getOpenTickets().get(0).getId());
    }
}
