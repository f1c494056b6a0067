// Stand-in of the Paper server API (not the real server): only what xHub and the console call.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.persistence.PersistentDataContainer;

/**
 * A class built straight from a Material in this stub, while on the server ItemMeta is an
 * interface whose instances come from the item factory.
 */
public class ItemMeta implements Cloneable {
    private final Material type;
    private String displayName;
    private List<String> lore;
    private Integer customModelData;
    private boolean unbreakable;
    private PersistentDataContainer data = new PersistentDataContainer();

    public ItemMeta(Material type) { this.type = type; }

    public String getDisplayName() { return displayName; }
    public void setDisplayName(String name) { displayName = name; }
    public List<String> getLore() { return lore == null ? null : new ArrayList<>(lore); }
    public void setLore(List<String> lines) { lore = lines == null ? null : new ArrayList<>(lines); }
    public void setCustomModelData(Integer data) { customModelData = data; }
    public void setUnbreakable(boolean value) { unbreakable = value; }
    public PersistentDataContainer getPersistentDataContainer() { return data; }

    @Override
    public ItemMeta clone() {
        try {
            ItemMeta copy = (ItemMeta) super.clone();
            copy.data = data.copy();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String toString() {
        return "\"" + displayName + "\"" + (lore == null ? "" : " " + lore) + (unbreakable ? " unbreakable" : "")
                + (customModelData == null ? "" : " model " + customModelData) + data;
    }
}
