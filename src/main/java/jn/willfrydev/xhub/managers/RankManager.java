/*
 * Resolves a player's group from the ordered group-weights list in visuals.yml by checking
 * group.<name> permissions, and looks up that group's prefixes, suffix and priority. Every method
 * fetches the file again and recomputes the group, so all values agree with the list currently
 * loaded.
 */
package jn.willfrydev.xhub.managers;

import java.util.List;

import jn.willfrydev.xhub.xHub;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class RankManager {

    private final xHub plugin;

    public RankManager(xHub plugin) {
        this.plugin = plugin;
    }

    /**
     * List order decides: the first entry whose lowercased permission the player holds wins, so
     * the highest rank belongs first. "default" is never permission-checked, and a missing file,
     * an empty list or no match all give "default".
     */
    public String getGroupKey(Player player) {
        FileConfiguration config = plugin.getConfigManager().getFile("visuals.yml");
        if (config == null) return "default";

        List<String> weights = config.getStringList("group-weights");
        if (weights.isEmpty()) return "default";

        for (String group : weights) {
            if (group.equalsIgnoreCase("default")) continue;
            // Verificamos el permiso de grupo: group.nombre
            if (player.hasPermission("group." + group.toLowerCase())) {
                // The entry is returned as written, keeping its case for the groups.<name>
                // lookups.
                return group;
            }
        }
        return "default";
    }

    /**
     * Priority is the group's index in group-weights: with [admin, vip, default], admin gets 0 and
     * vip 1. A group missing from the list, or a missing file, gets 999, which sorts after every
     * listed group.
     */
    public int getPriority(Player player) {
        String group = getGroupKey(player);
        FileConfiguration config = plugin.getConfigManager().getFile("visuals.yml");
        if (config == null) return 999;

        List<String> weights = config.getStringList("group-weights");
        for (int i = 0; i < weights.size(); i++) {
            if (weights.get(i).equalsIgnoreCase(group)) return i;
        }
        return 999;
    }

    public String getTabPrefix(Player player) {
        String group = getGroupKey(player);
        FileConfiguration config = plugin.getConfigManager().getFile("visuals.yml");
        return (config != null) ? config.getString("groups." + group + ".tabprefix", "") : "";
    }

    public String getTagPrefix(Player player) {
        String group = getGroupKey(player);
        FileConfiguration config = plugin.getConfigManager().getFile("visuals.yml");
        return (config != null) ? config.getString("groups." + group + ".tagprefix", "") : "";
    }

    public String getSuffix(Player player) {
        String group = getGroupKey(player);
        FileConfiguration config = plugin.getConfigManager().getFile("visuals.yml");
        if (config == null) return "";

        // 1. Intentar leer 'tagsuffix' primero
        String suffix = config.getString("groups." + group + ".tagsuffix", "");

        // 2. Si tagsuffix está vacío (o es null), buscar 'tabsuffix'
        if (suffix == null || suffix.isEmpty()) {
            suffix = config.getString("groups." + group + ".tabsuffix", "");
        }

        return (suffix != null) ? suffix : "";
    }
}
