/*
 * Limits non-operators who lack xhub.bypass.blocker to a whitelist from blocker.yml. It removes
 * other commands from the client's tab-completion list and cancels typed commands that are not on
 * the list. loadConfigCache copies the settings into fields at construction and can be called
 * again to pick up changes. Both handlers read only those cached fields.
 */
package jn.willfrydev.xhub.listeners;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jn.willfrydev.xhub.utils.ColorUtils;
import jn.willfrydev.xhub.xHub;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerCommandSendEvent;

public class CommandBlockerListener implements Listener {

    private final xHub plugin;
    private boolean enabled;
    private String blockMessage;
    private final Set<String> allowedCommands = new HashSet<>();

    public CommandBlockerListener(xHub plugin) {
        this.plugin = plugin;
        loadConfigCache();
    }

    public void loadConfigCache() {
        FileConfiguration config = plugin.getConfigManager().getFile("blocker.yml");
        // If blocker.yml is missing, the previous cache is kept. On the very first load, enabled
        // stays false, so both handlers do nothing.
        if (config == null) return;

        this.enabled = config.getBoolean("settings.enabled", true);
        this.blockMessage = ColorUtils.colorize(config.getString("settings.message", "&cNo tienes permiso."));

        // Usamos un Set para búsquedas ultra-rápidas (O(1))
        allowedCommands.clear();
        // The set is cleared before it is refilled, so entries removed from the whitelist stop
        // working after a reload. Entries are lowercased to match the lowercased lookups.
        List<String> whitelist = config.getStringList("whitelist");
        for (String cmd : whitelist) {
            allowedCommands.add(cmd.toLowerCase());
        }
    }

    /**
     * Esto oculta los comandos de la tecla TAB cuando el jugador escribe "/"
     */
    @EventHandler
    public void onCommandSend(PlayerCommandSendEvent event) {
        if (!enabled) return;

        Player player = event.getPlayer();

        // 1. Si es Admin, saltamos el filtro para que pueda ver todo
        if (player.isOp() || player.hasPermission("xhub.bypass.blocker")) {
            return;
        }

        // 2. Filtramos la lista de comandos que ve el jugador en su menú TAB
        // Usamos removeIf para borrar de la lista lo que no esté en tu whitelist
        event.getCommands().removeIf(command -> {
            // El comando suele venir como "namespace:comando" (Ej: "bukkit:help")
            // Extraemos solo el nombre para comparar con tu whitelist
            String baseCmd = command.contains(":") ? command.split(":")[1].toLowerCase() : command.toLowerCase();
            // The namespace prefix is dropped, so "bukkit:help" is checked as "help". A command is
            // kept in the list only if its bare name is whitelisted.
            return !allowedCommands.contains(baseCmd);
        });
    }

    /**
     * Esto bloquea la ejecución manual del comando (si lo escriben como /comando)
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onCommandProcess(PlayerCommandPreprocessEvent event) {
        if (!enabled) return;

        Player player = event.getPlayer();

        // 3. Si es Admin, permitimos que use CUALQUIER comando
        if (player.isOp() || player.hasPermission("xhub.bypass.blocker")) {
            return;
        }

        // 4. Verificación rápida
        String message = event.getMessage().split(" ")[0].replace("/", "").toLowerCase();
        String baseCmd = message.contains(":") ? message.split(":")[1] : message;

        if (!allowedCommands.contains(baseCmd)) {
            event.setCancelled(true);
            player.sendMessage(blockMessage);
        }
    }
}
