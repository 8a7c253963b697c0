/*
 * Opens a paged inventory of open tickets for staff, showing one player head per ticket. The size
 * comes from gui.rows (default 6, giving 54 slots) and the page length from gui.items-per-page
 * (default 45). The page index is stored in a TICKET_LIST holder so the arrow buttons can reopen
 * the next or previous page. Each head's lore shows the target's online state, the category name,
 * reporter and target, creation time and any assignee.
 */
package com.yourname.reporthub.gui;

import com.yourname.reporthub.ReportHub;
import com.yourname.reporthub.models.ReportTicket;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.TextDecoration;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

/**
 * GUI della lista ticket — mostra i ticket aperti, a pagine, con stato online/offline.
 */
public class TicketListGUI {

    private final ReportHub plugin;

    public TicketListGUI(ReportHub plugin) {
        this.plugin = plugin;
    }

    public void open(Player viewer, int page) {
        // The list is fetched on every open, so each page reflects the tickets open at that
        // moment.
        List<ReportTicket> openTickets = plugin.getReportManager().getOpenTickets();
        int rows = plugin.getConfig().getInt("gui.rows", 6);
        int size = rows * 9;
        int itemsPerPage = plugin.getConfig().getInt("gui.items-per-page", 45);

        ReportGuiHolder holder = new ReportGuiHolder(ReportGuiHolder.GuiType.TICKET_LIST);
        holder.setPage(page);

        // Usa titolo senza prefisso
        String title = plugin.getLanguageManager().getRawNoPrefix("gui-reports-title");
        Component titleComp =
                LegacyComponentSerializer.legacyAmpersand()
                        .deserialize(title + " (" + (page + 1) + ")");

        Inventory inv = Bukkit.createInventory(holder, size, titleComp);
        holder.setInventory(inv);

        // With no open tickets the chat message is sent, and the empty inventory still opens.
        if (openTickets.isEmpty()) {
            viewer.sendMessage(plugin.getLanguageManager().get("no-open-reports"));
        }

        // With 45 per page and 100 tickets, page 0 covers indices 0 to 44, page 1 covers 45 to 89,
        // and page 2 covers 90 to 99 because end is clamped to the list size. A page past the end
        // makes start exceed end, so the loop adds nothing.
        int start = page * itemsPerPage;
        int end = Math.min(start + itemsPerPage, openTickets.size());
        // Tickets fill from slot 0 upward, whatever their index in the list.
        int slot = 0;

        for (int i = start; i < end; i++) {
            ReportTicket ticket = openTickets.get(i);
            inv.setItem(slot, buildTicketItem(ticket));
            slot++;
        }

        // Pulsante pagina precedente
        if (page > 0) {
            ItemStack prev = new ItemStack(Material.ARROW);
            ItemMeta prevMeta = prev.getItemMeta();
            prevMeta.displayName(plugin.getLanguageManager().getNoPrefix("button-prev-page"));
            prev.setItemMeta(prevMeta);
            // The arrows go on size-6 and size-4; with 6 rows these are slots 48 and 50 in the
            // bottom row.
            inv.setItem(size - 6, prev);
        }
        // Pulsante pagina successiva
        if (end < openTickets.size()) {
            ItemStack next = new ItemStack(Material.ARROW);
            ItemMeta nextMeta = next.getItemMeta();
            nextMeta.displayName(plugin.getLanguageManager().getNoPrefix("button-next-page"));
            next.setItemMeta(nextMeta);
            inv.setItem(size - 4, next);
        }

        viewer.openInventory(inv);
    }

    private ItemStack buildTicketItem(ReportTicket ticket) {
        OfflinePlayer target = Bukkit.getOfflinePlayer(ticket.getTargetUUID());
        boolean online = target.isOnline();

        ItemStack item = new ItemStack(Material.PLAYER_HEAD);
        SkullMeta meta = (SkullMeta) item.getItemMeta();
        // setOwningPlayer makes the head show the reported player's skin.
        meta.setOwningPlayer(target);

        // Italic is turned off because item display names are shown in italics by default.
        meta.displayName(
                Component.text("Report #" + ticket.getId() + " - " + ticket.getTargetName())
                        .decoration(TextDecoration.ITALIC, false)
        );

        // Lore con info utili per l'admin
        String statusKey = online ? "status-online" : "status-offline";
        String categoryId = ticket.getCategory();
        // Usa il nome categoria senza prefisso
        String catLabel = plugin.getLanguageManager().getRawNoPrefix("category-" + categoryId);

        // The time is formatted in the JVM's default time zone and without a year.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM HH:mm");
        String dateStr = sdf.format(new Date(ticket.getTimestamp()));

        List<Component> lore = new ArrayList<>();
        lore.add(plugin.getLanguageManager().getNoPrefix(statusKey));
        lore.add(LegacyComponentSerializer.legacyAmpersand()
                .deserialize("&7" + catLabel));
        lore.add(LegacyComponentSerializer.legacyAmpersand()
                .deserialize("&7" + ticket.getReporterName() + " &8-> &7" + ticket.getTargetName()));
        lore.add(LegacyComponentSerializer.legacyAmpersand()
                .deserialize("&8" + dateStr));

        if (ticket.isAssigned()) {
            lore.add(plugin.getLanguageManager().getNoPrefix("assigned-to-lore",
                    "admin", ticket.getAssignedTo()));
        }

        meta.lore(lore);

        item.setItemMeta(meta);
        return item;
    }
}
