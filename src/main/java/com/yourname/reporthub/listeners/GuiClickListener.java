/*
 * Handles clicks in the plugin's menus, which it recognises by their ReportGuiHolder, and sends
 * each click to a handler for category selection, the open-ticket list or a single ticket's detail
 * view. onInventoryClick cancels every click in such a menu, filters out unusable clicks, then
 * switches on the holder type with the clicked slot. Picking a category creates a ticket, starts
 * the reporter's cooldown, alerts online staff and sends a Discord log. List slots map to pages of
 * open tickets, and detail slots trigger staff actions on the reported player. The three GUI
 * builders are created once in the constructor and reused for every menu this listener opens.
 */
package com.yourname.reporthub.listeners;

import com.yourname.reporthub.ReportHub;
import com.yourname.reporthub.gui.InventoryViewGUI;
import com.yourname.reporthub.gui.ReportGuiHolder;
import com.yourname.reporthub.gui.TicketDetailGUI;
import com.yourname.reporthub.gui.TicketListGUI;
import com.yourname.reporthub.models.ReportTicket;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.event.ClickEvent;
import net.kyori.adventure.text.event.HoverEvent;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

/**
 * GUI Click Listener
 * Handles all InventoryClickEvents for ReportHub GUIs.
 * Uses ReportGuiHolder to identify plugin inventories — not titles.
 */
public class GuiClickListener implements Listener {

    private final ReportHub plugin;
    private final TicketListGUI ticketListGUI;
    private final TicketDetailGUI ticketDetailGUI;
    private final InventoryViewGUI inventoryViewGUI;

    public GuiClickListener(ReportHub plugin) {
        this.plugin = plugin;
        this.ticketListGUI = new TicketListGUI(plugin);
        this.ticketDetailGUI = new TicketDetailGUI(plugin);
        this.inventoryViewGUI = new InventoryViewGUI(plugin);
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        // The holder type, not the title, decides whether the inventory is ours; cancelling before
        // any other check stops items moving even for clicks that are later ignored.
        if (!(event.getInventory().getHolder() instanceof ReportGuiHolder holder)) return;
        event.setCancelled(true);
        // Only slots of the menu itself are buttons; clicks in the player's own inventory below do nothing.
        if (!event.getInventory().equals(event.getClickedInventory())) return;

        // getWhoClicked returns a HumanEntity, and the handlers need a Player for messages,
        // teleporting and opening menus.
        if (!(event.getWhoClicked() instanceof Player player)) return;
        ItemStack clicked = event.getCurrentItem();
        // Empty or air slots are not buttons, so they do nothing.
        if (clicked == null || clicked.getType() == Material.AIR) return;

        int slot = event.getSlot();

        switch (holder.getType()) {
            case CATEGORY_SELECT -> handleCategorySelect(player, holder, slot);
            case TICKET_LIST     -> handleTicketList(player, holder, slot);
            case TICKET_DETAIL   -> handleTicketDetail(player, holder, slot);
        }
    }

    // ─────────────────────────────────────────────
    // KATEGORI SEÇİMİ
    // ─────────────────────────────────────────────

    private void handleCategorySelect(Player player, ReportGuiHolder holder, int slot) {
        UUID targetUUID = holder.getTargetUUID();
        // Bukkit.getPlayer gives null for players not online, so the target must be online when
        // the category is clicked, not just when the menu opened.
        Player target = Bukkit.getPlayer(targetUUID);

        if (target == null || !target.isOnline()) {
            plugin.getLanguageManager().send(player, "report-player-not-found");
            player.closeInventory();
            return;
        }

        // Kategoriyi slot'tan çöz
        String categoryId = resolveCategoryFromSlot(slot);
        // Slots outside the category range, such as decoration, resolve to null and create no
        // ticket.
        if (categoryId == null) return;

        // Rapor oluştur
        ReportTicket ticket = plugin.getReportManager().createTicket(player, target, categoryId);
        plugin.getReportManager().setCooldown(player.getUniqueId());

        // Oyuncuya mesaj
        player.closeInventory();
        plugin.getLanguageManager().send(player, "report-sent",
                "id", String.valueOf(ticket.getId()));

        // Staff'a bildirim
        notifyStaff(ticket);

        // Discord
        plugin.getDiscordWebhookManager().sendReportLog(ticket);
    }

    private String resolveCategoryFromSlot(int slot) {
        // Config'den kategori listesini al — slot sırasıyla
        List<Map<?, ?>> categories = plugin.getConfig().getMapList("categories");
        // İlk kategori 11. slotta, sonrakiler ardışık
        int slotStart = 11;
        // The order of the config list sets the slot mapping. With three categories, slot 11 gives
        // index 0 and slot 13 gives index 2, while slot 14 (index 3) and slot 10 (index -1) return
        // null.
        int index = slot - slotStart;
        if (index < 0 || index >= categories.size()) return null;
        Map<?, ?> cat = categories.get(index);
        return String.valueOf(cat.get("id"));
    }

    private void notifyStaff(ReportTicket ticket) {
        // The category label is looked up once under the key "category-" plus the id, then reused
        // for every recipient.
        String typeName = plugin.getLanguageManager().getRawNoPrefix(
                "category-" + ticket.getCategory());
        for (Player online : Bukkit.getOnlinePlayers()) {
            if (online.hasPermission("reporthub.staff")) {
                plugin.getLanguageManager().send(online, "staff-new-report",
                        "id", String.valueOf(ticket.getId()),
                        "reporter", ticket.getReporterName(),
                        "target", ticket.getTargetName(),
                        "category", typeName);
            }
        }
    }

    // ─────────────────────────────────────────────
    // TİCKET LİSTESİ
    // ─────────────────────────────────────────────

    private void handleTicketList(Player player, ReportGuiHolder holder, int slot) {
        int rows       = plugin.getConfig().getInt("gui.rows", 6);
        int totalSlots = rows * 9;
        int currentPage = holder.getPage();

        // With the default 6 rows there are 54 slots, so slot 48 is previous and slot 50 is next.
        // Previous is clamped at page 0; next is not bounded here.
        if (slot == totalSlots - 6) {
            ticketListGUI.open(player, Math.max(currentPage - 1, 0));
            return;
        }
        if (slot == totalSlots - 4) {
            ticketListGUI.open(player, currentPage + 1);
            return;
        }
        // Ticket tıklandı
        List<ReportTicket> tickets = plugin.getReportManager().getOpenTickets();
        int itemsPerPage = plugin.getConfig().getInt("gui.items-per-page", 45);
        // The index is taken from the open tickets at click time. For example, page 1 with 45 per
        // page and slot 3 gives index 48, and it is ignored if fewer tickets exist.
        int idx = currentPage * itemsPerPage + slot;
        if (idx < 0 || idx >= tickets.size()) return;

        ReportTicket ticket = tickets.get(idx);
        ticketDetailGUI.open(player, ticket);
    }

    // ─────────────────────────────────────────────
    // TİCKET DETAY
    // ─────────────────────────────────────────────

    private void handleTicketDetail(Player player, ReportGuiHolder holder, int slot) {
        // The ticket is fetched again by id on each click, so a ticket closed meanwhile closes the
        // menu instead of acting on old data.
        ReportTicket ticket = plugin.getReportManager().getTicket(holder.getTicketId());
        if (ticket == null || ticket.isClosed()) {
            plugin.getLanguageManager().send(player, "ticket-not-found");
            player.closeInventory();
            return;
        }

        OfflinePlayer targetOP = Bukkit.getOfflinePlayer(ticket.getTargetUUID());
        // The online state is read once and shared by the teleport and spectate branches.
        boolean targetOnline = targetOP.isOnline();

        // Slot 10: Işınlan
        if (slot == TicketDetailGUI.SLOT_TELEPORT) {
            if (!targetOnline) {
                plugin.getLanguageManager().send(player, "target-offline-teleport");
                return;
            }
            // getPlayer is not null here because the target was just checked to be online.
            player.teleport(targetOP.getPlayer().getLocation());
            player.closeInventory();
            return;
        }

        // Slot 12: Envanter
        if (slot == TicketDetailGUI.SLOT_INVENTORY) {
            // Unlike teleport and spectate, the inventory view opens even for an offline target.
            inventoryViewGUI.open(player, targetOP);
            return;
        }

        // Slot 14: İzle
        if (slot == TicketDetailGUI.SLOT_SPECTATE) {
            if (!targetOnline) {
                plugin.getLanguageManager().send(player, "target-offline-spectate");
                return;
            }
            plugin.getSpectateManager().startSpectate(player, targetOP.getPlayer());
            plugin.getLanguageManager().send(player, "spectate-start",
                    "target", ticket.getTargetName());
            player.closeInventory();
            return;
        }

        // Slot 16: Banla + Kapat
        if (slot == TicketDetailGUI.SLOT_BAN) {
            // The command runs as the clicking player, so their own permissions apply. The ticket
            // is closed after dispatch whatever the command does.
            String banCmd = plugin.getConfig().getString("ban-command", "ban %player%")
                    .replace("%player%", ticket.getTargetName());
            Bukkit.dispatchCommand(player, banCmd);
            plugin.getReportManager().closeTicket(ticket.getId());
            plugin.getLanguageManager().send(player, "ticket-closed-ban",
                    "id", String.valueOf(ticket.getId()),
                    "target", ticket.getTargetName());
            player.closeInventory();
            return;
        }

        // Slot 24: Yoksay (kapat)
        if (slot == TicketDetailGUI.SLOT_IGNORE) {
            plugin.getReportManager().closeTicket(ticket.getId());
            plugin.getLanguageManager().send(player, "ticket-closed-ignore",
                    "id", String.valueOf(ticket.getId()));
            player.closeInventory();
            return;
        }

        // Slot 20: Listeye geri dön
        if (slot == TicketDetailGUI.SLOT_BACK_TO_LIST) {
            ticketListGUI.open(player, 0);
            return;
        }

        // Slot 22: Al / Bırak
        if (slot == TicketDetailGUI.SLOT_CLAIM) {
            // This toggles the assignment: an assigned ticket is released to null by whoever
            // clicks, otherwise it is assigned to the clicker's name.
            if (ticket.isAssigned()) {
                plugin.getReportManager().setAssignedTo(ticket.getId(), null);
                plugin.getLanguageManager().send(player, "ticket-released",
                        "id", String.valueOf(ticket.getId()));
            } else {
                plugin.getReportManager().setAssignedTo(ticket.getId(), player.getName());
                plugin.getLanguageManager().send(player, "ticket-claimed",
                        "id", String.valueOf(ticket.getId()));
            }
            // The ticket is fetched again so the reopened view shows the new assignee.
            ticketDetailGUI.open(player, plugin.getReportManager().getTicket(ticket.getId()));
            return;
        }

        // Slot 23: Koordinat mesajı
        if (slot == TicketDetailGUI.SLOT_COORDINATES) {
            sendCoordinatesMessage(player, ticket);
        }
    }

    private void sendCoordinatesMessage(Player player, ReportTicket ticket) {
        // %.0f rounds each coordinate to a whole number, so x 12.6 shows as 13.
        String coordStr = String.format("%s, x:%.0f y:%.0f z:%.0f",
                ticket.getWorld(), ticket.getX(), ticket.getY(), ticket.getZ());
        String msg = plugin.getLanguageManager().getRaw("coordinates-message",
                "target", ticket.getTargetName(),
                "coords", coordStr);

        // Legacy & colour codes in the language text are parsed. Clicking copies only the plain
        // coordinate string, not the whole message.
        Component component = LegacyComponentSerializer.legacyAmpersand().deserialize(msg)
                .clickEvent(ClickEvent.copyToClipboard(coordStr))
                .hoverEvent(HoverEvent.showText(
                        plugin.getLanguageManager().getNoPrefix("coordinates-hover")));

        player.sendMessage(component);
    }
}
