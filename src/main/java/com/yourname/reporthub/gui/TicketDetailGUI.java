/*
 * Opens a 27-slot action screen for one ticket and records the ticket id in a TICKET_DETAIL holder
 * so clicks can be mapped back to it. The public slot constants are the shared contract: buttons
 * are placed at these indices and click handling compares against the same values. Teleport and
 * spectate show gray dye when the reported player is offline. The claim button switches between
 * claim and release text depending on assignment.
 */
package com.yourname.reporthub.gui;

import com.yourname.reporthub.ReportHub;
import com.yourname.reporthub.models.ReportTicket;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * GUI dettaglio ticket — 27 slot (3 righe).
 *
 * RIGA 1: teletrasporto (10), inventario (12), spectate (14), ban (16)
 * RIGA 2: back to list (20), claim/unclaim (22), coordinate (23), ignora (24)
 */
public class TicketDetailGUI {

    private final ReportHub plugin;

    // Pulsanti — RIGA 1 (funzioni di azione)
    public static final int SLOT_TELEPORT       = 10;
    public static final int SLOT_INVENTORY      = 12;
    public static final int SLOT_SPECTATE       = 14;
    public static final int SLOT_BAN            = 16;
    // Pulsanti — RIGA 2
    public static final int SLOT_BACK_TO_LIST   = 20;
    public static final int SLOT_CLAIM          = 22;
    public static final int SLOT_COORDINATES    = 23;
    public static final int SLOT_IGNORE         = 24;

    public TicketDetailGUI(ReportHub plugin) {
        this.plugin = plugin;
    }

    public void open(Player viewer, ReportTicket ticket) {
        ReportGuiHolder holder = new ReportGuiHolder(ReportGuiHolder.GuiType.TICKET_DETAIL);
        // Only the id is stored in the holder, not the ticket object.
        holder.setTicketId(ticket.getId());

        // Titolo senza prefisso, con il placeholder "id" sostituito dall'id del ticket
        String title = plugin.getLanguageManager().getRawNoPrefix("gui-ticket-title",
                "id", String.valueOf(ticket.getId()));
        Component titleComp =
                LegacyComponentSerializer.legacyAmpersand().deserialize(title);

        Inventory inv = Bukkit.createInventory(holder, 27, titleComp);
        holder.setInventory(inv);

        // getOfflinePlayer by UUID returns an object even for a player the server has never seen,
        // so isOnline is the only check made here.
        OfflinePlayer target = Bukkit.getOfflinePlayer(ticket.getTargetUUID());
        boolean isOnline = target.isOnline();

        // === RIGA 1: FUNZIONI DI AZIONE ===
        inv.setItem(SLOT_TELEPORT,  buildButton(isOnline ? Material.ENDER_PEARL : Material.GRAY_DYE, "button-teleport"));
        inv.setItem(SLOT_INVENTORY, buildButton(Material.CHEST, "button-inventory"));
        inv.setItem(SLOT_SPECTATE,  buildButton(isOnline ? Material.ENDER_EYE : Material.GRAY_DYE, "button-spectate"));
        inv.setItem(SLOT_BAN,       buildButton(Material.BARRIER, "button-ban"));
        // === RIGA 2: GESTIONE TICKET ===
        inv.setItem(SLOT_COORDINATES,   buildButton(Material.COMPASS, "button-coordinates"));
        inv.setItem(SLOT_IGNORE,        buildButton(Material.GRAY_STAINED_GLASS_PANE, "button-ignore"));
        inv.setItem(SLOT_BACK_TO_LIST,  buildButton(Material.ARROW, "button-back-to-list"));

        // Pulsante claim: mostra stato attuale
        if (ticket.isAssigned()) {
            // The release label receives the assigned admin through the admin placeholder.
            inv.setItem(SLOT_CLAIM, buildButton(Material.SHIELD, "button-claim-release",
                    "admin", ticket.getAssignedTo()));
        } else {
            inv.setItem(SLOT_CLAIM, buildButton(Material.SHIELD, "button-claim"));
        }

        viewer.openInventory(inv);
    }

    // Helper: crea un ItemStack pulsante con nome tradotto
    private ItemStack buildButton(Material mat, String langKey, String... replacements) {
        ItemStack item = new ItemStack(mat);
        ItemMeta meta = item.getItemMeta();
        meta.displayName(plugin.getLanguageManager().getNoPrefix(langKey, replacements));
        item.setItemMeta(meta);
        return item;
    }
}
