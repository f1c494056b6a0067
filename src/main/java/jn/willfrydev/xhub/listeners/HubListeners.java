/*
 * Applies the lobby's player rules: void rescue, launch pads, double jump, and blanket protection
 * against damage, hunger and weather starting. It also stops building or dropping by anyone who is
 * not a creative-mode admin. reloadCache copies config values into fields at construction and on
 * later calls, so the frequent move and flight events never read the YAML. Double jump works in
 * two steps: onMove grants flight when the player stands on a non-air block, and onToggleFlight
 * cancels the real flight attempt and turns it into a boost.
 */
package jn.willfrydev.xhub.listeners;

import jn.willfrydev.xhub.xHub;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerToggleFlightEvent;
import org.bukkit.event.weather.WeatherChangeEvent;

public class HubListeners implements Listener {

    private final xHub plugin;

    // --- CACHÉ DE CONFIGURACIÓN (Para velocidad extrema en Move/Jump) ---
    private boolean voidTeleportEnabled;
    /**
     * Compared with <= against the player's Y, so with the default 0 a player at exactly Y 0 is
     * also sent back.
     */
    private int voidHeight;

    private boolean launchpadEnabled;
    private Material launchpadTopMat;
    private Material launchpadBottomMat;
    private double launchpadPower;
    private double launchpadPowerY;
    private Sound launchpadSound;

    private boolean doubleJumpEnabled;
    private double doubleJumpPower;
    private double doubleJumpHeight;
    private Sound doubleJumpSound;

    private boolean disableDamage;
    private boolean disableHunger;
    private boolean disableWeather;

    /**
     * Constructor: Carga la caché inicial justo al nacer la clase.
     */
    public HubListeners(xHub plugin) {
        this.plugin = plugin;
        reloadCache();
    }

    /**
     * Carga todas las configuraciones y materiales en memoria.
     */
    public void reloadCache() {
        FileConfiguration config = plugin.getConfig();

        // Protección Mundo
        this.voidTeleportEnabled = config.getBoolean("settings.world-protection.void-teleport", true);
        this.voidHeight = config.getInt("settings.world-protection.void-height", 0);

        // Launchpad
        this.launchpadEnabled = config.getBoolean("launchpad.enabled", true);

        // Detección de materiales con alternativas si el nombre no existe
        Material topMat = Material.matchMaterial(config.getString("launchpad.top_block", "GOLD_PLATE"));
        // Fallback order is the configured name, then LIGHT_WEIGHTED_PRESSURE_PLATE, then
        // STONE_PRESSURE_PLATE, so the top material is never null after these lines.
        this.launchpadTopMat = topMat != null ? topMat : Material.matchMaterial("LIGHT_WEIGHTED_PRESSURE_PLATE");
        if (this.launchpadTopMat == null) this.launchpadTopMat = Material.STONE_PRESSURE_PLATE;

        // Unlike the top block, there is no fallback here. An unknown name leaves null, which
        // onMove treats as allowing any block underneath.
        this.launchpadBottomMat = Material.matchMaterial(config.getString("launchpad.bottom_block", "REDSTONE_BLOCK"));

        this.launchpadPower = config.getDouble("launchpad.launch_power", 2.0);
        this.launchpadPowerY = config.getDouble("launchpad.launch_power_y", 1.0);
        // An unknown sound name makes valueOf throw. The sound is then null, and launches stay
        // silent.
        try { this.launchpadSound = Sound.valueOf(config.getString("launchpad.sound", "ENTITY_BAT_TAKEOFF")); }
        catch (Exception e) { this.launchpadSound = null; }

        // Doble Salto
        this.doubleJumpEnabled = config.getBoolean("double-jump.enabled", true);
        this.doubleJumpPower = config.getDouble("double-jump.power", 1.2);
        this.doubleJumpHeight = config.getDouble("double-jump.height", 1.0);
        try { this.doubleJumpSound = Sound.valueOf(config.getString("double-jump.sound", "ENTITY_BAT_TAKEOFF")); }
        catch (Exception e) { this.doubleJumpSound = null; }

        // Seguridad Global (Apagados)
        this.disableDamage = config.getBoolean("settings.world-protection.disable-damage", true);
        this.disableHunger = config.getBoolean("settings.world-protection.disable-hunger", true);
        this.disableWeather = config.getBoolean("settings.world-protection.disable-weather-change", true);
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent e) {
        // A null quit message suppresses the leave broadcast.
        e.setQuitMessage(null);

        // Evitar conflictos al desconectarse
        if (plugin.getFlyManager() != null) plugin.getFlyManager().removeFlyer(e.getPlayer());

        if (plugin.getBossBarManager() != null) {
            plugin.getBossBarManager().removeBossBar(e.getPlayer());
        }
        if (plugin.getParkourManager() != null) plugin.getParkourManager().removePlayer(e.getPlayer());
    }

    @EventHandler
    public void onMove(PlayerMoveEvent event) {
        Player p = event.getPlayer();

        // 1. Protección Anti-Void
        // The checks below read where the move goes; during the event the player still stands
        // where the move started.
        if (voidTeleportEnabled && event.getTo().getY() <= voidHeight) {
            // This rescue sits before the same-block return below, so it also runs on moves within
            // one block, such as head turns.
            if (plugin.getSpawnManager() != null) {
                plugin.getSpawnManager().teleport(p);
            } else {
                p.teleport(p.getWorld().getSpawnLocation());
            }
        }

        // 2. Optimización en Memoria: Si no cambió el bloque, ignoramos el resto
        if (event.getFrom().getBlockX() == event.getTo().getBlockX() &&
                event.getFrom().getBlockY() == event.getTo().getBlockY() &&
                event.getFrom().getBlockZ() == event.getTo().getBlockZ()) {
            // Moves that keep the same block coordinates skip the launch pad and double-jump
            // checks. For example, walking from x 10.2 to 10.8 stays in block 10.
            return;
        }

        // 3. Launchpad (Usando Cache para no leer el YAML en el Move)
        if (launchpadEnabled && event.getTo().getBlock().getType() == launchpadTopMat) {
            // The block directly below the block at the player's feet must match the bottom
            // material for the pad to fire.
            Block under = event.getTo().getBlock().getRelative(BlockFace.DOWN);

            if (launchpadBottomMat == null || under.getType() == launchpadBottomMat) {
                // Velocity is the look direction scaled by launchpadPower, with Y replaced by
                // launchpadPowerY. For example, looking straight ahead with power 2.0 and Y 1.0
                // gives a horizontal speed of 2.0 and an upward speed of 1.0.
                p.setVelocity(p.getLocation().getDirection().multiply(launchpadPower).setY(launchpadPowerY));
                if (launchpadSound != null) p.playSound(p.getLocation(), launchpadSound, 1f, 1f);
            }
        }

        // 4. Double Jump (Chequeo de estado)
        boolean isFlyMode = plugin.getFlyManager() != null && plugin.getFlyManager().isFlyMode(p);

        if (!isFlyMode && doubleJumpEnabled && p.getGameMode() != GameMode.CREATIVE && p.getGameMode() != GameMode.SPECTATOR) {
            // Flight is granted only while the block below the feet is not air, so the double jump
            // recharges on landing. Fly-mode, creative and spectator players are left alone.
            if (event.getTo().getBlock().getRelative(BlockFace.DOWN).getType() != Material.AIR) {
                p.setAllowFlight(true);
            }
        }
    }

    @EventHandler
    public void onToggleFlight(PlayerToggleFlightEvent event) {
        Player p = event.getPlayer();
        if (p.getGameMode() == GameMode.CREATIVE || p.getGameMode() == GameMode.SPECTATOR) return;

        // Flight turned on with /fly or in the profile is real flight, not a double jump.
        if (plugin.getFlyManager() != null && plugin.getFlyManager().isFlyMode(p)) return;
        if (plugin.getProfileManager() != null && plugin.getProfileManager().isFlyEnabled(p)) return;

        if (doubleJumpEnabled) {
            // Cancelling the toggle and removing allowFlight turns the double tap of jump into a
            // single boost. Flight stays off until onMove sees ground again.
            event.setCancelled(true);
            p.setAllowFlight(false);
            p.setFlying(false);

            // Uso de Cache para lanzar sin leer config
            p.setVelocity(p.getLocation().getDirection().multiply(doubleJumpPower).setY(doubleJumpHeight));
            if (doubleJumpSound != null) p.playSound(p.getLocation(), doubleJumpSound, 1f, 1.2f);
        }
    }

    // --- PROTECCIÓN GLOBAL (BLINDADA CON CACHÉ) ---

    @EventHandler
    public void onDamage(EntityDamageEvent e) {
        // Solo verificamos la variable en caché, no el archivo yml
        if (e.getEntity() instanceof Player && disableDamage) e.setCancelled(true);
    }

    @EventHandler
    public void onHunger(FoodLevelChangeEvent e) {
        if (e.getEntity() instanceof Player && disableHunger) {
            // Besides cancelling the change, the food level is forced to 20 so the bar stays full.
            e.setCancelled(true);
            ((Player) e.getEntity()).setFoodLevel(20);
        }
    }

    @EventHandler(priority = EventPriority.LOW)
    public void onBreak(BlockBreakEvent e) {
        if (!canBuild(e.getPlayer())) e.setCancelled(true);
    }

    @EventHandler(priority = EventPriority.LOW)
    public void onPlace(BlockPlaceEvent e) {
        if (!canBuild(e.getPlayer())) e.setCancelled(true);
    }

    @EventHandler
    public void onDrop(PlayerDropItemEvent e) {
        if (!canBuild(e.getPlayer())) e.setCancelled(true);
    }

    @EventHandler
    public void onWeather(WeatherChangeEvent e) {
        // toWeatherState is true only when rain starts, so rain is still allowed to stop.
        if (e.toWeatherState() && disableWeather) e.setCancelled(true);
    }

    // Método auxiliar de lógica de permisos
    private boolean canBuild(Player p) {
        // Building and dropping need both creative mode and xhub.admin, so an admin in survival or
        // adventure mode is still blocked.
        return p.getGameMode() == GameMode.CREATIVE && p.hasPermission("xhub.admin");
    }
}
