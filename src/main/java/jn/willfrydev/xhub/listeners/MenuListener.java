/*
 * Turns clicks in configured menu inventories into actions. On every click it rescans each .yml
 * file in the menus folder, skipping profile.yml, and compares the open view's title with each
 * file's colour-processed title. When the titles match, the click is cancelled. A click on a
 * non-empty top-inventory slot whose number matches an item's slot value then gathers that item's
 * action lists and hands them to executeActions. Menu files are read from disk on each click, so
 * edits to them take effect on the next click.
 */
package jn.willfrydev.xhub.listeners;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jn.willfrydev.xhub.utils.ColorUtils;
import jn.willfrydev.xhub.xHub;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;

public class MenuListener implements Listener {

    private final xHub plugin;

    public MenuListener(xHub plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onMenuClick(InventoryClickEvent event) {
        // The pattern match binds the player, and clicks by any other kind of entity are ignored.
        if (!(event.getWhoClicked() instanceof Player player)) return;
        if (event.getView().getTitle() == null) return;

        String title = event.getView().getTitle();
        // This is the index inside the clicked inventory, and it is compared directly with config
        // slot numbers once the click is known to be in the top inventory.
        int slot = event.getSlot();

        // Buscamos en toda la carpeta de menús para ver cuál coincide
        File menusFolder = new File(plugin.getDataFolder(), "menus");
        // listFiles returns null when the folder is missing or cannot be read, and that case ends
        // the handler below.
        File[] files = menusFolder.listFiles((dir, name) -> name.endsWith(".yml"));
        
        if (files == null) return;

        for (File file : files) {
            // profile.yml is the /perfil menu, whose clicks ProfileManager handles.
            if (file.getName().equals("profile.yml")) continue;
            YamlConfiguration config = YamlConfiguration.loadConfiguration(file);
            // menu_title takes precedence, with title as the fallback and an empty default after
            // that.
            String rawTitle = config.getString("menu_title", config.getString("title", ""));
            // The title is processed for the clicking player, so titles with player-dependent
            // placeholders match only that player's rendering.
            String configTitle = ColorUtils.process(player,rawTitle);

            // Equality is exact, so any colour-code difference prevents a match. If no item
            // matches the slot, the scan goes on to later files with the same title.
            if (title.equals(configTitle)) {
                
                // 1. CANCELAMOS EL ROBO DE ITEMS DENTRO DEL MENÚ
                event.setCancelled(true);
                // Solo clics dentro del menú, no en el inventario del jugador
                if (event.getClickedInventory() != event.getView().getTopInventory()) return;
                // Un hueco vacío del menú queda bloqueado, pero no ejecuta nada
                if (event.getCurrentItem() == null) return;
                
                ConfigurationSection items = config.getConfigurationSection("items");
                if (items == null) continue;

                // 2. MOTOR DE EJECUCIÓN DE COMANDOS
                for (String key : items.getKeys(false)) {
                    // getInt yields 0 for a missing slot key, so an item with no slot answers
                    // clicks on slot 0.
                    if (items.getInt(key + ".slot") == slot) {
                        
                        // Juntamos todas las acciones posibles de tu YML
                        List<String> actions = new ArrayList<>();
                        // Actions are gathered in this order. For example, a left click on an item
                        // with actions [close] and left_click_commands [player] spawn builds
                        // [close, [player] spawn].
                        if (items.contains(key + ".actions")) actions.addAll(items.getStringList(key + ".actions"));
                        if (event.isLeftClick() && items.contains(key + ".left_click_commands")) actions.addAll(items.getStringList(key + ".left_click_commands"));
                        if (event.isRightClick() && items.contains(key + ".right_click_commands")) actions.addAll(items.getStringList(key + ".right_click_commands"));

                        executeActions(player, actions);
                        // Only the first item whose slot matches runs; later items with the same
                        // slot are never reached.
                        return;
                    }
                }
            }
        }
    }

    /**
     * Each entry is matched by its prefix, and entries with no known prefix are skipped without
     * notice. The [player] and [console] prefixes ignore case and substitute %player_name%, while
     * [CMD] and [MESSAGE] are case-sensitive.
     */
    private void executeActions(Player p, List<String> actions) {
        for (String action : actions) {
            if (action.equalsIgnoreCase("[close]")) {
                p.closeInventory();
            } 
            else if (action.toLowerCase().startsWith("[player] ")) {
                // 9 is the length of "[player] " including its trailing space.
                String cmd = action.substring(9).replace("%player_name%", p.getName());
                p.performCommand(cmd);
            } 
            else if (action.toLowerCase().startsWith("[console] ")) {
                // 10 is the length of "[console] " including its trailing space.
                String cmd = action.substring(10).replace("%player_name%", p.getName());
                Bukkit.dispatchCommand(Bukkit.getConsoleSender(), cmd);
            } 
            else if (action.startsWith("[CMD] ")) {
                // replace strips every occurrence of "[CMD] ", not only the prefix, and no
                // %player_name% substitution happens here.
                p.performCommand(action.replace("[CMD] ", ""));
            }
            else if (action.startsWith("[MESSAGE] ")) {
                p.sendMessage(ColorUtils.process(p,action.replace("[MESSAGE] ", "")));
            }
        }
    }
}
