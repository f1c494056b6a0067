package jn.willfrydev.xhub.managers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jn.willfrydev.xhub.utils.ColorUtils;
import jn.willfrydev.xhub.xHub;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Copies bundled default files into the data folder and caches loaded YAML by relative path.
 */
public class ConfigManager {

    private final xHub plugin;
    private final File menusFolder;
    private final Map<String, FileConfiguration> configCache = new HashMap<>();

    public ConfigManager(xHub plugin) {
        this.plugin = plugin;
        this.menusFolder = new File(plugin.getDataFolder(), "menus");
        setupConfig();
    }

    /**
     * Configuración inicial. Crea archivos principales si no existen.
     */
    public void setupConfig() {
        // Guardar config principal
        plugin.saveDefaultConfig();
        
        // Crear carpeta de menús
        if (!menusFolder.exists()) menusFolder.mkdirs();

        // Each file is copied from the jar only when missing, so edits on disk survive restarts.
        registerFile("chat.yml");
        registerFile("visuals.yml");
        registerFile("hotbar.yml");
        registerFile("joins.yml");
        registerFile("cmds.yml");
        registerFile("animations.yml");
        registerFile("announcements.yml");
        // --- SISTEMA DE MENÚS ---
        registerFile("menus/cosmetics.yml");
        registerFile("menus/principal.yml");
        registerFile("menus/profile.yml");
        registerFile("menus/selector.yml");
        registerFile("menus/sociales.yml");
        // -------------------------------
        
        plugin.getLogger().info(ColorUtils.colorize("&a[ConfigManager] Archivos cargados correctamente."));
    }

    public void registerFile(String path) {
        File file = new File(plugin.getDataFolder(), path);
        if (!file.exists()) {
            try {
                // 'false' para no sobrescribir si ya existe
                plugin.saveResource(path, false);
            } catch (Exception e) {
                // saveResource throws when the jar has no such resource; the failure is only
                // logged, and getFile still loads the missing path.
                plugin.getLogger().warning("⚠ No se pudo crear " + path + ". ¿Está el archivo en resources?");
            }
        }
    }

    /**
     * Obtiene el FileConfiguration de un archivo específico.
     * @param path Ruta relativa desde la carpeta del plugin (ej: "menus/principal.yml")
     * @return FileConfiguration cargada
     */
    public FileConfiguration getFile(String path) {
        // Cached by the exact path string until reloadFiles clears the cache, so disk edits are
        // not seen before that.
        if (configCache.containsKey(path)) return configCache.get(path);

        File file = new File(plugin.getDataFolder(), path);
        if (!file.exists()) {
            // Intento de auto-reparación
            registerFile(path);
        }

        // loadConfiguration gives an empty configuration rather than null for a missing file, so
        // this never returns null.
        FileConfiguration config = YamlConfiguration.loadConfiguration(file);
        configCache.put(path, config);
        return config;
    }

    // Guarda un archivo (útil si editas datos vía código)
    public void saveFile(FileConfiguration config, String path) {
        try {
            config.save(new File(plugin.getDataFolder(), path));
        } catch (IOException e) {
            plugin.getLogger().severe("No se pudo guardar el archivo: " + path);
        }
    }
    
    // Devuelve una lista con los nombres de todos los menús creados (útil para comandos)
    public List<String> getMenuList() {
        List<String> menus = new ArrayList<>();
        if (menusFolder.exists()) {
            File[] files = menusFolder.listFiles((dir, name) -> name.endsWith(".yml"));
            if (files != null) {
                for (File f : files) {
                    // Menu names are file names without the .yml extension.
                    menus.add(f.getName().replace(".yml", ""));
                }
            }
        }
        return menus;
    }
    
    public void reloadFiles() {
        // Cleared first so the next getFile re-reads each file; reloadConfig refreshes only
        // config.yml.
        configCache.clear();
        plugin.reloadConfig();
        setupConfig();
    }
}
