package jn.willfrydev.xhub.managers;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import jn.willfrydev.xhub.xHub;

import org.bukkit.Bukkit;
import org.bukkit.Particle;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitTask;

/**
 * One repeating task spawns every player's trail, with a map entry per player that has a trail
 * set.
 */
public class CosmeticsManager {

    private final xHub plugin;
    // Mapeo de particulas activas
    private final Map<UUID, Particle> activeTrails = new HashMap<>();
    private BukkitTask trailTask;

    public CosmeticsManager(xHub plugin) {
        this.plugin = plugin;
        startTrails();
    }

    private void startTrails() {
        // 1 task global para todas las estelas
        trailTask = Bukkit.getScheduler().runTaskTimer(plugin, () -> {
            for (Player p : Bukkit.getOnlinePlayers()) {
                Particle particle = activeTrails.get(p.getUniqueId());
                if (particle != null) {
                    // Spawnear solo si el jugador tiene la partícula activa
                    // Offset 0.2 horizontal, 0.3 vertical, Count 3
                    p.getWorld().spawnParticle(particle, p.getLocation().add(0, 0.8, 0), 3, 0.2, 0.3, 0.2, 0);
                }
            }
        }, 0L, 4L); // Cada 4 ticks (1/5 de segundo)
    }

    public void setTrail(Player p, String particleName) {
        UUID uuid = p.getUniqueId();
        // "NONE" in any case, or null, clears the trail; an unknown name, or one that needs extra
        // data, is logged and leaves the previous trail in place.
        if (particleName == null || particleName.equalsIgnoreCase("NONE")) {
            activeTrails.remove(uuid);
        } else {
            try {
                // The name is upper-cased first, so "flame" resolves to FLAME.
                Particle particle = Particle.valueOf(particleName.toUpperCase());
                // Las partículas que piden datos extra (polvo, bloque, ítem) no sirven de estela
                if (particle.getDataType() != Void.class) throw new IllegalArgumentException(particleName);
                activeTrails.put(uuid, particle);
            } catch (IllegalArgumentException e) {
                plugin.getLogger().warning("Partícula inválida para " + p.getName() + ": " + particleName);
            }
        }
    }

    public void setHat(Player p, ItemStack item) {
        p.getInventory().setHelmet(item);
    }

    /**
     * Cancels the task before clearing the map so no later tick reads trails after shutdown.
     */
    public void stop() {
        if (trailTask != null) {
            trailTask.cancel();
            trailTask = null;
        }
        activeTrails.clear();
    }
}
