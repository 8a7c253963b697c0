/*
 * On every quit, asks the spectate manager whether the leaving player is spectating. If so,
 * spectating is stopped while the player object is still available, so nothing kept for that
 * player is left active after they leave.
 */
package com.yourname.reporthub.listeners;

import com.yourname.reporthub.ReportHub;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * Chi esce mentre osserva un giocatore torna alla modalità e alla posizione di prima.
 */
public class PlayerQuitListener implements Listener {

    private final ReportHub plugin;

    public PlayerQuitListener(ReportHub plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        if (plugin.getSpectateManager().isSpectating(event.getPlayer())) {
            plugin.getSpectateManager().stopSpectate(event.getPlayer());
        }
    }
}
