/*
 * Knocks players back from NPCs they walk into and can send particle, chat, action bar and title
 * feedback. Settings from the npc-pushback section are cached by loadConfigCache; the constructor
 * calls it, and it must be called again for config changes to apply. On each positional move, the
 * handler first looks for a nearby entity that carries known NPC metadata. If none was pushed and
 * FancyNpcs was enabled when the cache loaded, it then scans all FancyNpcs NPCs by distance. A
 * move event triggers at most one pushback.
 */
package jn.willfrydev.xhub.listeners;

import de.oliver.fancynpcs.api.FancyNpcsPlugin;
import de.oliver.fancynpcs.api.Npc;

import java.util.List;

import jn.willfrydev.xhub.utils.ColorUtils;
import jn.willfrydev.xhub.xHub;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.util.Vector;

public class NPCJump implements Listener {

    private final xHub plugin;
    
    // Caché de configuración
    private boolean isEnabled;
    private List<String> worlds;
    private double radius;
    /**
     * Squared so the FancyNpcs check can compare against distanceSquared without a square root;
     * with a radius of 0.9 this is 0.81.
     */
    private double radiusSquared;
    private double strength;
    private String chatMsg;
    private String actionbarMsg;
    private String titleMsg; 
    private String subtitleMsg; 
    
    private boolean hasFancyNpcs;

    public NPCJump(xHub plugin) {
        this.plugin = plugin;
        loadConfigCache();
    }
    
    /**
     * Carga config.yml (sección npc-pushback), detección de plugins y mensajes.
     */
    public void loadConfigCache() {
        FileConfiguration config = plugin.getConfig();
        
        // Lee el booleano 'enabled' y las listas desde npc-pushback
        this.isEnabled = config.getBoolean("npc-pushback.enabled", true);
        // An empty list, which is also what a missing key gives, means every world.
        this.worlds = config.getStringList("npc-pushback.worlds");
        this.radius = config.getDouble("npc-pushback.radius", 0.9);
        this.radiusSquared = this.radius * this.radius;
        this.strength = config.getDouble("npc-pushback.strength", 0.8);
        
        // Cargar mensajes
        this.chatMsg = config.getString("npc-pushback.chat", "");
        this.actionbarMsg = config.getString("npc-pushback.actionbar", "");
        this.titleMsg = config.getString("npc-pushback.title", "");
        this.subtitleMsg = config.getString("npc-pushback.subtitle", "");
        
        // FancyNpcs is detected only when the cache loads, so a plugin enabled later goes unseen
        // until the next loadConfigCache.
        this.hasFancyNpcs = Bukkit.getPluginManager().isPluginEnabled("FancyNpcs");
    }

    @EventHandler
    public void onNPCApproach(PlayerMoveEvent event) {
        // 1. Verificar si la función está activa en config
        if (!isEnabled) return;
        
        // 2. Optimización: Si el jugador no se movió realmente (fue rotación), ignorar.
        if (!event.hasChangedPosition()) return;

        Player p = event.getPlayer();

        // Verificar gamemode
        if (p.getGameMode() == GameMode.CREATIVE || p.getGameMode() == GameMode.SPECTATOR) return;
        
        // Verificar filtro de mundos (si la lista está vacía, funciona en todos)
        if (!worlds.isEmpty() && !worlds.contains(p.getWorld().getName())) return;
        
        // The destination of the move is used for the FancyNpcs distance check, while
        // applyPushback uses the player's current location.
        Location pLoc = event.getTo();
        boolean pushed = false;

        // 1. Lógica principal: Entidades cercanas (NPCs estándar/otros plugins)
        for (Entity entity : p.getNearbyEntities(radius, radius, radius)) {
            if (entity.isDead()) continue;

            if (isStrictlyNPC(entity)) {
                applyPushback(p, entity.getLocation());
                pushed = true;
                // Only the first NPC found pushes the player.
                break;
            }
        }

        // 2. Lógica específica para FancyNpcs (si no empujamos aún y existe el plugin)
        if (!pushed && hasFancyNpcs) {
            // Every NPC is visited on each qualifying move, so the cost grows with the number of
            // NPCs.
            for (Npc npc : FancyNpcsPlugin.get().getNpcManager().getAllNpcs()) {
                if (npc.getData() == null || npc.getData().getLocation() == null) continue;
                Location nLoc = npc.getData().getLocation();

                // Mismo mundo
                if (nLoc.getWorld() != pLoc.getWorld()) continue;

                // Example: an NPC 0.5 blocks away gives 0.25, which is at most 0.81, so the player
                // is pushed.
                if (pLoc.distanceSquared(nLoc) <= radiusSquared) {
                    applyPushback(p, nLoc);
                    return;
                }
            }
        }
    }

    private void applyPushback(Player p, Location nLoc) {
        Location pLoc = p.getLocation();
        // This is the unit direction from the NPC toward the player.
        Vector v = pLoc.toVector().subtract(nLoc.toVector()).normalize();
        // Horizontal speed scales with strength, and Y is then fixed at 0.35. For example,
        // direction (0.6, 0, 0.8) with strength 0.8 becomes (0.48, 0.35, 0.64).
        v.multiply(strength).setY(0.35);
        
        p.setVelocity(v);
        
        // Efectos visuales
        p.getWorld().spawnParticle(Particle.CLOUD, p.getLocation(), 5, 0.1, 0.1, 0.1, 0.01);
        
        // Enviar mensajes configurados
        
        // Chat
        if (chatMsg != null && !chatMsg.isEmpty()) p.sendMessage(ColorUtils.process(p,chatMsg));
        
        // Actionbar
        if (actionbarMsg != null && !actionbarMsg.isEmpty()) p.sendActionBar(ColorUtils.process(p,actionbarMsg));

        // Título
        if ((titleMsg != null && !titleMsg.isEmpty()) || (subtitleMsg != null && !subtitleMsg.isEmpty())) {
            String pTitle = (titleMsg != null && !titleMsg.isEmpty()) ? ColorUtils.process(p,titleMsg) : "";
            String pSub = (subtitleMsg != null && !subtitleMsg.isEmpty()) ? ColorUtils.process(p,subtitleMsg) : "";
            // The timings are 10 ticks fade-in, 40 stay and 10 fade-out, and either line may be
            // blank.
            p.sendTitle(pTitle, pSub, 10, 40, 10);
        }
    }

    /**
     * Detection relies only on these metadata keys, so NPC entities without any of them are not
     * recognised here.
     */
    private boolean isStrictlyNPC(Entity entity) {
        // Metadatos conocidos de plugins de NPCs
        if (entity.hasMetadata("NPC")) return true;
        if (entity.hasMetadata("citizens:npc")) return true;
        if (entity.hasMetadata("ZNPC")) return true;
        if (entity.hasMetadata("znpcs")) return true;
        if (entity.hasMetadata("fancynpcs_npc")) return true;
        if (entity.hasMetadata("servernpc")) return true;
        
        return false;
    }
}
