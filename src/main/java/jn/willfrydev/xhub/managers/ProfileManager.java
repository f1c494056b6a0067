/*
 * Builds and handles a per-player profile menu read from menus/profile.yml, and keeps three
 * in-memory sets of player UUIDs for flight, hidden players and disabled chat. openProfile lays
 * configured items into a chest inventory and fills status placeholders from those sets.
 * onInventoryClick recognises the menu by comparing the view title with the freshly resolved
 * configured title, maps the clicked slot back to its config entry and runs that entry's actions.
 * Actions flip the sets through the toggle methods, and by default the menu is reopened a tick
 * later so the lore shows the new state. Nothing here saves the sets.
 */
package jn.willfrydev.xhub.managers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import jn.willfrydev.xhub.utils.ColorUtils;
import jn.willfrydev.xhub.xHub;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class ProfileManager implements Listener {

    private final xHub plugin;
    /**
     * Replaced as a whole by reloadConfig; both menu building and click handling read it, so they
     * always use the same loaded file.
     */
    private FileConfiguration profileConfig;

    // Estados locales
    private final Set<UUID> flyEnabled = new HashSet<>();
    /**
     * A UUID in here means that player has hidden other players; an empty set means nobody has.
     */
    private final Set<UUID> visibilityDisabled = new HashSet<>();
    /**
     * A UUID in here means chat is off for that player; isChatVisible returns the inverse of
     * membership.
     */
    private final Set<UUID> chatDisabled = new HashSet<>();

    public ProfileManager(xHub plugin) {
        this.plugin = plugin;
        // The config is loaded here, before xHub registers this listener, because click handling
        // reads profileConfig.
        reloadConfig();
    }

    public void reloadConfig() {
        File file = new File(plugin.getDataFolder(), "menus/profile.yml");
        // The bundled default is copied only when no file exists, so an edited file on disk is
        // never overwritten.
        if (!file.exists()) plugin.saveResource("menus/profile.yml", false);
        profileConfig = YamlConfiguration.loadConfiguration(file);
    }

    public boolean isChatVisible(Player p) {
        return !chatDisabled.contains(p.getUniqueId());
    }

    public void openProfile(Player player) {
        String title = ColorUtils.process(player, profileConfig.getString("menu_title", "&8Perfil"));
        // Integer division turns the size into rows, so 27 gives 3 rows and 30 also gives 3;
        // anything below 9, including 0 or negative values, or above 6 rows falls back to 3 rows.
        int rows = profileConfig.getInt("size", 27) / 9;
        if (rows < 1 || rows > 6) rows = 3;

        Inventory inv = Bukkit.createInventory(null, rows * 9, title);

        ConfigurationSection items = profileConfig.getConfigurationSection("items");

        if (items != null) {
            for (String key : items.getKeys(false)) {
                ConfigurationSection sec = items.getConfigurationSection(key);
                if (sec == null) continue;

                // Manejo Híbrido de Slots: "slot" (int) o "slots" (list)
                List<Integer> targetSlots = new ArrayList<>();
                // A "slots" list takes precedence over "slot"; with neither key, getInt returns 0
                // and the item goes to slot 0.
                if (sec.contains("slots")) {
                    targetSlots.addAll(sec.getIntegerList("slots"));
                } else {
                    targetSlots.add(sec.getInt("slot"));
                }

                // Crear Item
                String matName = sec.getString("material", "STONE").toUpperCase();
                ItemStack stack;

                // LOGICA DE CABEZA DINAMICA
                if (matName.contains("HEAD")) {
                    stack = new ItemStack(Material.PLAYER_HEAD);
                    SkullMeta meta = (SkullMeta) stack.getItemMeta();
                    if (meta != null) {
                        // Esto asegura que la cabeza sea la del jugador que abre el menú
                        meta.setOwningPlayer(player);
                        stack.setItemMeta(meta);
                    }
                } else {
                    Material mat = Material.matchMaterial(matName);
                    if (mat == null) mat = Material.STONE;
                    stack = new ItemStack(mat);
                }

                ItemMeta meta = stack.getItemMeta();

                // Procesar Nombre y Lore (Reemplazo de placeholders internos)
                if (meta != null) {
                    meta.setDisplayName(ColorUtils.process(player, sec.getString("name", " ")));

                    List<String> lore = sec.getStringList("lore");
                    List<String> processedLore = new ArrayList<>(lore.size());

                    // Pre-calculo de estados para placeholders simples
                    String sFly = flyEnabled.contains(player.getUniqueId()) ? "&aActivado" : "&cDesactivado";
                    String sVis = visibilityDisabled.contains(player.getUniqueId()) ? "&cOcultos" : "&aVisibles";
                    String sChat = chatDisabled.contains(player.getUniqueId()) ? "&cDesactivado" : "&aActivado";

                    for (String line : lore) {
                        // Reemplazos manuales + ColorUtils para el resto
                        String filled = line.replace("%xchat_status%", sChat)
                                .replace("%chat_status%", sChat)
                                .replace("%status_chat%", sChat)
                                .replace("%fly_status%", sFly)
                                .replace("%status_fly%", sFly)
                                .replace("%visibility_status%", sVis)
                                .replace("%status_visibility%", sVis);

                        processedLore.add(ColorUtils.process(player, filled));
                    }
                    meta.setLore(processedLore);
                    stack.setItemMeta(meta);
                }

                // Poner item en todos los slots requeridos
                for (int slot : targetSlots) {
                    // Slots outside the inventory are skipped without error, and the same
                    // ItemStack is placed in every listed slot.
                    if (slot >= 0 && slot < inv.getSize()) {
                        inv.setItem(slot, stack);
                    }
                }
            }
        }
        player.openInventory(inv);
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        if (!(event.getWhoClicked() instanceof Player player)) return;

        // Comparación exacta del título con el de la config
        String viewTitle = event.getView().getTitle();
        // The title is resolved again for the clicking player, so it matches only if ColorUtils
        // returns the same text as when the menu was opened.
        String configTitle = ColorUtils.process(player, profileConfig.getString("menu_title", "&8Perfil"));

        if (!viewTitle.equals(configTitle)) return;

        // The click is cancelled before any further check, so empty slots and the player's own
        // inventory can't move items either while this menu is open.
        event.setCancelled(true);
        if (event.getCurrentItem() == null) return;
        // Solo clics dentro del menú, no en el inventario del jugador
        if (event.getClickedInventory() != event.getView().getTopInventory()) return;

        ConfigurationSection items = profileConfig.getConfigurationSection("items");
        if (items == null) return;

        // getSlot is the index inside the top inventory here, which is the same numbering the
        // config slots use.
        int clickedSlot = event.getSlot();

        // Keys are checked in config order and the first entry claiming the slot is the only one
        // that runs.
        for (String key : items.getKeys(false)) {
            ConfigurationSection sec = items.getConfigurationSection(key);
            if (sec == null) continue;

            boolean isThisItem = false;
            if (sec.contains("slots")) {
                if (sec.getIntegerList("slots").contains(clickedSlot)) isThisItem = true;
            } else {
                if (sec.getInt("slot") == clickedSlot) isThisItem = true;
            }

            if (isThisItem) {
                // EJECUTAR ACCIONES
                List<String> actions = new ArrayList<>(sec.getStringList("actions"));
                // Soporte para "command"
                if (sec.contains("command")) {
                    actions.add(sec.getString("command"));
                }

                for (String action : actions) {
                    executeAction(player, action);
                }

                // LOGICA UPDATE ON CLICK
                // Si update_on_click es true (por defecto true), refrescamos el menú
                boolean shouldUpdate = sec.getBoolean("update_on_click", true);
                if (shouldUpdate) {
                    // Refrescar menú en el siguiente tick
                    Bukkit.getScheduler().runTask(plugin, () -> openProfile(player));
                }
                return; // Salir después de encontrar el item
            }
        }
    }

    private void executeAction(Player p, String action) {
        // Brackets are removed and case is ignored for the keyword actions, so "[toggle_fly]" and
        // "TOGGLE_FLY" both match. The command branch tests the raw string, so it needs the exact
        // "[CMD] " prefix; "[CMD] spawn" makes the player run "spawn". Unrecognised actions do
        // nothing.
        String clean = action.toUpperCase().replace("[", "").replace("]", "").trim();

        if (clean.equals("CLOSE")) {
            p.closeInventory();
        } else if (clean.equals("TOGGLE_FLY")) {
            toggleFly(p);
        } else if (clean.equals("TOGGLE_VISIBILITY")) {
            toggleVisibility(p);
        } else if (clean.equals("TOGGLE_CHAT")) {
            toggleChat(p);
        } else if (action.startsWith("[CMD] ")) {
            p.performCommand(action.substring(6));
        }
    }

    public boolean isFlyEnabled(Player p) {
        return flyEnabled.contains(p.getUniqueId());
    }

    public void applyFly(Player p) {
        // Re-applies stored flight and never turns flight off; operators pass here even without
        // xhub.fly, and a player not in the set is left unchanged.
        if ((p.hasPermission("xhub.fly") || p.isOp()) && flyEnabled.contains(p.getUniqueId())) {
            p.setAllowFlight(true);
            p.setFlying(true);
        }
    }

    private void toggleFly(Player p) {
        // The permission check comes first, so a player without xhub.fly keeps both their set
        // membership and their current flight state.
        if (!p.hasPermission("xhub.fly")) {
            p.sendMessage(ColorUtils.process(p, "&cSin permiso."));
            return;
        }
        if (flyEnabled.contains(p.getUniqueId())) {
            flyEnabled.remove(p.getUniqueId());
            p.setAllowFlight(false);
            p.setFlying(false);
        } else {
            flyEnabled.add(p.getUniqueId());
            p.setAllowFlight(true);
            p.setFlying(true);
        }
    }

    private void toggleVisibility(Player p) {
        if (visibilityDisabled.contains(p.getUniqueId())) {
            visibilityDisabled.remove(p.getUniqueId());
            // Unhiding shows every online player, including those with xhub.bypass who were never
            // hidden.
            Bukkit.getOnlinePlayers().forEach(t -> p.showPlayer(plugin, t));
        } else {
            visibilityDisabled.add(p.getUniqueId());
            Bukkit.getOnlinePlayers().forEach(t -> {
                // Only players online at toggle time are hidden, and holders of xhub.bypass stay
                // visible.
                if (!t.hasPermission("xhub.bypass")) p.hidePlayer(plugin, t);
            });
        }
    }

    /**
     * Only membership changes here; any effect on chat comes from callers of isChatVisible.
     */
    private void toggleChat(Player p) {
        if (chatDisabled.contains(p.getUniqueId())) {
            chatDisabled.remove(p.getUniqueId());
        } else {
            chatDisabled.add(p.getUniqueId());
        }
    }
}
