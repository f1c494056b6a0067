/*
 * Loads every .yml file in the plugin's menus folder into a map keyed by lowercase file name,
 * first writing a fixed list of bundled defaults that are missing. openMenu builds a chest
 * inventory from one loaded config, reading the title, size and items per player so placeholders
 * resolve for that player. getConfig hands out the raw config for a given id. loadMenus clears the
 * map first, so calling it again reloads from disk.
 */
package jn.willfrydev.xhub.managers;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import jn.willfrydev.xhub.utils.ColorUtils;
import jn.willfrydev.xhub.xHub;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class MenuManager {

    private final xHub plugin;
    private final Map<String, YamlConfiguration> menuConfigs = new HashMap<>();

    public MenuManager(xHub plugin) {
        this.plugin = plugin;
        loadMenus();
    }

    public void loadMenus() {
        // Cleared first so that files deleted since the last load no longer resolve.
        menuConfigs.clear();
        File menusFolder = new File(plugin.getDataFolder(), "menus");
        if (!menusFolder.exists()) {
            menusFolder.mkdirs();
        }

        // FORZAR CREACION DE TUS ARCHIVOS
        String[] tusMenus = {"selector.yml", "cosmetics.yml", "profile.yml", "sociales.yml", "principal.yml", "lobbys.yml"};
        for(String fileName : tusMenus) {
            File f = new File(menusFolder, fileName);
            if(!f.exists()) {
                try {
                    // With replace set to false, existing files are kept. Failures, such as a
                    // resource missing from the jar, are ignored and that file is simply not
                    // created.
                    plugin.saveResource("menus/" + fileName, false);
                    plugin.getLogger().info("Generado archivo por defecto: " + fileName);
                } catch (Exception ignored) {}
            }
        }

        // The suffix check ignores case. listFiles returns null when the folder cannot be listed,
        // and in that case nothing is loaded.
        File[] files = menusFolder.listFiles((dir, name) -> name.toLowerCase().endsWith(".yml"));
        if (files == null) return;

        for (File file : files) {
            // For example, "Selector.yml" is stored under the id "selector".
            String id = file.getName().replace(".yml", "").toLowerCase();
            try {
                menuConfigs.put(id, YamlConfiguration.loadConfiguration(file));
                plugin.getLogger().info("Menu cargado: " + id);
            } catch (Exception e) {
                plugin.getLogger().severe("Error cargando menu " + id + ": " + e.getMessage());
            }
        }
    }

    public void openMenu(Player player, String menuId) {
        // Lowercased to match the stored ids.
        menuId = menuId.toLowerCase();
        if (!menuConfigs.containsKey(menuId)) {
            player.sendMessage(ColorUtils.colorize("&cEl menú '&f" + menuId + "&c' no existe."));
            // Admins also see the ids that are loaded, to help spot a wrong name.
            if (player.hasPermission("xhub.admin")) {
                player.sendMessage(ColorUtils.colorize("&7Archivos cargados: " + String.join(", ", menuConfigs.keySet())));
            }
            return;
        }

        YamlConfiguration config = menuConfigs.get(menuId);

        // --- LECTURA FLEXIBLE DE PROPIEDADES ---
        // Busca "menu_title" primero, si no, busca "title", si no pone "Menu"
        String titleRaw = config.getString("menu_title", config.getString("title", "Menu"));
        String title = ColorUtils.process(player, titleRaw);

        // Defaults to 27 slots (three rows) when unset.
        int size = config.getInt("size", 27);
        // Sizes that are not a multiple of 9 from 9 to 54 become 27, e.g. 30 or 0 becomes 27.
        if (size % 9 != 0 || size < 9 || size > 54) size = 27;

        Inventory inv = Bukkit.createInventory(null, size, title);

        ConfigurationSection items = config.getConfigurationSection("items");
        if (items != null) {
            for (String key : items.getKeys(false)) {
                ConfigurationSection sec = items.getConfigurationSection(key);
                if (sec == null) continue;

                // A missing slot reads as 0.
                int slot = sec.getInt("slot");

                // For example, slot 27 in a 27-slot menu is out of range, so it is logged and
                // skipped.
                if (slot < 0 || slot >= size) {
                    plugin.getLogger().warning("[xHub] Error en menu '" + menuId + "': El item '" + key + "' intenta usar el Slot " + slot + " pero el menú solo tiene " + size + " slots.");
                    continue;
                }

                String matName = sec.getString("material", "STONE").toUpperCase();
                Material mat = Material.matchMaterial(matName);
                // Unlike the hotbar, an unknown material here falls back to STONE instead of being
                // skipped.
                if (mat == null) mat = Material.STONE;

                ItemStack item = new ItemStack(mat);
                ItemMeta meta = item.getItemMeta();
                if (meta != null) {
                    // display_name takes precedence over name, and "Item" is used when both are
                    // missing.
                    String name = sec.getString("display_name", sec.getString("name", "Item"));
                    meta.setDisplayName(ColorUtils.process(player, name));

                    List<String> lore = sec.getStringList("lore");
                    // Missing lore gives an empty list, so the lore is set to empty.
                    meta.setLore(lore.stream().map(l -> ColorUtils.process(player, l)).collect(Collectors.toList()));

                    if (sec.contains("custom_model_data")) meta.setCustomModelData(sec.getInt("custom_model_data"));
                    // When both keys are present, model_data wins because it is applied last.
                    if (sec.contains("model_data")) meta.setCustomModelData(sec.getInt("model_data"));

                    item.setItemMeta(meta);
                }
                // Items sharing a slot overwrite each other in key order.
                inv.setItem(slot, item);
            }
        }
        player.openInventory(inv);
    }

    /**
     * Ids are not lowercased here, so callers must pass the lowercase id.
     */
    public YamlConfiguration getConfig(String menuId) {
        return menuConfigs.get(menuId);
    }
}
