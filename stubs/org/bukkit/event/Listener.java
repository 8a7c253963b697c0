// Stand-in for the Paper API, written for this project (not Paper's code).
package org.bukkit.event;

public interface Listener {
}
