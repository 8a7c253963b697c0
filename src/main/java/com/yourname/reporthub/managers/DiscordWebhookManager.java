/*
 * Builds a message from the language key discord-report, filled with the ticket's id, both names,
 * the translated category and rounded coordinates. It wraps the message in a JSON body and posts
 * it to the configured webhook. Config values are read on every call, so a change applies to the
 * next ticket. The HTTP request runs in an async scheduler task, and failures or replies of 300
 * and above are only logged.
 */
package com.yourname.reporthub.managers;

import com.yourname.reporthub.ReportHub;
import com.yourname.reporthub.models.ReportTicket;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.nio.charset.StandardCharsets;

/**
 * Invia ogni nuovo ticket al webhook Discord di config.yml (discord.enabled, discord.webhook-url),
 * fuori dal thread principale.
 */
public class DiscordWebhookManager {

    private final ReportHub plugin;

    public DiscordWebhookManager(ReportHub plugin) {
        this.plugin = plugin;
    }

    public void sendReportLog(ReportTicket ticket) {
        String url = plugin.getConfig().getString("discord.webhook-url", "");
        // Both conditions must hold: sending must be enabled and the URL must not be blank.
        // Otherwise nothing is built or sent.
        if (!plugin.getConfig().getBoolean("discord.enabled", false) || url.isBlank()) return;

        // %.0f rounds each coordinate to a whole number, e.g. -7.0 prints as -7, giving "world,
        // x:3 y:64 z:-7" in the test.
        String coords = String.format("%s, x:%.0f y:%.0f z:%.0f",
                ticket.getWorld(), ticket.getX(), ticket.getY(), ticket.getZ());
        // The category is translated through the key category-<name>, so a ticket stored as
        // griefing shows Griefing.
        String content = plugin.getLanguageManager().getRawNoPrefix("discord-report",
                "id", String.valueOf(ticket.getId()),
                "reporter", ticket.getReporterName(),
                "target", ticket.getTargetName(),
                "category", plugin.getLanguageManager().getRawNoPrefix("category-" + ticket.getCategory()),
                "coords", coords);
        // Only content needs escaping, because the username is a fixed literal.
        String json = "{\"username\":\"ReportHub\",\"content\":\"" + escape(content) + "\"}";

        // The JSON is built on the calling thread; only the network call moves off it.
        plugin.getServer().getScheduler().runTaskAsynchronously(plugin, () -> post(url, json));
    }

    private void post(String url, String json) {
        try {
            HttpURLConnection connection = (HttpURLConnection) URI.create(url).toURL().openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            // Codes of 300 and above are logged. The 204 that the test server returns passes
            // silently.
            if (code >= 300) plugin.getLogger().warning("Webhook Discord: risposta HTTP " + code);
        } catch (IOException | IllegalArgumentException e) {
            plugin.getLogger().warning("Webhook Discord non inviato: " + e.getMessage());
        }
    }

    private static String escape(String text) {
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            switch (c) {
                case '"' -> sb.append("\\\"");
                case '\\' -> sb.append("\\\\");
                case '\n' -> sb.append("\\n");
                default -> sb.append(c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
            }
        }
        return sb.toString();
    }
}
