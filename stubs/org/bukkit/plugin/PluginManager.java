// Stand-in for the Paper API, written for this project (not Paper's code).
package org.bukkit.plugin;

import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Declares only registerEvents, unlike Paper's.
 */
public interface PluginManager {
    /** Every public @EventHandler method of the listener is called for the events of its parameter's type. */
    void registerEvents(Listener listener, JavaPlugin plugin);
}
