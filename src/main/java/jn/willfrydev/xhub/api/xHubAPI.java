/*
 * Offers a small facade over the plugin's managers so other code can read the prefix, a player's
 * chat visibility, the lobby location and parkour state, and can send a player to the lobby. Each
 * method checks whether its manager is null and falls back to a fixed answer instead of failing.
 */
package jn.willfrydev.xhub.api;

import jn.willfrydev.xhub.xHub;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class xHubAPI {

    private final xHub plugin;

    public xHubAPI(xHub plugin) {
        this.plugin = plugin;
    }

    // --- Getters Básicos ---

    public String getPrefix() {
        return plugin.getPrefix();
    }

    // --- Getters de Jugador ---

    public boolean isChatEnabled(Player player) {
        // With no profile manager loaded, chat counts as enabled for everyone.
        if (plugin.getProfileManager() == null) return true;
        return plugin.getProfileManager().isChatVisible(player);
    }

    // --- Getters de Mundo/Ubicación ---

    public Location getLobbyLocation() {
        if (plugin.getSpawnManager() == null) return null;
        return plugin.getSpawnManager().getSpawn();
    }

    public void teleportToLobby(Player player) {
        if (plugin.getSpawnManager() != null) {
            plugin.getSpawnManager().teleport(player);
        }
    }

    // --- Estados de Juego ---

    public boolean isInParkour(Player player) {
        if (plugin.getParkourManager() == null) return false;
        return plugin.getParkourManager().isPlaying(player);
    }
}
