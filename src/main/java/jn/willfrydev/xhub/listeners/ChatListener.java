/*
 * Filters and formats chat at the highest priority and ignores events that are already cancelled.
 * A message must pass, in order, the sender's profile chat-visibility check, a bad-word filter and
 * an IP-pattern filter from chat.yml. The first check that fails cancels the message and tells the
 * sender why. Messages that pass may be color-translated, then go out with the chat.yml format,
 * filled with the rank prefix and suffix and converted to Bukkit's positional format.
 */
package jn.willfrydev.xhub.listeners;

import jn.willfrydev.xhub.utils.ColorUtils;
import jn.willfrydev.xhub.xHub;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class ChatListener implements Listener {

    private final xHub plugin;

    public ChatListener(xHub plugin) {
        this.plugin = plugin;
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onChat(AsyncPlayerChatEvent e) {
        Player player = e.getPlayer();
        FileConfiguration chatConfig = plugin.getConfigManager().getFile("chat.yml");

        // Si el archivo no carga, no procesamos el chat
        if (chatConfig == null) return;

        // CHECK PERFIL: ¿Tiene el chat desactivado?
        if (plugin.getProfileManager() != null && !plugin.getProfileManager().isChatVisible(player)) {
            player.sendMessage(ColorUtils.colorize("&cTienes el chat desactivado en tu /perfil."));
            e.setCancelled(true);
            return;
        }

        String message = e.getMessage();

        // Filtro de Palabras Malsonantes
        if (chatConfig.getBoolean("anti-badwords.enabled", true)) {
            for (String bad : chatConfig.getStringList("anti-badwords.words")) {
                // Matching is a case-insensitive substring search, so an entry also blocks longer
                // words that contain it; for example, "cat" blocks "concatenate".
                if (message.toLowerCase().contains(bad.toLowerCase())) {
                    String msg = chatConfig.getString("anti-badwords.message", "&c¡No uses ese lenguaje!");
                    player.sendMessage(ColorUtils.colorize(msg));
                    e.setCancelled(true);
                    return;
                }
            }
        }

        // Filtro Anti-IP (Regex)
        if (chatConfig.getBoolean("anti-ip.enabled", true)) {
            if (message.matches(".*([0-9]{1,3}\\.){3}[0-9]{1,3}.*")) {
                String msg = chatConfig.getString("anti-ip.message", "&cNo se permiten IPs.");
                player.sendMessage(ColorUtils.colorize(msg));
                e.setCancelled(true);
                return;
            }
        }

        // Coloreado de mensaje
        if (player.hasPermission("xhub.chat.color")) {
            message = ColorUtils.colorize(message);
        }

        // Formato Personalizado
        String rankPrefix = "";
        String rankSuffix = "";

        if (plugin.getRankManager() != null) {
            rankPrefix = plugin.getRankManager().getTabPrefix(player);
            rankSuffix = plugin.getRankManager().getSuffix(player);
        }

        String format = chatConfig.getString("format", "%rank% %player_name%&r: %message%");

        // 1. Procesamos el formato para el jugador
        format = ColorUtils.process(player, format);

        // 2. Reemplazo manual de rangos
        format = format.replace("%rank%", rankPrefix);
        // Bukkit fills %1$s with the sender's display name and %2$s with the message, so the
        // suffix lands right after the name. For example, the default format becomes "<prefix>
        // %1$s<suffix>&r: %2$s".
        format = format.replace("%player_name%", "%1$s" + rankSuffix);
        format = format.replace("%message%", "%2$s");

        // Colorizing after the replacements also translates color codes carried in the rank prefix
        // and suffix.
        e.setFormat(ColorUtils.colorize(format));
        e.setMessage(message);
    }
}
