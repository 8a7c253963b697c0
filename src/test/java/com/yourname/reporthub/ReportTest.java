/*
 * Checks the refusals and menu of /report, the cooldown after a report, and what a category click
 * does. The click must create ticket #1, notify staff only, and post the expected JSON to a local
 * HTTP server set as the webhook. It must also save reports.yml so the ticket and the next id
 * survive a restart.
 */
package com.yourname.reporthub;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import com.sun.net.httpserver.HttpServer;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

/** /report, the category pick and the Discord post. */
class ReportTest extends PluginTest {

    @Test
    void reportOpensTheCategoryMenuOrTellsWhyNot() {
        run("join Alice", "join Bob");
        // The expected output follows the order of the checks: no argument, unknown name, the
        // sender's own name in another case, then a console sender.
        assertEquals("""
                Alice <- [ReportHub] Uso: /report <giocatore>
                Alice <- [ReportHub] Giocatore non trovato o non online.
                Alice <- [ReportHub] Non puoi segnalare te stesso.
                CONSOLE <- This command can only be used in-game.
                """, run("Alice /report", "Alice /report Zed", "Alice /report alice", "console /report Bob"));
        // Lowercase bob still finds Bob. The four categories sit in slots 11 to 14 of a 27-slot
        // menu.
        assertEquals("""
                Alice opens menu "Motivo del report" (27 slots)
                Alice   11: DIAMOND_SWORD x1 "Hacking"
                Alice   12: WRITABLE_BOOK x1 "Chat"
                Alice   13: TNT x1 "Griefing"
                Alice   14: PAPER x1 "Altro"
                """, run("Alice /report bob"));
        run("click Alice 12");
        // The cooldown starts at the click. The regex accepts 59 or 60 seconds, depending on
        // rounding and the time that has passed.
        assertTrue(run("Alice /report Bob").matches("Alice <- \\[ReportHub] Attendi ancora (59|60) secondi prima di un nuovo report.\n"));
        // Setting the cooldown to 0 in memory is enough for the very next /report to open the
        // menu.
        plugin().getConfig().set("report-cooldown", 0);
        assertTrue(run("Alice /report Bob").startsWith("Alice opens menu"));
    }

    @Test
    void categoryClickCreatesSavesAndAnnouncesTheTicket() throws Exception {
        BlockingQueue<String> posts = new LinkedBlockingQueue<>();
        // Port 0 picks a free port. The handler records each request body and answers 204 with no
        // body.
        HttpServer discord = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        discord.createContext("/", exchange -> {
            posts.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        discord.start();
        try {
            plugin().getConfig().set("discord.enabled", true);
            plugin().getConfig().set("discord.webhook-url", "http://127.0.0.1:" + discord.getAddress().getPort() + "/hook");
            // Bob joins at 3 64 -7, which reappears in the post. Mod is given the staff permission
            // so that it receives the notice.
            run("join Alice", "join Bob 3 64 -7", "join Mod", "perm Mod reporthub.staff", "Alice /report Bob");
            // Slot 10 holds no category, so the click does nothing and prints nothing.
            assertEquals("", run("click Alice 10"));
            String out = run("click Alice 13");
            assertTrue(out.contains("Alice closes the menu\nAlice <- [ReportHub] Report #1 inviato. Grazie!\n"));
            assertTrue(out.contains("Mod <- [ReportHub] Nuovo report #1: Alice -> Bob (Griefing)\n"));
            // The reported player is not told about the report.
            assertFalse(out.contains("Bob <-"));

            // The post is sent asynchronously, so the test waits up to ten seconds for it.
            String post = posts.poll(10, TimeUnit.SECONDS);
            assertNotNull(post);
            assertEquals("{\"username\":\"ReportHub\",\"content\":\"Report #1: Alice ha segnalato Bob per Griefing (world, x:3 y:64 z:-7)\"}", post);
        } finally {
            discord.stop(0);
        }

        YamlConfiguration reports = YamlConfiguration.loadConfiguration(dataFile("reports.yml"));
        assertEquals("griefing", reports.getString("tickets.1.category"));
        // next-id has moved past ticket id 1.
        assertEquals(2, reports.getInt("next-id"));
        restart();
        // After restart the open ticket can only have come from reports.yml.
        assertEquals("Bob", plugin().getReportManager().getOpenTickets().get(0).getTargetName());
        // Numbering continues at 2 after the restart.
        assertTrue(run("join Mod", "join Carl", "Carl /report Mod", "click Carl 11").contains("Report #2 inviato"));
    }
}
