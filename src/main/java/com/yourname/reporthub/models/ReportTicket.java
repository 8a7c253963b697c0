/*
 * Holds one report: who reported, who was reported, the category key, the target's world and
 * coordinates, and a timestamp. All of these are final. Only the closed flag and the assignee can
 * change after creation, through their setters.
 */
package com.yourname.reporthub.models;

import java.util.UUID;

/**
 * Un ticket di segnalazione: chi segnala, chi è segnalato, la categoria, dove si trovava il
 * bersaglio e quando. Solo lo stato chiuso e l'assegnazione cambiano dopo la creazione.
 */
public class ReportTicket {

    private final int id;
    private final UUID reporterUUID;
    /**
     * Names are kept beside the UUIDs so that messages and the webhook can show them without a
     * lookup.
     */
    private final String reporterName;
    private final UUID targetUUID;
    private final String targetName;
    /**
     * This is a category key such as griefing, not the translated label; the label is looked up
     * under category-<key>.
     */
    private final String category;
    private final String world;
    private final double x;
    private final double y;
    private final double z;
    private final long timestamp;
    private boolean closed;
    private String assignedTo;

    public ReportTicket(int id, UUID reporterUUID, String reporterName, UUID targetUUID, String targetName,
                        String category, String world, double x, double y, double z, long timestamp,
                        boolean closed, String assignedTo) {
        this.id = id;
        this.reporterUUID = reporterUUID;
        this.reporterName = reporterName;
        this.targetUUID = targetUUID;
        this.targetName = targetName;
        this.category = category;
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
        this.timestamp = timestamp;
        this.closed = closed;
        this.assignedTo = assignedTo;
    }

    public int getId() { return id; }
    public UUID getReporterUUID() { return reporterUUID; }
    public String getReporterName() { return reporterName; }
    public UUID getTargetUUID() { return targetUUID; }
    public String getTargetName() { return targetName; }
    public String getCategory() { return category; }
    public String getWorld() { return world; }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public long getTimestamp() { return timestamp; }
    public boolean isClosed() { return closed; }
    public void setClosed(boolean closed) { this.closed = closed; }
    public String getAssignedTo() { return assignedTo; }
    /**
     * Passing null unassigns the ticket, because isAssigned checks only for null.
     */
    public void setAssignedTo(String assignedTo) { this.assignedTo = assignedTo; }
    // null means nobody has claimed the ticket.
    public boolean isAssigned() { return assignedTo != null; }
}
