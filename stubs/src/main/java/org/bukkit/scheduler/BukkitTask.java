// Stand-in of the Paper server API (not the real server): only what xHub and the console call.
package org.bukkit.scheduler;

public interface BukkitTask {
    void cancel();
}
