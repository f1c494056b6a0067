package jn.willfrydev.xhub.managers;

import jn.willfrydev.xhub.xHub;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

/**
 * Keeps the lobby location in data.yml, so it survives a restart.
 */
public class SpawnManager {

    private final xHub plugin;
    private Location spawn;

    public SpawnManager(xHub plugin) {
        this.plugin = plugin;
        loadSpawn();
    }

    public void loadSpawn() {
        FileConfiguration data = plugin.getConfigManager().getFile("data.yml");
        // A saved world that is not loaded leaves no lobby, so teleport falls back to the world spawn.
        World world = data.contains("spawn.world") ? Bukkit.getWorld(data.getString("spawn.world")) : null;
        if (world == null) {
            this.spawn = null;
            return;
        }
        this.spawn = new Location(world, data.getDouble("spawn.x"), data.getDouble("spawn.y"), data.getDouble("spawn.z"),
                (float) data.getDouble("spawn.yaw"), (float) data.getDouble("spawn.pitch"));
    }

    public void setSpawn(Location loc) {
        this.spawn = loc.clone();
        FileConfiguration data = plugin.getConfigManager().getFile("data.yml");
        data.set("spawn.world", loc.getWorld().getName());
        data.set("spawn.x", loc.getX());
        data.set("spawn.y", loc.getY());
        data.set("spawn.z", loc.getZ());
        data.set("spawn.yaw", (double) loc.getYaw());
        data.set("spawn.pitch", (double) loc.getPitch());
        plugin.getConfigManager().saveFile(data, "data.yml");
    }

    /** A copy, so a caller can't move the lobby; null when no lobby is saved. */
    public Location getSpawn() {
        return spawn != null ? spawn.clone() : null;
    }

    public void teleport(Player player) {
        // Sin lobby guardado, se usa el spawn del mundo del jugador
        player.teleport(spawn != null ? spawn : player.getWorld().getSpawnLocation());
    }
}
