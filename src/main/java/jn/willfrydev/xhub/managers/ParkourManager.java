/*
 * Tracks players in a parkour run by mapping each UUID to the location they return to on a fall,
 * and announces start, checkpoint, finish and fall with messages and sounds. startParkour opens or
 * resets a session, setCheckpoint only moves an existing one, endParkour closes it and runs the
 * reward commands from the console, and fail sends a player back to the saved location or to
 * spawn. The reward list is read from config at construction and again in reloadCache. The
 * messages are colorized once, up front.
 */
package jn.willfrydev.xhub.managers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import jn.willfrydev.xhub.utils.ColorUtils;
import jn.willfrydev.xhub.xHub;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.Player;

public class ParkourManager {

    private final xHub plugin;
    // Mapeo directo de sesiones activas (jugador -> ultimo checkpoint)
    private final Map<UUID, Location> activeSessions = new HashMap<>();
    /**
     * Not final, so reloadCache can replace the reward list without recreating the manager.
     */
    private List<String> rewardsCache;

    // Cache de Mensajes
    private final String MSG_START;
    private final String MSG_CHECKPOINT;
    private final String MSG_END;
    private final String MSG_FAIL;

    public ParkourManager(xHub plugin) {
        this.plugin = plugin;
        this.rewardsCache = plugin.getConfig().getStringList("parkour.rewards");
        
        // Pre-compilar mensajes con formato (evita color logic repetida)
        this.MSG_START = ColorUtils.colorize("&a[Parkour] &f¡Has empezado el parkour! &7(Checkpoint establecido)");
        this.MSG_CHECKPOINT = ColorUtils.colorize("&a[Parkour] &fCheckpoint guardado.");
        this.MSG_END = ColorUtils.colorize("&6[Parkour] &f¡Felicidades! Has completado el circuito.");
        this.MSG_FAIL = ColorUtils.colorize("&c[Parkour] &f¡Caíste! Volviendo al checkpoint...");
    }

    public void reloadCache() {
        this.rewardsCache = plugin.getConfig().getStringList("parkour.rewards");
    }

    public void startParkour(Player p, Location loc) {
        // The message and sound play only for a new session; triggering the start again mid-run
        // silently resets the checkpoint to loc.
        if (!activeSessions.containsKey(p.getUniqueId())) {
            p.sendMessage(MSG_START);
            p.playSound(p.getLocation(), Sound.BLOCK_NOTE_BLOCK_PLING, 1f, 2f);
        }
        activeSessions.put(p.getUniqueId(), loc);
    }

    public void setCheckpoint(Player p, Location loc) {
        // Ignored for players with no active run.
        if (activeSessions.containsKey(p.getUniqueId())) {
            activeSessions.put(p.getUniqueId(), loc);
            p.sendMessage(MSG_CHECKPOINT);
            p.playSound(p.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1f, 1f);
        }
    }

    public void endParkour(Player p) {
        // remove returns the old value, so the rewards are paid only when a session existed;
        // finishing twice in a row pays once.
        if (activeSessions.remove(p.getUniqueId()) != null) {
            p.sendMessage(MSG_END);
            p.playSound(p.getLocation(), Sound.UI_TOAST_CHALLENGE_COMPLETE, 1f, 1f);
            
            String playerName = p.getName(); 
            for (String cmd : rewardsCache) {
                // Each command runs from the console with %player% replaced by the player's name,
                // e.g. "give %player% diamond 1".
                plugin.getServer().dispatchCommand(plugin.getServer().getConsoleSender(), cmd.replace("%player%", playerName));
            }
        }
    }

    public void fail(Player p) {
        Location lastCheckpoint = activeSessions.get(p.getUniqueId());
        if (lastCheckpoint != null) {
            // The session stays open, so the player can keep going from the checkpoint.
            p.teleportAsync(lastCheckpoint);
            p.sendMessage(MSG_FAIL);
            p.playSound(p.getLocation(), Sound.ENTITY_VILLAGER_NO, 1f, 1f);
        } else {
            // Players with no session go to spawn with no parkour message.
            plugin.getSpawnManager().teleport(p);
        }
    }

    public boolean isPlaying(Player p) {
        return activeSessions.containsKey(p.getUniqueId());
    }

    /**
     * Ends the session silently, with no rewards.
     */
    public void removePlayer(Player p) {
        activeSessions.remove(p.getUniqueId());
    }
}
