// Stand-in of the Paper server API (not the real server): only what xHub and the console call.
package org.bukkit.inventory;

import java.util.HashMap;

public class Inventory {
    private final ItemStack[] contents;
    private final String title;

    public Inventory(int size, String title) {
        this.contents = new ItemStack[size];
        this.title = title;
    }

    public String getTitle() { return title; }
    public int getSize() { return contents.length; }
    public ItemStack getItem(int slot) { return contents[slot]; }

    /** Throws for a slot outside the inventory, as the server does. */
    public void setItem(int slot, ItemStack item) { contents[slot] = item; }

    public void clear() { java.util.Arrays.fill(contents, null); }

    /** Fills the first empty slots; what does not fit is handed back by index. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            int slot = java.util.Arrays.asList(contents).indexOf(null);
            if (slot < 0) left.put(i, items[i]);
            else contents[slot] = items[i];
        }
        return left;
    }
}
