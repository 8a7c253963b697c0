/*
 * Drives the plug-in's staff menus through console lines: run feeds lines such as join, perm,
 * click or a player command, and the assertions compare what they printed. Before each test a
 * Hacking report on Bob exists as ticket #1, and openDetail opens it from Mod's /reports list.
 * Clicks name menu slots by number, so the tests pin the list layout (tickets from slot 0, arrows
 * at 48 and 50) and the 27-slot detail menu with one action per slot.
 */
package com.yourname.reporthub;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.zip.GZIPOutputStream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The staff's ticket list and detail menu. Alice has reported Bob; Mod is staff. */
class StaffTest extends PluginTest {

    @BeforeEach
    void reportBob() {
        // Bob stands at 3 64 -7 and Mod at 5 70 5; the spectate and coordinate tests expect these
        // numbers back. Slot 11 of Alice's report menu is the Hacking category, as the list line
        // shows.
        run("join Alice", "join Bob 3 64 -7", "join Mod 5 70 5", "perm Mod reporthub.staff", "Alice /report Bob", "click Alice 11");
    }

    private String openDetail() {
        return run("Mod /reports", "click Mod 0");
    }

    @Test
    void listShowsOpenTicketsNewestFirst() {
        assertTrue(run("Alice /reports").contains("Alice <- [ReportHub] Non hai il permesso per farlo."));
        run("join Carl", "join Dave", "Carl /report Dave", "click Carl 12", "quit Dave");
        String list = run("Mod /reports");
        // The title's number is the page, not the ticket count: two tickets still read (1). The
        // newest ticket takes slot 0; the timestamp is matched loosely because it comes from the
        // clock.
        assertTrue(list.matches("""
                Mod opens menu "Report aperti \\(1\\)" \\(54 slots\\)
                Mod   0: PLAYER_HEAD x1 \\(head of Dave\\) "Report #2 - Dave" \\| Offline \\| Chat \\| Carl -> Dave \\| \\d\\d/\\d\\d \\d\\d:\\d\\d
                Mod   1: PLAYER_HEAD x1 \\(head of Bob\\) "Report #1 - Bob" \\| Online \\| Hacking \\| Alice -> Bob \\| \\d\\d/\\d\\d \\d\\d:\\d\\d
                """), list);
        run("click Mod 1", "click Mod 22");
        assertTrue(run("Mod /reports").matches("(?s).*Alice -> Bob \\| [^|]* \\| Preso in carico da Mod\n"));

        // Slot 24 closes the ticket shown; once ticket #2 is closed, Bob's moves up to slot 0,
        // hence slot 0 both times. An empty list still opens page 1 after the notice.
        run("click Mod 0", "click Mod 24", "Mod /reports", "click Mod 0", "click Mod 24");
        assertEquals("""
                Mod <- [ReportHub] Nessun report aperto.
                Mod opens menu "Report aperti (1)" (54 slots)
                """, run("Mod /reports"));
    }

    @Test
    void arrowsPageThroughTheListAndATicketOpensItsDetail() {
        // One ticket per page: Carl's report becomes ticket #2 on page 1 and pushes #1 to page 2.
        plugin().getConfig().set("gui.items-per-page", 1);
        run("join Carl", "Carl /report Bob", "click Carl 11");
        String first = run("Mod /reports");
        assertTrue(first.contains("0: PLAYER_HEAD x1 (head of Bob) \"Report #2 - Bob\""));
        assertTrue(first.contains("50: ARROW x1 \"Pagina successiva\""));
        assertFalse(first.contains("48: ARROW"));
        String second = run("click Mod 50");
        assertTrue(second.contains("Report aperti (2)") && second.contains("\"Report #1 - Bob\"") && second.contains("48: ARROW x1 \"Pagina precedente\""));
        assertFalse(second.contains("50: ARROW"));
        // Slot 0 opens the ticket on the current page, #1 here, not the newest overall.
        assertTrue(run("click Mod 0").contains("Mod opens menu \"Ticket #1\" (27 slots)"));
        assertTrue(run("Mod /reports", "click Mod 50", "click Mod 48").contains("Report #2 - Bob"));
    }

    @Test
    void teleportGoesToTheOnlineTargetOnly() {
        openDetail();
        // Rejoining moves Bob to 8 60 1, and the teleport follows him there, not to 3 64 -7.
        run("join Bob 8 60 1");
        assertEquals("Mod teleported to world 8.0 60.0 1.0\nMod closes the menu\n", run("click Mod 10"));
        run("quit Bob");
        openDetail();
        assertEquals("Mod <- [ReportHub] Il giocatore è offline: teletrasporto impossibile.\n", run("click Mod 10"));
    }

    @Test
    void inventoryViewReadsTheOnlineInventoryOrThePlayerdataFile() throws IOException {
        run("give Bob diamond 5", "give Bob torch");
        String online = openDetail() + run("click Mod 12");
        assertTrue(online.contains("Mod opens menu \"Inventario di Bob\" (36 slots)\nMod   0: DIAMOND x5\nMod   1: TORCH x1\n"));

        run("quit Bob");
        openDetail();
        // Offline, with no playerdata file yet, the view gives a notice instead of a menu.
        assertEquals("Mod <- [ReportHub] Nessun dato di inventario per Bob.\n", run("click Mod 12"));

        writePlayerdata(UUID.nameUUIDFromBytes("OfflinePlayer:Bob".getBytes(StandardCharsets.UTF_8)));
        // Only slots 0 to 35 appear: the dirt in slot 100 is dropped and the sword's custom name
        // is not shown.
        assertEquals("""
                Mod opens menu "Inventario di Bob" (36 slots)
                Mod   0: IRON_SWORD x1
                Mod   8: TORCH x3
                Mod   35: DIAMOND x64
                """, run("click Mod 12"));
    }

    /** A playerdata file as a server writes it: gzip NBT with every tag type, the Inventory among them. */
    private void writePlayerdata(UUID uuid) throws IOException {
        File file = new File(dir, "world/playerdata/" + uuid + ".dat");
        file.getParentFile().mkdirs();
        try (DataOutputStream out = new DataOutputStream(new GZIPOutputStream(new FileOutputStream(file)))) {
            // The root compound; the tags before Inventory carry every other tag type, which a
            // reader has to step over.
            tag(out, 10, "");
            tag(out, 3, "DataVersion");
            out.writeInt(3953);
            tag(out, 11, "UUID");
            out.writeInt(1);
            out.writeInt(42);
            // A list tag holds its element type, its length, then the bare elements.
            tag(out, 9, "Pos");
            out.writeByte(6);
            out.writeInt(1);
            out.writeDouble(1.5);
            tag(out, 4, "WorldUUIDMost");
            out.writeLong(7);
            tag(out, 5, "XpP");
            out.writeFloat(0.5f);
            tag(out, 2, "Air");
            out.writeShort(300);
            tag(out, 7, "Bytes");
            out.writeInt(1);
            out.writeByte(1);
            tag(out, 12, "Longs");
            out.writeInt(1);
            out.writeLong(2);
            tag(out, 9, "EnderItems");
            out.writeByte(0);
            out.writeInt(0);
            tag(out, 9, "Inventory");
            out.writeByte(10);
            out.writeInt(4);
            item(out, 0, "minecraft:iron_sword", 1, "Excalibur");
            item(out, 8, "minecraft:torch", 3, null);
            item(out, 35, "minecraft:diamond", 64, null);
            item(out, 100, "minecraft:dirt", 1, null);
            out.writeByte(0);
        }
    }

    /**
     * Writes one item compound: slot, id, count and, when given, a components compound with the
     * custom name; the last 0 byte ends the item.
     */
    private static void item(DataOutputStream out, int slot, String id, int count, String customName) throws IOException {
        tag(out, 1, "Slot");
        out.writeByte(slot);
        tag(out, 8, "id");
        out.writeUTF(id);
        tag(out, 3, "count");
        out.writeInt(count);
        if (customName != null) {
            tag(out, 10, "components");
            tag(out, 8, "minecraft:custom_name");
            out.writeUTF(customName);
            out.writeByte(0);
        }
        out.writeByte(0);
    }

    /**
     * A named tag header: the type byte, then the name as writeUTF's two-byte length and modified
     * UTF-8.
     */
    private static void tag(DataOutputStream out, int type, String name) throws IOException {
        out.writeByte(type);
        out.writeUTF(name);
    }

    @Test
    void spectateEndsWithUnspectateAndWithQuit() {
        openDetail();
        assertEquals("""
                Mod game mode SPECTATOR
                Mod teleported to world 3.0 64.0 -7.0
                Mod spectator target Bob
                Mod <- [ReportHub] Stai osservando Bob. Usa /unspectate per smettere.
                Mod closes the menu
                """, run("click Mod 14"));
        // Ending the spectate clears the target, restores SURVIVAL and puts Mod back at 5 70 5,
        // where he stood.
        String restored = """
                Mod spectator target none
                Mod game mode SURVIVAL
                Mod teleported to world 5.0 70.0 5.0
                """;
        assertEquals(restored + "Mod <- [ReportHub] Spectate terminato.\n", run("Mod /unspectate"));
        assertEquals("Mod <- [ReportHub] Non stai osservando nessuno.\n", run("Mod /unspectate"));
        openDetail();
        run("click Mod 14");
        // Quitting while spectating does the same restore, printed before the leave because the
        // quit event fires first; after rejoining nothing is left to end.
        assertEquals(restored + "Mod left\n", run("quit Mod"));
        assertTrue(run("join Mod", "Mod /unspectate").endsWith("Mod <- [ReportHub] Non stai osservando nessuno.\n"));
    }

    @Test
    void banHandsTheCommandToTheServerAndClosesTheTicket() {
        openDetail();
        for (int i = 0; i < 17; i++) run("give Mod STONE");
        // The detail menu has 27 slots, so slot 43 is Mod's own slot 16 (43 - 27), holding a stone
        // at the same index as the ban button: it must do nothing.
        assertEquals("", run("click Mod 43"));
        assertFalse(plugin().getReportManager().getTicket(1).isClosed());
        assertEquals("""
                server runs "ban Bob" as Mod
                Mod <- [ReportHub] Ticket #1 chiuso: Bob bannato.
                Mod closes the menu
                """, run("click Mod 16"));
        assertTrue(plugin().getReportManager().getTicket(1).isClosed());
        assertTrue(run("Mod /reports").contains("Nessun report aperto."));
    }

    @Test
    void ignoreClosesTheTicket() {
        openDetail();
        assertEquals("Mod <- [ReportHub] Ticket #1 chiuso senza azioni.\nMod closes the menu\n", run("click Mod 24"));
        assertTrue(plugin().getReportManager().getOpenTickets().isEmpty());
    }

    @Test
    void claimAssignsAndReleasesTheTicket() {
        openDetail();
        String claimed = run("click Mod 22");
        assertTrue(claimed.startsWith("Mod <- [ReportHub] Hai preso in carico il ticket #1.\nMod opens menu \"Ticket #1\""));
        assertTrue(claimed.contains("22: SHIELD x1 \"Rilascia (preso da Mod)\""));
        assertEquals("Mod", plugin().getReportManager().getTicket(1).getAssignedTo());
        String released = run("click Mod 22");
        assertTrue(released.startsWith("Mod <- [ReportHub] Ticket #1 rilasciato.") && released.contains("22: SHIELD x1 \"Prendi in carico\""));
        assertFalse(plugin().getReportManager().getTicket(1).isAssigned());
    }

    @Test
    void coordinatesLineCopiesThePlaceAndBackReopensTheList() {
        openDetail();
        // Bob's coordinates print as whole numbers, and clicking the line copies the same text.
        assertEquals("""
                Mod <- [ReportHub] Posizione di Bob: world, x:3 y:64 z:-7 (clicca per copiare)
                Mod    (click copies: world, x:3 y:64 z:-7)
                """, run("click Mod 23"));
        assertTrue(run("click Mod 20").startsWith("Mod opens menu \"Report aperti (1)\" (54 slots)\nMod   0: PLAYER_HEAD"));
    }
}
