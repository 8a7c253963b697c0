// Stand-in for the Paper API, written for this project (not Paper's code).
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * Returns no BukkitTask, unlike Paper's.
 */
public interface BukkitScheduler {
    /** Runs on the main thread after delay ticks, then every period ticks. */
    void runTaskTimer(JavaPlugin plugin, Runnable task, long delay, long period);
    /** Runs at once on another thread. */
    void runTaskAsynchronously(JavaPlugin plugin, Runnable task);
}
