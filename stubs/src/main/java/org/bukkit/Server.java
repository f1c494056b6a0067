// Stand-in of the Paper server API (not the real server): only what xHub and the console call.
package org.bukkit;

import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.command.Command;
import org.bukkit.command.CommandMap;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

public class Server {
    /** Read by reflection under this name, as plugins do on a real server. */
    private final CommandMap commandMap = new CommandMap();
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final ScoreboardManager scoreboardManager = new ScoreboardManager();
    private final ConsoleCommandSender console = new ConsoleCommandSender();
    private final List<World> worlds = new ArrayList<>(List.of(new World("world")));
    private final Map<UUID, Player> players = new LinkedHashMap<>();
    private final File pluginsFolder;
    private final PrintStream out;

    public Server(File pluginsFolder, PrintStream out) {
        this.pluginsFolder = pluginsFolder;
        this.out = out;
    }

    /** Where the console shows what players and the console receive; section codes become &amp;. */
    public void print(String line) {
        out.println(line.replace('\u00a7', '&'));
    }

    public File getPluginsFolder() { return pluginsFolder; }
    public CommandMap getCommandMap() { return commandMap; }
    public PluginManager getPluginManager() { return pluginManager; }
    public BukkitScheduler getScheduler() { return scheduler; }
    public ScoreboardManager getScoreboardManager() { return scoreboardManager; }
    public ConsoleCommandSender getConsoleSender() { return console; }
    public List<World> getWorlds() { return new ArrayList<>(worlds); }

    public World getWorld(String name) {
        return worlds.stream().filter(w -> w.getName().equals(name)).findFirst().orElse(null);
    }

    public List<Player> getOnlinePlayers() { return new ArrayList<>(players.values()); }
    public Player getPlayer(UUID id) { return players.get(id); }
    public void addPlayer(Player p) { players.put(p.getUniqueId(), p); }
    public void removePlayer(Player p) { players.remove(p.getUniqueId()); }

    /**
     * Names are compared case-sensitively here, while the server's exact-name lookup ignores case.
     */
    public Player getPlayerExact(String name) {
        return players.values().stream().filter(p -> p.getName().equals(name)).findFirst().orElse(null);
    }

    public int broadcastMessage(String message) {
        players.values().forEach(p -> p.sendMessage(message));
        console.sendMessage(message);
        return players.size();
    }

    /** Runs a command line (no slash); an unknown one is answered with its line. */
    public boolean dispatchCommand(CommandSender sender, String line) {
        String[] parts = line.split(" ");
        Command cmd = commandMap.getCommand(parts[0]);
        if (cmd == null) {
            // The server answers an unknown command with its own message rather than echoing the
            // line back.
            sender.sendMessage("Unknown command: " + line);
            return false;
        }
        String[] args = new String[parts.length - 1];
        System.arraycopy(parts, 1, args, 0, args.length);
        try {
            return cmd.execute(sender, parts[0], args);
        } catch (RuntimeException e) {
            print("[ERROR] /" + line + ": " + e);
            e.printStackTrace();
            return false;
        }
    }
}
