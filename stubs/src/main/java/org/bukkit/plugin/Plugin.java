// Stand-in of the Paper server API (not the real server): only what xHub and the console call.
package org.bukkit.plugin;

public interface Plugin {
    String getName();

    void onEnable();

    void onDisable();
}
