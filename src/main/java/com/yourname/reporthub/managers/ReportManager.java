/*
 * Keeps report tickets in an in-memory map keyed by id and mirrors them to reports.yml in the
 * plugin's data folder. The constructor loads the file once. Each method that changes a ticket
 * (create, assign, close) then rewrites every ticket plus the next-id counter and saves the whole
 * file. Cleanup removes old closed tickets from both the map and the YAML tree before saving.
 * Per-reporter cooldown timestamps are held only in memory and are never written to the file.
 */
package com.yourname.reporthub.managers;

import com.yourname.reporthub.ReportHub;
import com.yourname.reporthub.models.ReportTicket;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class ReportManager {

    private final ReportHub plugin;
    private final File dataFile;
    /**
     * Loaded YAML tree that stays in memory between saves; saves only set keys, so a ticket
     * section stays in the file until its path is explicitly set to null.
     */
    private YamlConfiguration data;

    private final Map<Integer, ReportTicket> tickets = new HashMap<>();
    /**
     * Next id to hand out, read from next-id (default 1) and saved with every change so ids keep
     * increasing across restarts.
     */
    private int nextId;

    // Cooldown in memoria: reporterUUID -> timestamp dell'ultimo report
    private final Map<UUID, Long> reportCooldowns = new HashMap<>();

    public ReportManager(ReportHub plugin) {
        this.plugin = plugin;
        this.dataFile = new File(plugin.getDataFolder(), "reports.yml");
        // Loading runs in the constructor, so tickets are in the map as soon as the manager
        // exists.
        loadData();
    }

    private void loadData() {
        // If the file is missing, the folders and an empty file are created; a creation failure is
        // only logged and loading still goes ahead.
        if (!dataFile.exists()) {
            try {
                dataFile.getParentFile().mkdirs();
                dataFile.createNewFile();
            } catch (IOException e) {
                plugin.getLogger().severe("Impossibile creare reports.yml: " + e.getMessage());
            }
        }
        data = YamlConfiguration.loadConfiguration(dataFile);
        nextId = data.getInt("next-id", 1);

        if (data.contains("tickets")) {
            // Each child key under tickets is the ticket id as text, e.g. key "12" becomes id 12
            // with its fields read from tickets.12.
            for (String key : data.getConfigurationSection("tickets").getKeys(false)) {
                String path = "tickets." + key;
                int id = Integer.parseInt(key);

                UUID reporterUUID = UUID.fromString(data.getString(path + ".reporter-uuid"));
                String reporterName = data.getString(path + ".reporter-name");
                UUID targetUUID = UUID.fromString(data.getString(path + ".target-uuid"));
                String targetName = data.getString(path + ".target-name");
                String category = data.getString(path + ".category");
                String world = data.getString(path + ".world");
                double x = data.getDouble(path + ".x");
                double y = data.getDouble(path + ".y");
                double z = data.getDouble(path + ".z");
                long timestamp = data.getLong(path + ".timestamp");
                // A missing closed flag defaults to open and a missing assignee to null, so
                // entries without these fields still load.
                boolean closed = data.getBoolean(path + ".closed", false);
                String assignedTo = data.getString(path + ".assigned-to", null);

                ReportTicket ticket = new ReportTicket(id, reporterUUID, reporterName, targetUUID,
                        targetName, category, world, x, y, z, timestamp, closed, assignedTo);
                tickets.put(id, ticket);
            }
        }
    }

    private void saveData() {
        // Every ticket is rewritten on each save, so the cost grows with the number of tickets
        // kept.
        data.set("next-id", nextId);
        for (ReportTicket t : tickets.values()) {
            String path = "tickets." + t.getId();
            data.set(path + ".reporter-uuid", t.getReporterUUID().toString());
            data.set(path + ".reporter-name", t.getReporterName());
            data.set(path + ".target-uuid", t.getTargetUUID().toString());
            data.set(path + ".target-name", t.getTargetName());
            data.set(path + ".category", t.getCategory());
            data.set(path + ".world", t.getWorld());
            data.set(path + ".x", t.getX());
            data.set(path + ".y", t.getY());
            data.set(path + ".z", t.getZ());
            data.set(path + ".timestamp", t.getTimestamp());
            data.set(path + ".closed", t.isClosed());
            // A null assignee removes the assigned-to key from the tree instead of storing a
            // value.
            data.set(path + ".assigned-to", t.getAssignedTo());
        }
        try {
            data.save(dataFile);
        } catch (IOException e) {
            plugin.getLogger().severe("Impossibile salvare reports.yml: " + e.getMessage());
        }
    }

    public ReportTicket createTicket(Player reporter, Player target, String category) {
        // Post-increment: with nextId 5 the ticket gets id 5 and the counter becomes 6, which the
        // save below persists.
        int id = nextId++;
        // World and coordinates come from the target's position at report time; the ticket starts
        // open with no assignee.
        ReportTicket ticket = new ReportTicket(
                id,
                reporter.getUniqueId(),
                reporter.getName(),
                target.getUniqueId(),
                target.getName(),
                category,
                target.getWorld().getName(),
                target.getLocation().getX(),
                target.getLocation().getY(),
                target.getLocation().getZ(),
                System.currentTimeMillis(),
                false,
                null
        );
        tickets.put(id, ticket);
        saveData();
        return ticket;
    }

    /**
     * An unknown id is ignored and the file is not written; closeTicket behaves the same way.
     */
    public void setAssignedTo(int ticketId, String adminName) {
        ReportTicket ticket = tickets.get(ticketId);
        if (ticket != null) {
            ticket.setAssignedTo(adminName);
            saveData();
        }
    }

    public ReportTicket getTicket(int id) {
        return tickets.get(id);
    }

    /**
     * Returns a new list, so callers can reorder it without touching the map, though the ticket
     * objects are shared; e.g. open ids 2, 7, 5 come back as 7, 5, 2.
     */
    public List<ReportTicket> getOpenTickets() {
        List<ReportTicket> open = new ArrayList<>();
        for (ReportTicket t : tickets.values()) {
            if (!t.isClosed()) open.add(t);
        }
        // Ordina da id decrescente (piu' recenti prima)
        open.sort((a, b) -> Integer.compare(b.getId(), a.getId()));
        return open;
    }

    public void closeTicket(int id) {
        ReportTicket ticket = tickets.get(id);
        if (ticket != null) {
            ticket.setClosed(true);
            saveData();
        }
    }

    public int cleanupClosedTickets() {
        // Cleanup is off unless enabled in the config; when off it returns 0 and changes nothing.
        if (!plugin.getConfig().getBoolean("auto-cleanup.enabled", false)) return 0;

        int days = plugin.getConfig().getInt("auto-cleanup.delete-closed-after-days", 30);
        // The cast to long comes before multiplying because 30 days is 2,592,000,000 ms, beyond
        // int's range. Age is measured from the ticket's creation timestamp, not from when it was
        // closed.
        long cutoff = System.currentTimeMillis() - ((long) days * 24 * 60 * 60 * 1000);
        // Ids are collected first and removed afterwards, because removing from the map while
        // iterating its values would throw ConcurrentModificationException.
        List<Integer> toRemove = new ArrayList<>();

        for (ReportTicket t : tickets.values()) {
            if (t.isClosed() && t.getTimestamp() < cutoff) {
                toRemove.add(t.getId());
            }
        }
        for (int id : toRemove) {
            tickets.remove(id);
            // Setting the path to null drops the section from the YAML tree; without it the
            // removed ticket would stay in the file.
            data.set("tickets." + id, null);
        }
        // Saves directly rather than through saveData, and only when something was removed;
        // next-id is left unchanged, so removed ids are not handed out again.
        if (!toRemove.isEmpty()) {
            try {
                data.save(dataFile);
            } catch (IOException e) {
                plugin.getLogger().severe("Impossibile salvare reports.yml dopo la pulizia: " + e.getMessage());
            }
        }
        return toRemove.size();
    }

    public long getRemainingCooldown(UUID reporterUUID) {
        // A reporter with no recorded report has no cooldown.
        if (!reportCooldowns.containsKey(reporterUUID)) return 0;
        int cooldownSeconds = plugin.getConfig().getInt("report-cooldown", 60);
        // Elapsed time is in whole seconds, rounded down: with report-cooldown 60 and 45,900 ms
        // since the last report, elapsed is 45 and 15 is returned; once elapsed passes the
        // cooldown the result stays at 0.
        long elapsed = (System.currentTimeMillis() - reportCooldowns.get(reporterUUID)) / 1000;
        return Math.max(cooldownSeconds - elapsed, 0);
    }

    /**
     * Stores the current time as the reporter's last report; nothing in this class calls it, so
     * callers must invoke it once a report is accepted.
     */
    public void setCooldown(UUID reporterUUID) {
        reportCooldowns.put(reporterUUID, System.currentTimeMillis());
    }
}
