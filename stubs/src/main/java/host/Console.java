// The console of the server stand-in (not the real server): it loads plugins/*.jar, reads lines
// from standard input and plays the players' part. See the README for its lines.
package host;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import de.oliver.fancynpcs.api.FancyNpcsPlugin;
import de.oliver.fancynpcs.api.Npc;
import de.oliver.fancynpcs.api.NpcData;

import net.kyori.adventure.bossbar.BossBar;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.FishHook;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerToggleFlightEvent;
import org.bukkit.event.weather.WeatherChangeEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Team;

public final class Console {
    private final Server server;
    private final List<JavaPlugin> plugins = new ArrayList<>();

    /** A server whose plugins/ folder lies in the given folder, printing to out. */
    public Console(File folder, PrintStream out) {
        server = new Server(new File(folder, "plugins"), out);
        Bukkit.setServer(server);
    }

    public static void main(String[] args) throws Exception {
        Console console = new Console(new File("."), System.out);
        File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        List<PluginLoader> loaders = new ArrayList<>();
        for (File jar : jars == null ? new File[0] : jars) loaders.add(new PluginLoader(jar.toURI().toURL(), loaders));
        for (PluginLoader loader : loaders) console.load(loader);
        console.enable();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && console.run(line)) {}
        console.stop();
    }

    /** A plugin jar's class loader that also finds the classes of the other plugin jars, as on Paper. */
    private static final class PluginLoader extends URLClassLoader {
        private final List<PluginLoader> all;

        PluginLoader(URL jar, List<PluginLoader> all) {
            super(new URL[] {jar}, Console.class.getClassLoader());
            this.all = all;
        }

        @Override
        protected Class<?> findClass(String name) throws ClassNotFoundException {
            try {
                return super.findClass(name);
            } catch (ClassNotFoundException e) {
                for (PluginLoader other : all) {
                    if (other != this) try { return other.own(name); } catch (ClassNotFoundException ignored) {}
                }
                throw e;
            }
        }

        /** A class of this jar alone, defined once. */
        private Class<?> own(String name) throws ClassNotFoundException {
            synchronized (getClassLoadingLock(name)) {
                Class<?> loaded = findLoadedClass(name);
                return loaded != null ? loaded : super.findClass(name);
            }
        }
    }

    /** Builds the plugin named by the loader's plugin.yml and runs its onLoad. */
    public void load(ClassLoader loader) throws ReflectiveOperationException {
        YamlConfiguration description = JavaPlugin.readDescription(loader);
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getString("main"), true, loader).getDeclaredConstructor().newInstance();
        plugins.add(plugin);
        plugin.onLoad();
    }

    /** FancyNpcs first (a soft dependency), then the loaded plugins. */
    public void enable() {
        // FancyNpcs is enabled here whatever jars are present, unlike a real server, which has it
        // only when its own jar is installed.
        server.getPluginManager().enablePlugin(FancyNpcsPlugin.get());
        plugins.forEach(server.getPluginManager()::enablePlugin);
    }

    public void stop() {
        List<org.bukkit.plugin.Plugin> enabled = server.getPluginManager().getEnabledPlugins();
        for (int i = enabled.size() - 1; i >= 0; i--) server.getPluginManager().disablePlugin(enabled.get(i));
        server.print("[server] stopped");
    }

    /** Runs one console line; false after stop. */
    public boolean run(String line) {
        String[] w = line.trim().split("\\s+");
        World world = server.getWorlds().get(0);
        switch (w[0]) {
            case "" -> { return true; }
            case "stop" -> { return false; }
            case "join" -> join(w, world);
            case "quit" -> quit(player(w[1]));
            case "tick" -> {
                int n = w.length > 1 ? Integer.parseInt(w[1]) : 1;
                for (int i = 0; i < n; i++) server.getScheduler().tick();
            }
            case "block" -> world.getBlockAt(i(w[1]), i(w[2]), i(w[3])).setType(Material.valueOf(w[4].toUpperCase()));
            case "npc" -> world.spawnEntity(at(world, w, 1), EntityType.VILLAGER).setMetadata("NPC", new FixedMetadataValue(null, true));
            case "fancynpc" -> FancyNpcsPlugin.get().getNpcManager().registerNpc(new Npc(new NpcData("npc", null, at(world, w, 1))));
            case "rain" -> {
                if (!call(new WeatherChangeEvent(world, true))) world.setStorm(true);
                server.print("[" + world.getName() + "] rain " + (world.hasStorm() ? "started" : "cancelled"));
            }
            default -> {
                Player p = server.getPlayerExact(w[0]);
                if (p == null || w.length < 2) server.dispatchCommand(server.getConsoleSender(), line.trim());
                else act(p, w, line.stripLeading().substring(w[0].length()).stripLeading());
            }
        }
        return true;
    }

    private static int i(String s) { return Integer.parseInt(s); }

    private static double d(String s) { return Double.parseDouble(s); }

    private static Location at(World world, String[] w, int from) {
        return new Location(world, d(w[from]), d(w[from + 1]), d(w[from + 2]));
    }

    private Player player(String name) { return server.getPlayerExact(name); }

    private boolean call(Event e) {
        server.getPluginManager().callEvent(e);
        return e.isCancelled();
    }

    private void join(String[] w, World world) {
        boolean op = w.length > 2 && w[2].equals("op");
        Set<String> perms = new HashSet<>();
        for (int k = op ? 3 : 2; k < w.length; k++) perms.add(w[k].toLowerCase());
        Player p = new Player(w[1], op, perms, world.getSpawnLocation());
        server.addPlayer(p);
        world.addEntity(p);
        PlayerJoinEvent e = new PlayerJoinEvent(p, "&e" + p.getName() + " joined the game");
        call(e);
        if (e.getJoinMessage() != null) server.broadcastMessage(e.getJoinMessage());
        p.updateCommands();
    }

    private void quit(Player p) {
        PlayerQuitEvent e = new PlayerQuitEvent(p, "&e" + p.getName() + " left the game");
        call(e);
        server.removePlayer(p);
        p.getWorld().removeEntity(p);
        p.setOnline(false);
        if (e.getQuitMessage() != null) server.broadcastMessage(e.getQuitMessage());
    }

    private void act(Player p, String[] w, String rest) {
        String tag = "[" + p.getName() + "] ";
        if (rest.startsWith("/")) {
            PlayerCommandPreprocessEvent e = new PlayerCommandPreprocessEvent(p, rest);
            if (!call(e)) server.dispatchCommand(p, rest.substring(1));
            return;
        }
        switch (w[1]) {
            case "say" -> {
                // This chat event is fired on the thread that runs the line, whereas Paper fires
                // AsyncPlayerChatEvent for player chat off the main thread.
                AsyncPlayerChatEvent e = new AsyncPlayerChatEvent(p, rest.substring(4));
                if (!call(e)) {
                    String text = String.format(e.getFormat(), p.getDisplayName(), e.getMessage());
                    server.getOnlinePlayers().forEach(o -> o.sendMessage(text));
                }
            }
            case "tab" -> {
                String typed = rest.substring(4).replaceFirst("^/", "");
                String[] parts = typed.split(" ", -1);
                Command cmd = server.getCommandMap().getCommand(parts[0]);
                List<String> options = cmd == null ? List.of() : cmd.tabComplete(p, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
                server.print(tag + "tab " + options);
            }
            case "move" -> {
                Location from = p.getLocation();
                Location to = w.length > 6 ? new Location(p.getWorld(), d(w[2]), d(w[3]), d(w[4]), (float) d(w[5]), (float) d(w[6]))
                        : new Location(p.getWorld(), d(w[2]), d(w[3]), d(w[4]), from.getYaw(), from.getPitch());
                int teleports = p.getTeleportCount();
                // A teleport made by a listener wins over the move.
                if (!call(new PlayerMoveEvent(p, from, to)) && p.getTeleportCount() == teleports) p.walkTo(to);
            }
            case "jump" -> {
                if (p.getAllowFlight() && !call(new PlayerToggleFlightEvent(p, true))) p.setFlying(true);
                server.print(tag + "flying " + p.isFlying());
            }
            case "hold" -> p.getInventory().setHeldItemSlot(i(w[2]));
            case "use" -> call(new PlayerInteractEvent(p, Action.RIGHT_CLICK_AIR, p.getInventory().getItemInMainHand(), null));
            case "step" -> call(new PlayerInteractEvent(p, Action.PHYSICAL, null, p.getLocation().getBlock()));
            case "fish" -> call(new PlayerFishEvent(p, new FishHook(at(p.getWorld(), w, 2)), PlayerFishEvent.State.IN_GROUND));
            case "click" -> {
                InventoryView view = p.getOpenInventory();
                InventoryClickEvent e = new InventoryClickEvent(p, view, i(w[2]), w.length > 3 && w[3].equals("right"));
                ItemStack item = e.getCurrentItem();
                // When the click is not cancelled, the item is removed from the clicked slot, not
                // picked up onto the cursor as on a real server.
                if (!call(e) && item != null) {
                    e.getClickedInventory().setItem(e.getSlot(), null);
                    server.print(tag + "took " + item.getType());
                }
            }
            case "drop" -> {
                boolean cancelled = call(new PlayerDropItemEvent(p));
                if (!cancelled) p.getInventory().setItem(p.getInventory().getHeldItemSlot(), null);
                server.print(tag + "drop " + (cancelled ? "cancelled" : "done"));
            }
            case "break" -> outcome(tag + "break", new BlockBreakEvent(p));
            case "place" -> outcome(tag + "place", new BlockPlaceEvent(p));
            case "hurt" -> {
                // Each hurt line takes a fixed 2 health, where a real server applies the damage
                // held in the event.
                if (!outcome(tag + "hurt", new EntityDamageEvent(p))) p.setHealth(p.getHealth() - 2);
            }
            case "hunger" -> {
                // Each hunger line takes a fixed 1 food point, where a real server sets the food
                // level the event ends with.
                if (!outcome(tag + "hunger", new FoodLevelChangeEvent(p))) p.setFoodLevel(p.getFoodLevel() - 1);
            }
            case "show" -> show(p, tag);
            default -> server.print("Unknown line: " + w[1]);
        }
    }

    private boolean outcome(String what, Event e) {
        boolean cancelled = call(e);
        server.print(what + (cancelled ? " cancelled" : " done"));
        return cancelled;
    }

    private void show(Player p, String tag) {
        server.print(tag + "at " + p.getLocation() + " " + p.getGameMode() + " allowFlight " + p.getAllowFlight()
                + " flying " + p.isFlying() + " health " + p.getHealth() + " food " + p.getFoodLevel());
        p.getActivePotionEffects().forEach(e -> server.print(tag + "effect " + e));
        server.print(tag + "held slot " + p.getInventory().getHeldItemSlot());
        printItems(tag + "item ", p.getInventory());
        if (p.getInventory().getHelmet() != null) server.print(tag + "helmet " + p.getInventory().getHelmet());
        if (p.hasOpenMenu()) {
            Inventory top = p.getOpenInventory().getTopInventory();
            server.print(tag + "open \"" + p.getOpenInventory().getTitle() + "\" size " + top.getSize());
            printItems(tag + "menu ", top);
        }
        Objective side = p.getScoreboard().getObjective(DisplaySlot.SIDEBAR);
        if (side != null) {
            server.print(tag + "sidebar " + side.getDisplayName());
            for (Map.Entry<String, Integer> e : side.getScores().entrySet()) {
                Team t = p.getScoreboard().getEntryTeam(e.getKey());
                server.print(tag + "  " + (t == null ? e.getKey() : t.getPrefix() + e.getKey() + t.getSuffix()));
            }
        }
        server.print(tag + "tab name " + p.getPlayerListName() + " | header " + p.getPlayerListHeader() + " | footer " + p.getPlayerListFooter());
        for (Team t : p.getScoreboard().getTeams()) {
            if (!t.getName().startsWith("line_")) server.print(tag + "team " + t.getName() + " " + t.getEntries());
        }
        for (BossBar bar : p.activeBossBars()) {
            server.print(tag + "bossbar " + LegacyComponentSerializer.legacySection().serialize(bar.name()) + " " + bar.color() + " " + bar.overlay());
        }
        server.getOnlinePlayers().stream().filter(o -> !p.canSee(o)).forEach(o -> server.print(tag + "hides " + o.getName()));
        server.print(tag + "commands " + p.getSentCommands());
    }

    private void printItems(String prefix, Inventory inv) {
        for (int s = 0; s < inv.getSize(); s++) {
            if (inv.getItem(s) != null) server.print(prefix + s + ": " + inv.getItem(s));
        }
    }
}
