/*
 * Broadcasts configured messages in rotation on a repeating timer and can play a sound to every
 * online player. reload calls stop, which cancels the task and resets the rotation to the first
 * message, and schedules a new task only when announcements.enabled is true. Messages and sound
 * settings are re-read from the main config on each broadcast.
 */
package jn.willfrydev.xhub.managers;

import java.util.List;

import jn.willfrydev.xhub.utils.ColorUtils;
import jn.willfrydev.xhub.xHub;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitTask;

public class AnnouncementManager {
    private final xHub plugin;
    private BukkitTask task;
    private int index = 0;

    public AnnouncementManager(xHub plugin) {
        this.plugin = plugin;
        reload();
    }

    public void reload() {
        stop();
        if (plugin.getConfig().getBoolean("announcements.enabled")) {
            // Seconds are converted to ticks, so 60 becomes 1200, and the first broadcast comes
            // after one full interval.
            long interval = plugin.getConfig().getLong("announcements.interval", 60) * 20L;
            task = Bukkit.getScheduler().runTaskTimer(plugin, this::broadcastNext, interval, interval);
        }
    }

    public void stop() {
        if (task != null) {
            task.cancel();
            task = null;
        }
        index = 0;
    }

    private void broadcastNext() {
        List<String> messages = plugin.getConfig().getStringList("announcements.messages");
        if (messages.isEmpty()) return;

        // The modulo keeps the index in range even when the list shrinks; for example, index 5
        // with 3 messages picks the third message.
        String raw = messages.get(index % messages.size());
        String msg = ColorUtils.colorize(raw.replace("%prefix%", plugin.getPrefix()));

        Bukkit.broadcastMessage(msg);

        if (plugin.getConfig().getBoolean("announcements.sound", true)) {
            String soundName = plugin.getConfig().getString("announcements.sound-type", "BLOCK_NOTE_BLOCK_PLING");
            float volume = (float) plugin.getConfig().getDouble("announcements.sound-volume", 1.0);
            float pitch = (float) plugin.getConfig().getDouble("announcements.sound-pitch", 1.0);

            try {
                // An unknown sound name logs a warning on every broadcast, but the message has
                // already gone out and the index still advances.
                Sound sound = Sound.valueOf(soundName.toUpperCase());
                Bukkit.getOnlinePlayers().forEach(p -> p.playSound(p.getLocation(), sound, volume, pitch));
            } catch (IllegalArgumentException e) {
                plugin.getLogger().warning("Sonido inválido en announcements: " + soundName);
            }
        }

        // The index advances only after a broadcast; an empty list leaves it unchanged.
        index++;
    }
}
