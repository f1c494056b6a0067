/*
 * Builds a player's hotbar from the "hotbar" section of hotbar.yml and runs the action tied to
 * each configured slot on right-click, while blocking inventory clicks and item drops for everyone
 * except admins in creative. giveItems empties the inventory and places one item per section under
 * hotbar.items, choosing between hider-show and hider-hide from the visibility manager's state.
 * onInteract matches the held slot against the same sections' slot values, then either toggles
 * visibility and rebuilds the hotbar or runs the section's command. A fishing rod tagged with
 * hookKey is let through uncancelled, so its normal use goes ahead.
 */
package jn.willfrydev.xhub.managers;

import java.util.ArrayList;
import java.util.List;

import jn.willfrydev.xhub.utils.ColorUtils;
import jn.willfrydev.xhub.xHub;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.persistence.PersistentDataType;

public class HotbarManager implements Listener {

    private final xHub plugin;
    /**
     * Tag set only on rods built from the GRAPPLING_HOOK material, so onInteract can tell them
     * apart from plain fishing rods.
     */
    private final NamespacedKey hookKey;

    public HotbarManager(xHub plugin) {
        this.plugin = plugin;
        this.hookKey = new NamespacedKey(plugin, "xplugins_grappling_hook");
    }

    public void giveItems(Player player) {
        FileConfiguration config = plugin.getConfigManager().getFile("hotbar.yml");
        if (config == null) return;

        ConfigurationSection hotbarSection = config.getConfigurationSection("hotbar");
        // A missing "enabled" value counts as true.
        if (hotbarSection == null || !hotbarSection.getBoolean("enabled", true)) return;
        
        ConfigurationSection itemsSection = hotbarSection.getConfigurationSection("items");
        if (itemsSection == null) return;

        // Runs before any item is built, so the inventory is emptied even if every item later
        // fails.
        player.getInventory().clear();

        boolean isHidden = false;
        if (plugin.getVisibilityManager() != null) {
            isHidden = plugin.getVisibilityManager().isHiding(player);
        }

        // When the player is hiding, hider-show is skipped and hider-hide is given; when not
        // hiding, the reverse. Every other key is always given.
        for (String key : itemsSection.getKeys(false)) {
            // Solo se entrega el item del hider que corresponde al estado actual
            boolean keyIsShow = key.equalsIgnoreCase("hider-show");
            boolean keyIsHide = key.equalsIgnoreCase("hider-hide");
            
            if ((isHidden && keyIsShow) || (!isHidden && keyIsHide)) {
                continue;
            }

            ConfigurationSection itemSec = itemsSection.getConfigurationSection(key);
            if (itemSec == null) continue;

            try {
                // A missing material falls back to STONE. A name that does not match a material
                // gives null and is skipped below, with no warning.
                String matStr = itemSec.getString("material", "STONE").toUpperCase();
                Material material;
                boolean isGrapplingHook = false;

                // GRAPPLING_HOOK is not a material name; it becomes a fishing rod carrying the
                // hook tag.
                if (matStr.equals("GRAPPLING_HOOK")) {
                    material = Material.FISHING_ROD;
                    isGrapplingHook = true;
                } else {
                    material = Material.matchMaterial(matStr);
                }

                if (material == null) continue;

                ItemStack item = new ItemStack(material);
                ItemMeta meta = item.getItemMeta();

                if (meta != null) {
                    // A missing name sets an empty display name.
                    meta.setDisplayName(ColorUtils.process(player, itemSec.getString("name", "")));

                    List<String> rawLore = itemSec.getStringList("lore");
                    if (rawLore != null && !rawLore.isEmpty()) {
                        List<String> finalLore = new ArrayList<>();
                        for (String line : rawLore) {
                            finalLore.add(ColorUtils.process(player, line));
                        }
                        meta.setLore(finalLore);
                    }

                    if (isGrapplingHook) {
                        // onInteract checks only whether the key is present, not the stored byte.
                        meta.getPersistentDataContainer().set(hookKey, PersistentDataType.BYTE, (byte) 1);
                        meta.setUnbreakable(true);
                    } else if (material == Material.PLAYER_HEAD && meta instanceof SkullMeta) {
                        ((SkullMeta) meta).setOwningPlayer(player);
                    }

                    item.setItemMeta(meta);
                }

                // The slot defaults to 0. Two sections with the same slot overwrite each other,
                // and the later key wins.
                player.getInventory().setItem(itemSec.getInt("slot", 0), item);
            } catch (Exception e) {
                // Any exception skips only this item; the other keys are still processed.
                plugin.getLogger().warning("Error cargando item " + key);
            }
        }
        player.updateInventory();
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onInteract(PlayerInteractEvent e) {
        // Only right-clicks reach the slot actions.
        if (e.getAction() != Action.RIGHT_CLICK_AIR && e.getAction() != Action.RIGHT_CLICK_BLOCK) return;
        if (e.getItem() == null || e.getItem().getType() == Material.AIR) return;

        Player player = e.getPlayer();

        FileConfiguration config = plugin.getConfigManager().getFile("hotbar.yml");
        if (config == null) return;

        ConfigurationSection itemsSection = config.getConfigurationSection("hotbar.items");
        if (itemsSection == null) return;

        int heldSlot = player.getInventory().getHeldItemSlot();

        for (String key : itemsSection.getKeys(false)) {
            // Matching is by held slot, not by the item itself, so whatever sits in a configured
            // slot triggers that section. A section without a slot reads as 0.
            if (heldSlot == itemsSection.getInt(key + ".slot")) {
                
                ItemStack item = e.getItem();
                if (item.getType() == Material.FISHING_ROD && item.hasItemMeta()) {
                     // Returning before cancelling lets the rod's normal use go ahead.
                     if (item.getItemMeta().getPersistentDataContainer().has(hookKey, PersistentDataType.BYTE)) {
                         return; 
                     }
                }

                // Cancelled before the action runs, so the item's default use never happens.
                e.setCancelled(true);

                // Accion especial del hider
                if (key.startsWith("hider-")) {
                    if (plugin.getVisibilityManager() != null) {
                        plugin.getVisibilityManager().toggle(player);
                        giveItems(player); // Refrescar items
                    }
                    return;
                }

                String command = itemsSection.getString(key + ".command");
                if (command != null && !command.isEmpty()) {
                    // Placeholders are processed before the prefix checks. replace removes every
                    // occurrence of the prefix; for example "[player] spawn" runs "spawn" as the
                    // player.
                    String processed = ColorUtils.process(player, command);

                    if (processed.startsWith("[player] ")) {
                        player.performCommand(processed.replace("[player] ", ""));
                    } else if (processed.startsWith("[console] ")) {
                        plugin.getServer().dispatchCommand(plugin.getServer().getConsoleSender(), processed.replace("[console] ", ""));
                    } else if (processed.startsWith("[message] ")) {
                        player.sendMessage(ColorUtils.process(player, processed.replace("[message] ", "")));
                    } else {
                        // With no prefix, a leading slash is dropped, so "/menu" runs "menu" as
                        // the player.
                        if (processed.startsWith("/")) processed = processed.substring(1);
                        player.performCommand(processed);
                    }
                }
                // Only the first matching section in key order acts.
                break;
            }
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onInventoryClick(InventoryClickEvent e) {
        if (e.getWhoClicked() instanceof Player player) {
            // Admins in creative mode are exempt and can move items freely.
            if (player.hasPermission("xhub.admin") && player.getGameMode() == GameMode.CREATIVE) return;
            e.setCancelled(true);
        }
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onDrop(PlayerDropItemEvent e) {
        if (e.getPlayer().hasPermission("xhub.admin") && e.getPlayer().getGameMode() == GameMode.CREATIVE) return;
        e.setCancelled(true);
    }
}
