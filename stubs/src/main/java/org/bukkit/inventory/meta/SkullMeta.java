// Stand-in of the Paper server API (not the real server): only what xHub and the console call.
package org.bukkit.inventory.meta;

import org.bukkit.Material;
import org.bukkit.OfflinePlayer;

public class SkullMeta extends ItemMeta {
    private String owner;

    public SkullMeta(Material type) { super(type); }

    public boolean setOwningPlayer(OfflinePlayer player) {
        owner = player.getName();
        return true;
    }

    @Override
    public String toString() { return super.toString() + " head of " + owner; }
}
