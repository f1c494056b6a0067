/*
 * Keeps the set of player UUIDs whose fly mode was switched on here, and on each toggle sets their
 * flight flags and sends a message from config with a built-in fallback. The set is the only
 * state: isFlyMode reads it and removeFlyer drops one entry.
 */
package jn.willfrydev.xhub.managers;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import jn.willfrydev.xhub.utils.ColorUtils;
import jn.willfrydev.xhub.xHub;

import org.bukkit.entity.Player;

public class FlyManager {

    private final xHub plugin;
    private final Set<UUID> flyers = new HashSet<>();

    public FlyManager(xHub plugin) {
        this.plugin = plugin;
    }

    public void toggleFly(Player player) {
        // The direction of the toggle follows membership in the set, not the player's current
        // allowFlight value.
        if (flyers.contains(player.getUniqueId())) {
            flyers.remove(player.getUniqueId());
            player.setAllowFlight(false);
            player.setFlying(false);
            // Usar config de mensajes si existe, sino un texto por defecto
            String msg = plugin.getConfig().getString("messages.commands.fly.disabled", "&fModo vuelo &cdesactivado&f.");
            player.sendMessage(ColorUtils.process(player, msg));
        } else {
            flyers.add(player.getUniqueId());
            player.setAllowFlight(true);
            player.setFlying(true);
            String msg = plugin.getConfig().getString("messages.commands.fly.enabled", "&fModo vuelo &aactivado&f.");
            player.sendMessage(ColorUtils.process(player, msg));
        }
    }

    public boolean isFlyMode(Player player) {
        return flyers.contains(player.getUniqueId());
    }

    /**
     * Only forgets the UUID; allowFlight and flying stay as they are.
     */
    public void removeFlyer(Player player) {
        flyers.remove(player.getUniqueId());
    }
}
