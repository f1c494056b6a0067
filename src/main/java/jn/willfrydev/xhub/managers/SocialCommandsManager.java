/*
 * Registers commands named by the top-level keys of cmds.yml straight into the server's command
 * map and answers them with an optional sound and configured messages. The map is read through
 * reflection from the server's commandMap field. Each execution reads cmds.yml again, so message
 * and sound edits apply without registering again, while names, aliases and descriptions are fixed
 * at registration.
 */
package jn.willfrydev.xhub.managers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import jn.willfrydev.xhub.utils.ColorUtils;
import jn.willfrydev.xhub.xHub;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.command.CommandMap;
import org.bukkit.command.CommandSender;
import org.bukkit.command.defaults.BukkitCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class SocialCommandsManager {

    private final xHub plugin;

    public SocialCommandsManager(xHub plugin) {
        this.plugin = plugin;
        // The file is registered before registerDynamicCommands runs, because that method returns
        // early when getFile gives null.
        plugin.getConfigManager().registerFile("cmds.yml");
        registerDynamicCommands();
    }

    public void registerDynamicCommands() {
        FileConfiguration config = plugin.getConfigManager().getFile("cmds.yml");
        if (config == null) return;

        try {
            // Acceso a la CommandMap del servidor
            Field commandMapField = Bukkit.getServer().getClass().getDeclaredField("commandMap");
            commandMapField.setAccessible(true);
            CommandMap commandMap = (CommandMap) commandMapField.get(Bukkit.getServer());

            for (String cmdName : config.getKeys(false)) {
                // enabled defaults to true, so keys without it are registered.
                if (!config.getBoolean(cmdName + ".enabled", true)) continue;

                // Registramos el comando.
                CustomCommand command = new CustomCommand(cmdName);
                // The fallback prefix "xhub" also makes each command reachable as xhub:<name>.
                commandMap.register("xhub", command);
            }
        } catch (Exception e) {
            plugin.getLogger().severe("Error registrando comandos dinámicos: " + e.getMessage());
        }
    }

    public class CustomCommand extends BukkitCommand {
        public CustomCommand(String name) {
            super(name);
            FileConfiguration config = plugin.getConfigManager().getFile("cmds.yml");

            // Lectura inicial de descripción y aliases
            setDescription(config.getString(name + ".description", "Comando de xHub"));
            setAliases(config.getStringList(name + ".aliases"));
        }

        @Override
        public boolean execute(CommandSender sender, String label, String[] args) {
            FileConfiguration config = plugin.getConfigManager().getFile("cmds.yml");
            // getName is the YAML key even when an alias was typed, so every alias shares one
            // section.
            String path = getName(); // Usamos getName() para obtener la KEY original del YAML

            // 1. SONIDO
            if (sender instanceof Player p) {
                if (config.contains(path + ".sound")) {
                    try {
                        // An unknown sound name throws from valueOf and is ignored, so the
                        // messages still go out; console senders never get a sound.
                        Sound sound = Sound.valueOf(config.getString(path + ".sound").toUpperCase());
                        p.playSound(p.getLocation(), sound, 1.0f, 1.0f);
                    } catch (Exception ignored) {}
                }
            }

            // 2. MENSAJE (Soporte de Lista o String simple)
            List<String> messages = config.getStringList(path + ".message");
            // A plain string message gives an empty list from getStringList, so the plain value is
            // read instead; if no message is set, nothing is sent.
            if (messages.isEmpty()) {
                // Fallback por si el mensaje es un texto simple en lugar de una lista
                String msg = config.getString(path + ".message");
                if (msg != null) {
                    sender.sendMessage(ColorUtils.process(sender instanceof Player ? (Player)sender : null, msg));
                }
            } else {
                // Procesamos la lista
                for (String msg : messages) {
                    // Si el sender no es jugador (consola) pasamos null
                    sender.sendMessage(ColorUtils.process(sender instanceof Player ? (Player)sender : null, msg));
                }
            }
            // Always returns true, so Bukkit never prints a usage message for these commands.
            return true;
        }

        // Sin sugerencias de tabulador
        @Override
        public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
            // Returning an empty list replaces the default suggestion of online player names.
            return new ArrayList<>();
        }
    }
}
