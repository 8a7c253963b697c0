/*
 * Switches an admin into spectator mode attached to a target player, remembering the admin's prior
 * game mode and location in two maps keyed by UUID, and restores both on stop. isSpectating stays
 * true while saved state exists for the admin.
 */
package com.yourname.reporthub.managers;

import com.yourname.reporthub.ReportHub;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.entity.Player;

public class SpectateManager {

    private final ReportHub plugin;
    private final Map<UUID, GameMode> previousGameMode = new HashMap<>();
    private final Map<UUID, Location> previousLocation = new HashMap<>();

    public SpectateManager(ReportHub plugin) {
        this.plugin = plugin;
    }

    public boolean isSpectating(Player admin) {
        return previousGameMode.containsKey(admin.getUniqueId());
    }

    public void startSpectate(Player admin, Player target) {
        // State is saved before the mode and position change; otherwise stop would restore
        // spectator mode and the target's spot.
        previousGameMode.put(admin.getUniqueId(), admin.getGameMode());
        previousLocation.put(admin.getUniqueId(), admin.getLocation());

        admin.setGameMode(GameMode.SPECTATOR);
        admin.teleport(target.getLocation());
        admin.setSpectatorTarget(target);
    }

    public void stopSpectate(Player admin) {
        UUID uuid = admin.getUniqueId();

        admin.setSpectatorTarget(null);

        // Removing the saved state makes isSpectating false afterwards; for an admin who was not
        // spectating both values are null and only the camera is detached.
        GameMode previous = previousGameMode.remove(uuid);
        Location location = previousLocation.remove(uuid);

        if (previous != null) {
            admin.setGameMode(previous);
        }
        if (location != null) {
            admin.teleport(location);
        }
    }
}
