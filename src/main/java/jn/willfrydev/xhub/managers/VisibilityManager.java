/*
 * Tracks which players chose to hide everyone else and applies that choice through per-viewer hide
 * and show calls owned by this plugin. toggle flips a player's state, and updateOnJoin must run on
 * each join. It makes existing hiders hide the newcomer and makes a returning hider hide everyone
 * again. The state lives only in an in-memory set of UUIDs, so a choice survives a quit and rejoin
 * but not a restart.
 */
package jn.willfrydev.xhub.managers;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import jn.willfrydev.xhub.utils.ColorUtils;
import jn.willfrydev.xhub.xHub;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.entity.Player;

public class VisibilityManager {

    private final xHub plugin;
    /**
     * Stores UUIDs rather than Player objects, so an entry outlives a quit and can be applied
     * again by updateOnJoin.
     */
    private final Set<UUID> hiders = new HashSet<>();

    public VisibilityManager(xHub plugin) {
        this.plugin = plugin;
    }

    public void toggle(Player player) {
        if (hiders.contains(player.getUniqueId())) {
            hiders.remove(player.getUniqueId());
            for (Player target : Bukkit.getOnlinePlayers()) {
                if (!target.getUniqueId().equals(player.getUniqueId())) {
                    // showPlayer uses the same plugin as the earlier hidePlayer, because Bukkit
                    // tracks hides per plugin.
                    player.showPlayer(plugin, target);
                }
            }
            player.sendMessage(ColorUtils.process(player, "&aHas activado la visibilidad de jugadores."));
            // A pitch of 2 signals visibility on, and 0.5 in the other branch signals off.
            player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_PLING, 1f, 2f);
        } else {
            hiders.add(player.getUniqueId());
            hideOthers(player);
            player.sendMessage(ColorUtils.process(player, "&cHas desactivado la visibilidad de jugadores."));
            player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_PLING, 1f, 0.5f);
        }
    }

    /**
     * Call this after a player joins, so players already hiding others also hide the newcomer,
     * and a returning hider hides everyone online again.
     */
    public void updateOnJoin(Player joined) {
        // Any player that is hiding others must also hide the newly joined player
        for (UUID hiderUuid : hiders) {
            // getPlayer returns null for a hider who is offline; that entry is skipped but kept in
            // the set.
            Player hider = Bukkit.getPlayer(hiderUuid);
            if (hider != null && !hider.getUniqueId().equals(joined.getUniqueId())) {
                hider.hidePlayer(plugin, joined);
            }
        }
        if (isHiding(joined)) hideOthers(joined);
    }

    private void hideOthers(Player player) {
        for (Player target : Bukkit.getOnlinePlayers()) {
            if (!target.getUniqueId().equals(player.getUniqueId())) {
                player.hidePlayer(plugin, target);
            }
        }
    }

    public boolean isHiding(Player player) {
        return hiders.contains(player.getUniqueId());
    }
}
