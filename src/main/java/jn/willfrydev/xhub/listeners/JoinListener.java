/*
 * Prepares each joining player. The default join message is hidden and visibility is updated at
 * once. Fifteen ticks later the player is reset, teleported, given hotbar items and shown the HUD,
 * then run through the join actions of one group from joins.yml. The group with the lowest
 * priority among those the player qualifies for supplies a broadcast message, title, sound,
 * firework, commands and potion effects. joins.yml is kept in a cache field that reloadCache
 * refreshes, while config.yml settings are read fresh on each join.
 */
package jn.willfrydev.xhub.listeners;

import java.util.List;

import jn.willfrydev.xhub.utils.ColorUtils;
import jn.willfrydev.xhub.xHub;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.GameMode;
import org.bukkit.Sound;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class JoinListener implements Listener {

    private final xHub plugin;
    private FileConfiguration joinsConfigCache;

    public JoinListener(xHub plugin) {
        this.plugin = plugin;
        reloadCache();
    }

    public void reloadCache() {
        // Cargamos la configuración de joins.yml
        this.joinsConfigCache = plugin.getConfigManager().getFile("joins.yml");
    }

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onJoin(PlayerJoinEvent e) {
        Player player = e.getPlayer();

        e.setJoinMessage(null);

        if (plugin.getVisibilityManager() != null) {
            plugin.getVisibilityManager().updateOnJoin(player);
        }

        // Delay de 15 ticks antes de preparar al jugador
        Bukkit.getScheduler().runTaskLater(plugin, () -> {
            // The delayed task can run after the player has left, so it stops if they are offline.
            if (!player.isOnline()) return;

            FileConfiguration config = plugin.getConfig();

            // 1. Estado de Juego y Salud (config.yml)
            if (config.getBoolean("join-settings.adventure-mode", true)) {
                player.setGameMode(GameMode.ADVENTURE);
            }
            // After the game mode, which can take flight away, flight turned on in the profile
            // comes back.
            if (plugin.getProfileManager() != null) plugin.getProfileManager().applyFly(player);
            if (config.getBoolean("join-settings.heal", true)) {
                player.setHealth(20.0);
                player.setFoodLevel(20);
                player.getActivePotionEffects().forEach(eff -> player.removePotionEffect(eff.getType()));
            }
            if (config.getBoolean("join-settings.clear-inventory", true)) {
                player.getInventory().clear();
                player.getInventory().setArmorContents(null);
            }

            // 2. Ubicación y Kit Inicial
            if (plugin.getSpawnManager() != null && config.getBoolean("join-settings.teleport-spawn", true)) {
                plugin.getSpawnManager().teleport(player);
            }
            if (plugin.getHotbarManager() != null) {
                plugin.getHotbarManager().giveItems(player);
            }

            // 3. Visuales y HUD
            if (plugin.getTablistManager() != null) plugin.getTablistManager().updateTab(player);
            if (plugin.getScoreboardManager() != null) plugin.getScoreboardManager().setScoreboard(player);
            if (plugin.getBossBarManager() != null) plugin.getBossBarManager().showBossBar(player);

            // Join actions run last, after the reset, so potion effects they add are not removed
            // by the heal step and items they give survive the inventory clear.
            processJoinActions(player);

        }, 15L);
    }

    private void processJoinActions(Player player) {
        if (joinsConfigCache == null) return;
        ConfigurationSection groups = joinsConfigCache.getConfigurationSection("groups");
        if (groups == null) return;

        // The search starts at "default" with priority 9999, so a group wins only if its priority
        // is below 9999, and a missing priority counts as 999. If no group qualifies, the section
        // named default is still used when present. For example, vip (permission held, 10) beats
        // default (none, 100).
        String bestGroup = "default";
        int bestPriority = 9999;

        for (String key : groups.getKeys(false)) {
            ConfigurationSection sec = groups.getConfigurationSection(key);
            if (sec == null) continue;
            String perm = sec.getString("permission");
            int priority = sec.getInt("priority", 999);

            // A missing permission or the word none makes a group open to everyone. On a tie, the
            // first group in key order stays, because only a strictly lower priority replaces the
            // current best.
            if (perm == null || perm.equalsIgnoreCase("none") || player.hasPermission(perm)) {
                if (priority < bestPriority) {
                    bestPriority = priority;
                    bestGroup = key;
                }
            }
        }

        ConfigurationSection section = groups.getConfigurationSection(bestGroup);
        // If the chosen group is absent or disabled, the player gets no message and no actions at
        // all.
        if (section == null || !section.getBoolean("enabled", true)) return;

        String joinMsg = section.getString("join-message");
        if (joinMsg != null && !joinMsg.equalsIgnoreCase("none") && !joinMsg.isEmpty()) {
            Bukkit.broadcastMessage(ColorUtils.process(player, joinMsg));
        }

        ConfigurationSection actions = section.getConfigurationSection("actions");
        if (actions == null) return;

        // Title
        if (actions.getBoolean("title.enabled")) {
            // Title timings are in ticks: 10 to fade in, 40 to stay and 10 to fade out, about 3
            // seconds at 20 ticks per second.
            player.sendTitle(ColorUtils.process(player, actions.getString("title.header", "")),
                    ColorUtils.process(player, actions.getString("title.footer", "")),
                    10, 40, 10);
        }

        // Sonido
        if (actions.getBoolean("sound.enabled")) {
            try {
                // An unknown sound name makes valueOf throw, and the empty catch swallows it, so
                // the sound is skipped.
                String soundName = actions.getString("sound.value", "ENTITY_PLAYER_LEVELUP").toUpperCase();
                player.playSound(player.getLocation(), Sound.valueOf(soundName),
                        (float) actions.getDouble("sound.volume", 1.0),
                        (float) actions.getDouble("sound.pitch", 1.0));
            } catch (Exception ignored) {}
        }

        // Fireworks
        if (actions.getBoolean("firework.enabled")) spawnFirework(player);

        // Comandos
        List<String> commands = actions.getStringList("commands");
        for (String cmd : commands) {
            String proc = ColorUtils.process(player, cmd);
            // Only lines starting with "[console] " or "[player] ", including the space, are run,
            // and only after placeholders are processed; other lines are ignored. replace removes
            // every occurrence of the tag, not just the leading one.
            if (proc.startsWith("[console] ")) {
                Bukkit.dispatchCommand(Bukkit.getConsoleSender(), proc.replace("[console] ", ""));
            } else if (proc.startsWith("[player] ")) {
                player.performCommand(proc.replace("[player] ", ""));
            }
        }

        // Efectos (Formato: "efecto:nivel:duracion")
        // Ejemplo: "speed:2:30" -> Velocidad 2 por 30s
        if (actions.contains("effects")) {
            for (String effectStr : actions.getStringList("effects")) {
                try {
                    String[] parts = effectStr.split(":");
                    PotionEffectType type = PotionEffectType.getByName(parts[0].toUpperCase());

                    if (type != null) {
                        // For example, "speed:2:30" gives amplifier 1 and 600 ticks. A short or
                        // non-numeric entry throws and is skipped by the catch, and an unknown
                        // effect name gives null and is skipped.
                        int level = Integer.parseInt(parts[1]) - 1; // Minecraft usa base 0 (nivel 1 es 0)
                        int duration = Integer.parseInt(parts[2]) * 20; // convertir segundos a ticks
                        // Sin ambient ni partículas
                        player.addPotionEffect(new PotionEffect(type, duration, level, false, false));
                    }
                } catch (Exception ignored) {}
            }
        }
    }

    private void spawnFirework(Player player) {
        try {
            EntityType type;
            // Probamos primero "FIREWORK"; si no existe en esta versión, usamos "FIREWORK_ROCKET"
            try {
                // valueOf throws IllegalArgumentException when the constant is absent from the
                // running server's enum, and that exception selects the other name.
                type = EntityType.valueOf("FIREWORK");
            } catch (Exception e) {
                type = EntityType.valueOf("FIREWORK_ROCKET");
            }

            Firework fw = (Firework) player.getWorld().spawnEntity(player.getLocation(), type);
            FireworkMeta meta = fw.getFireworkMeta();
            meta.addEffect(FireworkEffect.builder().withColor(Color.AQUA).withFade(Color.WHITE).with(FireworkEffect.Type.BALL_LARGE).build());
            // Power 1 gives the firework a short flight before it bursts.
            meta.setPower(1);
            fw.setFireworkMeta(meta);
        } catch (Exception ignored) {}
    }
}
