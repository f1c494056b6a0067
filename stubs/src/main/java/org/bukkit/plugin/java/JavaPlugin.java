// Stand-in of the Paper server API (not the real server): only what xHub and the console call.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

/**
 * Reads plugin.yml from its own class loader: the name gives plugins/&lt;name&gt;/ and the commands
 * are put in the server's command map, with this plugin as their executor.
 */
public abstract class JavaPlugin implements Plugin, CommandExecutor {
    private final ClassLoader loader = getClass().getClassLoader();
    private final String name;
    private final File dataFolder;
    private final Logger logger;
    private FileConfiguration config;

    protected JavaPlugin() {
        YamlConfiguration description = readDescription(loader);
        name = description.getString("name");
        dataFolder = new File(Bukkit.getServer().getPluginsFolder(), name);
        logger = Logger.getAnonymousLogger();
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord r) {
                String level = r.getLevel() == Level.INFO ? "" : r.getLevel() + ": ";
                Bukkit.getServer().print("[" + name + "] " + level + r.getMessage());
            }

            @Override
            public void flush() {}

            @Override
            public void close() {}
        });
        // Commands go into the command map as soon as the plugin is built here, while the server
        // registers them only when it enables the plugin.
        ConfigurationSection commands = description.getConfigurationSection("commands");
        if (commands == null) return;
        for (String key : commands.getKeys(false)) {
            PluginCommand cmd = new PluginCommand(key, this);
            cmd.setAliases(commands.getStringList(key + ".aliases"));
            cmd.setUsage(commands.getString(key + ".usage", ""));
            cmd.setDescription(commands.getString(key + ".description", ""));
            Bukkit.getServer().getCommandMap().register(name, cmd);
        }
    }

    public static YamlConfiguration readDescription(ClassLoader loader) {
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            if (in == null) throw new IllegalStateException("plugin.yml not found");
            return YamlConfiguration.loadConfiguration(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String getName() { return name; }
    public File getDataFolder() { return dataFolder; }
    public Logger getLogger() { return logger; }
    public Server getServer() { return Bukkit.getServer(); }

    public void onLoad() {}
    @Override
    public void onEnable() {}
    @Override
    public void onDisable() {}

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) { return false; }

    /** Null for a command that plugin.yml does not declare. */
    public PluginCommand getCommand(String name) {
        Command cmd = getServer().getCommandMap().getCommand(this.name + ":" + name);
        return cmd instanceof PluginCommand pc && pc.getPlugin() == this ? pc : null;
    }

    public FileConfiguration getConfig() {
        if (config == null) reloadConfig();
        return config;
    }

    /**
     * Loads only the data folder's file, while the server also sets the jar's config.yml as
     * defaults, so keys missing here get the getter's own default.
     */
    public void reloadConfig() { config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml")); }

    public void saveDefaultConfig() {
        if (!new File(dataFolder, "config.yml").exists()) saveResource("config.yml", false);
    }

    /** Copies a file of the jar into the data folder, only when missing unless replace is set. */
    public void saveResource(String path, boolean replace) {
        URL url = loader.getResource(path);
        if (url == null) throw new IllegalArgumentException("The embedded resource '" + path + "' cannot be found");
        File out = new File(dataFolder, path);
        // Returns silently here, while the server logs a warning that the file already exists.
        if (out.exists() && !replace) return;
        out.getParentFile().mkdirs();
        try (InputStream in = url.openStream()) {
            Files.copy(in, out.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            logger.severe("Could not save " + path + ": " + e);
        }
    }
}
