// Stand-in of the Paper server API (not the real server): only what xHub and the console call.
package org.bukkit;

import org.bukkit.plugin.Plugin;

public final class NamespacedKey {
    private final String key;

    public NamespacedKey(Plugin plugin, String key) {
        this.key = plugin.getName().toLowerCase() + ":" + key.toLowerCase();
    }

    @Override
    public boolean equals(Object o) { return o instanceof NamespacedKey k && k.key.equals(key); }

    @Override
    public int hashCode() { return key.hashCode(); }

    @Override
    public String toString() { return key; }
}
