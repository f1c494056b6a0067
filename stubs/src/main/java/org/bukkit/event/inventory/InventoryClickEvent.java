// Stand-in of the Paper server API (not the real server): only what xHub and the console call.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

/** A click on a slot of the view: slots below the top size are the top inventory's, the rest the player's. */
public class InventoryClickEvent extends Event implements Cancellable {
    private final HumanEntity who;
    private final InventoryView view;
    private final int rawSlot;
    private final boolean right;

    public InventoryClickEvent(HumanEntity who, InventoryView view, int rawSlot, boolean right) {
        this.who = who;
        this.view = view;
        this.rawSlot = rawSlot;
        this.right = right;
    }

    public HumanEntity getWhoClicked() { return who; }
    public InventoryView getView() { return view; }
    public boolean isLeftClick() { return !right; }
    public boolean isRightClick() { return right; }

    public Inventory getClickedInventory() {
        return rawSlot < view.getTopInventory().getSize() ? view.getTopInventory() : view.getBottomInventory();
    }

    /** The slot inside the clicked inventory. */
    public int getSlot() {
        int top = view.getTopInventory().getSize();
        return rawSlot < top ? rawSlot : rawSlot - top;
    }

    public ItemStack getCurrentItem() {
        Inventory inv = getClickedInventory();
        return getSlot() < inv.getSize() ? inv.getItem(getSlot()) : null;
    }
}
