// Stand-in of the Paper server API (not the real server): only what xHub and the console call.
package org.bukkit.event;

/** Holds the cancelled flag that the Cancellable events expose. */
public abstract class Event {
    private boolean cancelled;

    public boolean isCancelled() { return cancelled; }

    public void setCancelled(boolean cancel) { cancelled = cancel; }
}
