// Stand-in for the Paper API, written for this project (not Paper's code).
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

/**
 * Adds no methods, unlike Paper's HumanEntity.
 */
public interface HumanEntity extends CommandSender {
}
