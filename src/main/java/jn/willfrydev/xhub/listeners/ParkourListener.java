/*
 * Starts, finishes and fails parkour runs in ParkourManager based on player actions. Stepping on
 * the start material starts a run at the player's location, stepping on the end material finishes
 * a run in progress, and falling to or below the void height fails one. The toggle, materials and
 * height are cached by loadConfigCache, which the constructor calls and which must be called again
 * after config changes.
 */
package jn.willfrydev.xhub.listeners;

import jn.willfrydev.xhub.xHub;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;

public class ParkourListener implements Listener {

    private final xHub plugin;
    
    // Variables de caché
    private boolean isEnabled;
    private Material startMaterial;
    private Material endMaterial;
    private int voidHeight;

    public ParkourListener(xHub plugin) {
        this.plugin = plugin;
        loadConfigCache();
    }
    
    // Método para cargar configuración
    public void loadConfigCache() {
        this.isEnabled = plugin.getConfig().getBoolean("parkour.enabled", true);
        this.voidHeight = plugin.getConfig().getInt("settings.world-protection.void-height", 0);
        
        // Names are uppercased before matchMaterial, and unknown names fall back to the default
        // plates below.
        String startMatStr = plugin.getConfig().getString("parkour.blocks.start", "LIGHT_WEIGHTED_PRESSURE_PLATE").toUpperCase();
        String endMatStr = plugin.getConfig().getString("parkour.blocks.end", "HEAVY_WEIGHTED_PRESSURE_PLATE").toUpperCase();

        this.startMaterial = Material.matchMaterial(startMatStr);
        if (this.startMaterial == null) this.startMaterial = Material.LIGHT_WEIGHTED_PRESSURE_PLATE;

        this.endMaterial = Material.matchMaterial(endMatStr);
        if (this.endMaterial == null) this.endMaterial = Material.HEAVY_WEIGHTED_PRESSURE_PLATE;
    }

    @EventHandler
    public void onPlate(PlayerInteractEvent e) {
        if (!isEnabled) return;
        // PHYSICAL actions come from stepping on blocks such as pressure plates rather than from
        // clicks.
        if (e.getAction() != Action.PHYSICAL || e.getClickedBlock() == null) return;
        
        Player p = e.getPlayer();
        Material mat = e.getClickedBlock().getType();
        
        if (mat == startMaterial) {
            // This runs on every start-plate press, including while the player is already in a
            // run.
            plugin.getParkourManager().startParkour(p, p.getLocation());
        } else if (mat == endMaterial && plugin.getParkourManager().isPlaying(p)) {
            plugin.getParkourManager().endParkour(p);
        }
    }

    @EventHandler(priority = EventPriority.NORMAL, ignoreCancelled = true)
    public void onMove(PlayerMoveEvent e) {
        Player p = e.getPlayer();
        
        if (!plugin.getParkourManager().isPlaying(p)) return;
        if (!isEnabled) return;
        
        // Only downward moves can fail a run; level and rising moves return here.
        if (e.getTo().getY() >= e.getFrom().getY()) { // No está cayendo
            return;
        }

        // The threshold is inclusive. For example, with void-height 0, a move to y = 0 or y = -0.5
        // fails the run.
        if (e.getTo().getY() <= voidHeight) {
            plugin.getParkourManager().fail(p);
        }
    }
}
