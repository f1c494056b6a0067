// Stand-in of the Paper server API (not the real server): only what xHub and the console call.
package org.bukkit.inventory;

/** The 36 slots of a player, slots 0 to 8 being the hotbar, and the helmet. */
public class PlayerInventory extends Inventory {
    private ItemStack helmet;
    private int heldSlot;

    public PlayerInventory() { super(36, "Inventory"); }

    public void setHelmet(ItemStack item) { helmet = item; }
    public ItemStack getHelmet() { return helmet; }

    public void setArmorContents(ItemStack[] items) { helmet = items == null || items.length < 4 ? null : items[3]; }

    public int getHeldItemSlot() { return heldSlot; }
    public void setHeldItemSlot(int slot) { heldSlot = slot; }
    public ItemStack getItemInMainHand() { return getItem(heldSlot); }
}
