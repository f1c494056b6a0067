/*
 * Drives a sidebar scoreboard for each player from a title and lines cached from visuals.yml. A
 * repeating async task resolves placeholders for every online player, then a main-thread task
 * writes the results into each player's own board, using one team per line whose prefix holds the
 * text. setScoreboard gives a player a new board and fills it at once; reload rereads the cache,
 * restarts the task and rebuilds every board, or removes them when the scoreboard is disabled.
 */
package jn.willfrydev.xhub.managers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jn.willfrydev.xhub.utils.ColorUtils;
import jn.willfrydev.xhub.xHub;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitTask;
import org.bukkit.scoreboard.Criteria;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

public class ScoreboardManager {

    private final xHub plugin;
    private BukkitTask updateTask;
    /**
     * Sixteen distinct entries act as the hidden score holders, capping the sidebar at 16 lines;
     * entry i always belongs to team line_i.
     */
    private final String[] scoreEntry = { "§0", "§1", "§2", "§3", "§4", "§5", "§6", "§7", "§8", "§9", "§a", "§b", "§c", "§d", "§e", "§f" };

    // CACHÉ: Guardamos los strings crudos para evitar lecturas de disco
    private String rawTitle = "&b&lxHub";
    private List<String> rawLines = new ArrayList<>();
    /**
     * While false, no update task runs and setScoreboard does nothing.
     */
    private boolean isEnabled = true;

    public ScoreboardManager(xHub plugin) {
        this.plugin = plugin;
        loadConfigCache();
        startTask();
    }

    private void loadConfigCache() {
        FileConfiguration config = plugin.getConfigManager().getFile("visuals.yml");
        if (config != null) {
            // Cargar en memoria para acceso rápido
            this.isEnabled = config.getBoolean("scoreboard.enabled", true);
            this.rawTitle = config.getString("scoreboard.title", "&b&lxHub");
            // A missing lines key gives an empty list, so the board then shows only its title.
            this.rawLines = config.getStringList("scoreboard.lines");
        }
    }

    public void startTask() {
        stopTask();

        // Si no está habilitado, no creamos la tarea
        if (!isEnabled) return;

        FileConfiguration config = plugin.getConfigManager().getFile("visuals.yml");
        // The interval is in ticks, default 2, and is read only when the task starts; the first
        // run waits 20 ticks.
        long interval = (config != null) ? config.getLong("scoreboard.update-rate", 2L) : 2L;

        updateTask = Bukkit.getScheduler().runTaskTimerAsynchronously(plugin, () -> {
            if (!isEnabled) return;

            // 1. FASE ASÍNCRONA (Trabajo Pesado)
            // Generamos el texto resuelto sin tocar la API de Scoreboard
            // Guardamos los resultados en un mapa temporal
            Map<Player, String> titles = new HashMap<>();
            // Results are keyed by Player, so someone who joins between the two phases fails the
            // containsKey check and is skipped for that cycle.
            Map<Player, List<String>> lines = new HashMap<>();

            for (Player p : Bukkit.getOnlinePlayers()) {
                titles.put(p, ColorUtils.process(p, rawTitle));

                List<String> processedLines = new ArrayList<>();
                for (String line : rawLines) {
                    processedLines.add(ColorUtils.process(p, line));
                }
                lines.put(p, processedLines);
            }

            // 2. FASE SÍNCRONA (Aplicación Eficiente)
            Bukkit.getScheduler().runTask(plugin, () -> {
                for (Player p : Bukkit.getOnlinePlayers()) {
                    if (titles.containsKey(p)) {
                        updateResolved(p, titles.get(p), lines.get(p));
                    }
                }
            });

        }, 20L, interval);
    }

    public void stopTask() {
        if (updateTask != null) {
            updateTask.cancel();
            updateTask = null;
        }
    }

    public void setScoreboard(Player player) {
        if (!isEnabled) return;

        Scoreboard board = Bukkit.getScoreboardManager().getNewScoreboard();
        Objective obj = board.registerNewObjective("xhub_board", Criteria.DUMMY, " ");
        obj.setDisplaySlot(DisplaySlot.SIDEBAR);
        player.setScoreboard(board);

        // Actualizar contenido inicial inmediatamente (síncrono es aceptable aquí porque es un solo jugador)
        String processedTitle = ColorUtils.process(player, rawTitle);
        List<String> processedLines = new ArrayList<>();
        for (String line : rawLines) {
            processedLines.add(ColorUtils.process(player, line));
        }
        updateResolved(player, processedTitle, processedLines);
    }

    // Método optimizado para actualizar
    // Recibe el texto YA procesado (resuelto)
    private void updateResolved(Player player, String processedTitle, List<String> processedLines) {
        Scoreboard board = player.getScoreboard();
        Objective obj = board.getObjective("xhub_board");

        if (obj == null) {
            // A board without this objective, such as one set elsewhere, is replaced by a new
            // board; setScoreboard then fills it and returns here with the objective present.
            setScoreboard(player); // Reinicio por seguridad
            return;
        }

        // Validar y actualizar Título (DiffChecking)
        if (processedTitle.length() > 128) processedTitle = processedTitle.substring(0, 128);
        if (!obj.getDisplayName().equals(processedTitle)) {
            obj.setDisplayName(processedTitle);
        }

        // Lines past the sixteenth are dropped.
        int size = Math.min(processedLines.size(), scoreEntry.length);

        // All 16 entries are visited even with fewer lines, so teams and scores left over from
        // longer configs are removed.
        for (int i = 0; i < scoreEntry.length; i++) {
            String entry = scoreEntry[i];
            Team team = board.getTeam("line_" + i);

            if (i < size) {
                if (team == null) {
                    team = board.registerNewTeam("line_" + i);
                    team.addEntry(entry);
                }

                String lineToSet = processedLines.get(i);
                if (lineToSet.length() > 1024) lineToSet = lineToSet.substring(0, 1024);

                // DiffChecking para reducir payload de paquetes
                if (!team.getPrefix().equals(lineToSet)) {
                    team.setPrefix(lineToSet);
                }

                // Aseguramos el score para verlo
                Score score = obj.getScore(entry);
                if (score.getScore() != (size - i)) {
                    score.setScore(size - i);
                }
            } else {
                if (team != null) team.unregister();
                board.resetScores(entry);
            }
        }
    }

    public void reload() {
        loadConfigCache();
        stopTask();
        startTask();
        // Reinicializar tableros, o quitarlos si el scoreboard se ha desactivado
        Bukkit.getOnlinePlayers().forEach(isEnabled ? this::setScoreboard : this::stop);
    }

    public void stop(Player player) {
        // The player is put back on the server's main scoreboard, and their private board is no
        // longer used.
        player.setScoreboard(Bukkit.getScoreboardManager().getMainScoreboard());
    }

    public void stop() {
        stopTask();
        for (Player p : Bukkit.getOnlinePlayers()) stop(p);
    }
}
