/*
 * Keeps one Adventure boss bar per player, titled from visuals.yml. startUpdateTask schedules an
 * asynchronous task every 2 ticks that calls updateBossBar for each online player. updateBossBar
 * creates a missing bar through showBossBar, then sets the bar's name from the colour-processed
 * bossbar.title. The async task and other callers share activeBars, which is a concurrent map.
 * removeBossBar drops one player's bar, and stop hides and clears them all.
 */
package jn.willfrydev.xhub.managers;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import jn.willfrydev.xhub.utils.ColorUtils;
import jn.willfrydev.xhub.xHub;

import net.kyori.adventure.bossbar.BossBar;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitTask;

public class BossBarManager {

    private final xHub plugin;
    private final Map<UUID, BossBar> activeBars = new ConcurrentHashMap<>();
    private BukkitTask task;

    public BossBarManager(xHub plugin) {
        this.plugin = plugin;
        startUpdateTask();
    }

    public void startUpdateTask() {
        // The previous task is cancelled so that restarts do not run two updaters.
        if (task != null) task.cancel();

        FileConfiguration config = plugin.getConfigManager().getFile("visuals.yml");
        // When the bar is disabled or the file is null, no task is scheduled.
        if (config == null || !config.getBoolean("bossbar.enabled", true)) {
            return;
        }

        // The task runs off the main thread, so updateBossBar and title processing run
        // asynchronously.
        task = Bukkit.getScheduler().runTaskTimerAsynchronously(plugin, () -> {
            for (Player player : Bukkit.getOnlinePlayers()) {
                updateBossBar(player);
            }
        }, 0L, 2L);
    }

    public void showBossBar(Player player) {
        // Calling again for a player who already has a bar, or for one who has left, does nothing.
        if (activeBars.containsKey(player.getUniqueId()) || !player.isOnline()) return;

        FileConfiguration config = plugin.getConfigManager().getFile("visuals.yml");
        // A disabled bar is never shown.
        if (config == null || !config.getBoolean("bossbar.enabled", true)) return;
        
        BossBar.Color color;
        try {
            // Unknown colour names fall back to BLUE.
            color = BossBar.Color.valueOf(config.getString("bossbar.color", "BLUE").toUpperCase());
        } catch (Exception e) {
            color = BossBar.Color.BLUE;
        }

        BossBar.Overlay overlay;
        try {
            // Mapeo manual: Si el usuario pone SOLID, lo convertimos a PROGRESS (Barra grande)
            String style = config.getString("bossbar.style", "PROGRESS").toUpperCase();
            // SOLID is mapped to PROGRESS; any other value must be a valid Overlay name or it
            // falls back to PROGRESS.
            if (style.equals("SOLID")) style = "PROGRESS";
            overlay = BossBar.Overlay.valueOf(style); 
        } catch (Exception e) {
            overlay = BossBar.Overlay.PROGRESS;
        }

        // Progress 1.0 draws a full bar, and its name stays empty until the update below.
        BossBar bar = BossBar.bossBar(Component.empty(), 1.0f, color, overlay);

        // The bar is stored before updateBossBar so that the call finds it instead of coming back
        // into showBossBar.
        activeBars.put(player.getUniqueId(), bar);
        player.showBossBar(bar);

        updateBossBar(player);
    }

    public void updateBossBar(Player player) {
        BossBar bar = activeBars.get(player.getUniqueId());
        if (bar == null) {
            // When showBossBar returns early because the bar is disabled or the player is offline,
            // no bar exists and nothing is updated.
            showBossBar(player);
            return;
        }

        FileConfiguration config = plugin.getConfigManager().getFile("visuals.yml");
        String title = config.getString("bossbar.title", "");

        String processed = ColorUtils.process(player, title);

        // Legacy § colour codes in the processed title are converted to a component.
        bar.name(LegacyComponentSerializer.legacySection().deserialize(processed));
    }

    public void removeBossBar(Player player) {
        BossBar bar = activeBars.remove(player.getUniqueId());
        if (bar != null) {
            player.hideBossBar(bar);
        }
    }

    public void reload() {
        stop();
        // Bars hidden by stop are recreated on later task runs, because updateBossBar calls
        // showBossBar for players without one.
        startUpdateTask();
    }

    public void stop() {
        if (task != null) task.cancel();
        activeBars.forEach((uuid, bar) -> {
            Player p = Bukkit.getPlayer(uuid);
            // Offline players are skipped here, but their entries are still removed by clear.
            if(p != null) p.hideBossBar(bar);
        });
        activeBars.clear();
    }
}
