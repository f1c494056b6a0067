/*
 * Keeps the tab list header, footer, name prefixes and suffixes, and priority-based sorting
 * current on a repeating timer. loadConfigCache copies the tablist settings from visuals.yml into
 * fields. startTask schedules an asynchronous runnable that builds every player's strings into two
 * maps. It then hands those maps to a main-thread task that sets headers and puts each target into
 * a priority-named team on each viewer's own scoreboard. reload re-reads the settings and restarts
 * the timer, and stop cancels it and unregisters the sorting teams.
 */
package jn.willfrydev.xhub.managers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import jn.willfrydev.xhub.utils.ColorUtils;
import jn.willfrydev.xhub.xHub;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

public class TablistManager {

    private final xHub plugin;
    /**
     * Handle of the running timer, or null when none is scheduled; stopTask relies on the null to
     * know there is nothing to cancel.
     */
    private BukkitTask updateTask;

    private boolean isEnabled = true;
    private List<String> headerList = new ArrayList<>();
    private List<String> footerList = new ArrayList<>();

    public TablistManager(xHub plugin) {
        this.plugin = plugin;
        // loadConfigCache must run before startTask, because startTask reads isEnabled to decide
        // whether to schedule anything.
        loadConfigCache();
        startTask();
    }

    private void loadConfigCache() {
        FileConfiguration config = plugin.getConfigManager().getFile("visuals.yml");
        // Without visuals.yml the defaults stay: enabled, with empty lists, so the timer still
        // runs but sets no header or footer.
        if (config != null) {
            this.isEnabled = config.getBoolean("tablist.enabled", true);
            this.headerList = config.getStringList("tablist.header");
            this.footerList = config.getStringList("tablist.footer");
        }
    }

    public void startTask() {
        // Cancelling first means repeated calls never leave two timers running at once.
        stopTask();
        if (!isEnabled) return;

        FileConfiguration config = plugin.getConfigManager().getFile("visuals.yml");
        // The rate is in ticks; the default of 20 is one update per second at 20 ticks per second,
        // after a first delay of 20 ticks.
        long updateRate = config != null ? config.getLong("tablist.update-rate", 20L) : 20L;

        updateTask = new BukkitRunnable() {
            @Override
            public void run() {
                if (!isEnabled) return;

                // ALL STRING ALLOCATION DONE HERE (ASYNC)
                Map<Player, TargetCache> preCalculatedTags = new HashMap<>();
                Map<Player, String[]> headerFooters = new HashMap<>();

                for (Player player : Bukkit.getOnlinePlayers()) {
                    String h = "";
                    String f = "";
                    // When both lists are empty, h and f stay "", and the main-thread pass then
                    // skips setting a header and footer.
                    if (!headerList.isEmpty() || !footerList.isEmpty()) {
                        h = headerList.stream()
                                .map(line -> ColorUtils.process(player, line))
                                .collect(Collectors.joining("\n"));
                        f = footerList.stream()
                                .map(line -> ColorUtils.process(player, line))
                                .collect(Collectors.joining("\n"));
                    }
                    headerFooters.put(player, new String[] { h, f });

                    TargetCache tc = new TargetCache();

                    int priority = plugin.getRankManager().getPriority(player);
                    // Zero-padding makes priorities sort as text, so priority 5 for Steve gives
                    // "005_Steve", which comes before "010_Alex"; unpadded, "5" would sort after
                    // "10".
                    tc.teamName = String.format("%03d", priority) + "_" + player.getName();
                    if (tc.teamName.length() > 64) {
                        tc.teamName = tc.teamName.substring(0, 64);
                    }

                    String tagPrefix = ColorUtils.process(player, plugin.getRankManager().getTagPrefix(player));
                    String suffix = ColorUtils.process(player, plugin.getRankManager().getSuffix(player));
                    // Null results become "", so applyToScoreboard can compare with equals without
                    // null checks.
                    tc.prefix = tagPrefix != null ? tagPrefix : "";
                    tc.suffix = suffix != null ? suffix : "";

                    String tabPrefix = ColorUtils.process(player, plugin.getRankManager().getTabPrefix(player));
                    // For example, tab prefix "[A] ", name "Steve" and suffix " *" give "[A] Steve
                    // *".
                    tc.tabName = (tabPrefix != null ? tabPrefix : "") + player.getName() + tc.suffix;

                    preCalculatedTags.put(player, tc);
                }

                // Apply to bukkit on the main thread
                Bukkit.getScheduler().runTask(plugin, () -> {

                    for (Player player : Bukkit.getOnlinePlayers()) {

                        String[] hf = headerFooters.get(player);
                        // Index 0 is the header and 1 the footer; a player who joined after the
                        // async pass has no entry and is skipped.
                        if (hf != null && (!hf[0].isEmpty() || !hf[1].isEmpty())) {
                            player.setPlayerListHeaderFooter(hf[0], hf[1]);
                        }
                    }

                    for (Player viewer : Bukkit.getOnlinePlayers()) {
                        Scoreboard board = viewer.getScoreboard();
                        // A viewer still on the main scoreboard gets a fresh board so per-viewer
                        // teams are not registered on the shared one; on later runs the viewer
                        // keeps that board.
                        if (board == Bukkit.getScoreboardManager().getMainScoreboard()) {
                            board = Bukkit.getScoreboardManager().getNewScoreboard();
                            viewer.setScoreboard(board);
                        }

                        for (Player target : Bukkit.getOnlinePlayers()) {
                            // A target missing from the map, such as one who joined after the
                            // async pass, gets a null cache and is skipped.
                            applyToScoreboard(board, target, preCalculatedTags.get(target));
                        }
                    }
                });

            }
        }.runTaskTimerAsynchronously(plugin, 20L, updateRate);
    }

    public void stopTask() {
        if (updateTask != null) {
            updateTask.cancel();
            updateTask = null;
        }
    }

    public void updateTab(Player player) {
        // Handled by the global update task.
    }

    private static class TargetCache {
        String teamName;
        String prefix;
        String suffix;
        String tabName;
    }

    /**
     * Registers or reuses the team named in tc, moves the target into it, and syncs the prefix,
     * suffix and list name, writing each value only when it differs.
     */
    private void applyToScoreboard(Scoreboard board, Player target, TargetCache tc) {
        if (tc == null) return;

        Team team = board.getTeam(tc.teamName);
        if (team == null) {
            team = board.registerNewTeam(tc.teamName);
        }

        if (!tc.prefix.equals(team.getPrefix())) team.setPrefix(tc.prefix);
        if (!tc.suffix.equals(team.getSuffix())) team.setSuffix(tc.suffix);

        Team oldTeam = board.getEntryTeam(target.getName());
        // When a priority or name changes, the team name changes, so the target leaves its old
        // team and an emptied team is unregistered.
        if (oldTeam != null && !oldTeam.getName().equals(tc.teamName)) {
            oldTeam.removeEntry(target.getName());
            if (oldTeam.getEntries().isEmpty()) {
                oldTeam.unregister();
            }
        }

        if (!team.hasEntry(target.getName())) {
            team.addEntry(target.getName());
        }

        // The list name is set on the target itself rather than per board, so it is written for
        // every viewer; the equality check turns the repeats into no-ops.
        if (!tc.tabName.equals(target.getPlayerListName())) {
            target.setPlayerListName(tc.tabName);
        }
    }

    public void reload() {
        loadConfigCache();
        // reload re-reads the cache first so the new timer uses the new rate and enabled flag.
        stopTask();
        startTask();
    }

    public void stop() {
        stopTask();
        // Clean up teams created for sorting
        for (Player player : Bukkit.getOnlinePlayers()) {
            Scoreboard board = player.getScoreboard();
            for (Team team : board.getTeams()) {
                // matches needs the whole name to fit: three digits, an underscore, then anything,
                // as the %03d format produces for priorities 0 to 999.
                if (team.getName().matches("\\d{3}_.*")) {
                    team.unregister();
                }
            }
        }
    }
}
