/*
 * Acts as the plugin's entry point: it wires every hub manager and listener together and handles
 * the /xhub, /gmc, /gms, /gmsp, /menu and /perfil commands. onLoad publishes the static instance,
 * then onEnable sets up the configuration, caches two colorized messages, turns off several game
 * rules in the loaded worlds, builds the managers and the API, and registers listeners and
 * commands in that order. Other code reaches the shared managers through the getters, which return
 * null until onEnable has assigned them. reloadAll pushes fresh configuration into the managers
 * and listeners, and onDisable stops the four managers that need it and clears the instance.
 */
package jn.willfrydev.xhub;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import jn.willfrydev.xhub.api.xHubAPI;
import jn.willfrydev.xhub.commands.FlyCommand;
import jn.willfrydev.xhub.listeners.ChatListener;
import jn.willfrydev.xhub.listeners.CommandBlockerListener;
import jn.willfrydev.xhub.listeners.GrapplingHookListener;
import jn.willfrydev.xhub.listeners.HubListeners;
import jn.willfrydev.xhub.listeners.JoinListener;
import jn.willfrydev.xhub.listeners.MenuListener;
import jn.willfrydev.xhub.listeners.NPCJump;
import jn.willfrydev.xhub.listeners.ParkourListener;
import jn.willfrydev.xhub.listeners.TabListener;
import jn.willfrydev.xhub.managers.AnimationManager;
import jn.willfrydev.xhub.managers.AnnouncementManager;
import jn.willfrydev.xhub.managers.BossBarManager;
import jn.willfrydev.xhub.managers.ConfigManager;
import jn.willfrydev.xhub.managers.CosmeticsManager;
import jn.willfrydev.xhub.managers.DiscordManager;
import jn.willfrydev.xhub.managers.FlyManager;
import jn.willfrydev.xhub.managers.HotbarManager;
import jn.willfrydev.xhub.managers.MenuManager;
import jn.willfrydev.xhub.managers.ParkourManager;
import jn.willfrydev.xhub.managers.ProfileManager;
import jn.willfrydev.xhub.managers.RankManager;
import jn.willfrydev.xhub.managers.ScoreboardManager;
import jn.willfrydev.xhub.managers.SocialCommandsManager;
import jn.willfrydev.xhub.managers.SpawnManager;
import jn.willfrydev.xhub.managers.TablistManager;
import jn.willfrydev.xhub.managers.VisibilityManager;
import jn.willfrydev.xhub.utils.ColorUtils;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.GameRule;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.jetbrains.annotations.NotNull;

@SuppressWarnings({"unused", "UnstableApiUsage"})
public final class xHub extends JavaPlugin implements CommandExecutor, TabCompleter {

    // Set in onLoad and cleared in onDisable, so getInstance returns null before the plugin loads
    // and after it is disabled.
    private static xHub instance;
    private xHubAPI api;

    // Every manager field stays null until onEnable reaches its constructor, which is why
    // reloadAll, onDisable and registerListeners check for null before using them.
    private ConfigManager configManager;
    private AnimationManager animationManager;
    private AnnouncementManager announcementManager;
    private BossBarManager bossBarManager;
    private VisibilityManager visibilityManager;
    private CosmeticsManager cosmeticsManager;
    private DiscordManager discordManager;
    private FlyManager flyManager;
    private HotbarManager hotbarManager;
    private MenuManager menuManager;
    private ParkourManager parkourManager;
    private ProfileManager profileManager;
    private RankManager rankManager;
    private ScoreboardManager scoreboardManager;
    private SocialCommandsManager socialCommandsManager;
    private SpawnManager spawnManager;
    private TablistManager tablistManager;

    // Only listeners that reloadAll must refresh, or that the getters expose, are kept in fields;
    // ChatListener, MenuListener and TabListener are registered without a reference.
    private HubListeners hubListeners;
    private JoinListener joinListener;
    private ParkourListener parkourListener;
    private GrapplingHookListener grapplingHookListener;
    private NPCJump npcJumpListener;
    private CommandBlockerListener commandBlockerListener;

    // Colorized once in loadCachedMessages and again on each reload; command handling sends
    // cachedNoPermission directly and reads the prefix through getPrefix, which turns null into an
    // empty string.
    private String cachedPrefix;
    private String cachedNoPermission;

    @Override
    public void onLoad() { instance = this; }

    @Override
    public void onEnable() {
        // The config setup runs before loadCachedMessages so that the message keys are read only
        // after this step.
        this.configManager = new ConfigManager(this);
        this.configManager.setupConfig();

        loadCachedMessages();

        // Only worlds loaded at enable time are changed. The try block wraps each world
        // separately, so an exception skips that world's remaining rules but leaves other worlds
        // and the rest of onEnable unaffected.
        Bukkit.getWorlds().forEach(world -> {
            try {
                world.setGameRule(GameRule.ANNOUNCE_ADVANCEMENTS, false);
                world.setGameRule(GameRule.DO_MOB_SPAWNING, false);
                world.setGameRule(GameRule.DO_DAYLIGHT_CYCLE, false);
                world.setGameRule(GameRule.DO_WEATHER_CYCLE, false);
                world.setGameRule(GameRule.DO_FIRE_TICK, false);
            } catch (Exception ignored) {}
        });

        // Managers are assigned one at a time in this order, so a constructor that asks the plugin
        // for a manager built further down gets null.
        this.animationManager = new AnimationManager(this);
        this.rankManager = new RankManager(this);
        this.flyManager = new FlyManager(this);
        this.bossBarManager = new BossBarManager(this);
        this.scoreboardManager = new ScoreboardManager(this);
        this.tablistManager = new TablistManager(this);
        this.visibilityManager = new VisibilityManager(this);
        this.announcementManager = new AnnouncementManager(this);

        this.cosmeticsManager = new CosmeticsManager(this);
        this.discordManager = new DiscordManager(this);
        this.spawnManager = new SpawnManager(this);
        this.menuManager = new MenuManager(this);
        this.parkourManager = new ParkourManager(this);
        this.profileManager = new ProfileManager(this);

        this.hotbarManager = new HotbarManager(this);
        this.socialCommandsManager = new SocialCommandsManager(this);

        // The API is created after every manager field is assigned, so it is handed a fully
        // populated plugin.
        this.api = new xHubAPI(this);

        // Listeners are registered after the managers exist, so the hotbar and profile null checks
        // find built objects; commands are registered after that.
        registerListeners();
        registerCommands();

        // Resends the command tree to players who are already online, so their clients learn about
        // the commands registered just above.
        Bukkit.getOnlinePlayers().forEach(Player::updateCommands);

        getLogger().info(ColorUtils.colorize("&b[xHub] &aCore iniciado correctamente. By Kestrel Studio"));
    }

    private void registerListeners() {
        PluginManager pm = getServer().getPluginManager();

        hubListeners = new HubListeners(this);
        pm.registerEvents(hubListeners, this);

        joinListener = new JoinListener(this);
        pm.registerEvents(joinListener, this);
        pm.registerEvents(new ChatListener(this), this);
        pm.registerEvents(new MenuListener(this), this);
        parkourListener = new ParkourListener(this);
        pm.registerEvents(parkourListener, this);
        pm.registerEvents(new TabListener(this), this);

        npcJumpListener = new NPCJump(this);
        pm.registerEvents(npcJumpListener, this);

        commandBlockerListener = new CommandBlockerListener(this);
        pm.registerEvents(commandBlockerListener, this);

        grapplingHookListener = new GrapplingHookListener(this);
        pm.registerEvents(grapplingHookListener, this);

        // The hotbar and profile managers are also event listeners; each is skipped if it was
        // never built.
        if (hotbarManager != null) pm.registerEvents(hotbarManager, this);
        if (profileManager != null) pm.registerEvents(profileManager, this);
    }

    // getCommand returns null for a command that plugin.yml does not declare, and such a command
    // is skipped without a warning.
    private void registerCommands() {
        PluginCommand flyCmd = getCommand("fly");
        if (flyCmd != null) {
            flyCmd.setExecutor(new FlyCommand(this));
            // /fly uses its own executor but this class as its tab completer; onTabComplete
            // returns an empty list for any command other than xhub, so /fly never gets
            // suggestions.
            flyCmd.setTabCompleter(this);
        }

        // These six commands share onCommand, which tells them apart by command.getName(), so an
        // alias reaches the same branch as its main name.
        String[] cmds = {"xhub", "gmc", "gms", "gmsp", "menu", "perfil"};
        for (String cmd : cmds) {
            PluginCommand pc = getCommand(cmd);
            if (pc != null) {
                pc.setExecutor(this);
                pc.setTabCompleter(this);
            }
        }
    }

    // Defaults apply when a key is missing: with no messages.prefix set, the prefix becomes the
    // colorized form of "&b&lxHub &8» &f".
    private void loadCachedMessages() {
        this.cachedPrefix = ColorUtils.colorize(getConfig().getString("messages.prefix", "&b&lxHub &8» &f"));
        this.cachedNoPermission = ColorUtils.colorize(getConfig().getString("messages.no-permission", "&cNo tienes permiso."));
    }

    @Override
    public void onDisable() {
        // Only these four managers are stopped. The null checks cover a disable that happens
        // before onEnable built them.
        if (bossBarManager != null) bossBarManager.stop();
        if (scoreboardManager != null) scoreboardManager.stop();
        if (tablistManager != null) tablistManager.stop();
        if (animationManager != null) animationManager.stop();

        // Cleared so that getInstance stops handing out a disabled plugin.
        instance = null;
    }

    // Order matters: reloadConfig and reloadFiles (which clears ConfigManager's file cache) must run
    // before loadCachedMessages so it reads the fresh files, and the managers reload after that so
    // their caches see the new values. Every step is null-guarded because it can be called while a
    // manager failed to build or before onEnable finished.
    public void reloadAll() {
        reloadConfig();

        if (configManager != null) configManager.reloadFiles();
        loadCachedMessages();

        if (animationManager != null) animationManager.reload();
        if (spawnManager != null) spawnManager.loadSpawn();
        if (tablistManager != null) tablistManager.reload();
        if (scoreboardManager != null) scoreboardManager.reload();
        if (bossBarManager != null) bossBarManager.reload();
        if (announcementManager != null) announcementManager.reload();
        if (menuManager != null) menuManager.loadMenus();
        if (profileManager != null) profileManager.reloadConfig();

        // Dynamic social commands are registered again here; the updateCommands call below then
        // sends the new command list to players who are online.
        if (socialCommandsManager != null) socialCommandsManager.registerDynamicCommands();

        if (parkourManager != null) parkourManager.reloadCache();
        if (npcJumpListener != null) npcJumpListener.loadConfigCache();
        if (commandBlockerListener != null) commandBlockerListener.loadConfigCache();
        if (hubListeners != null) hubListeners.reloadCache();
        if (joinListener != null) joinListener.reloadCache();
        if (parkourListener != null) parkourListener.loadConfigCache();

        // Each online player gets a refreshed command list and the hotbar items again, so changed
        // item settings show up without the player rejoining.
        Bukkit.getOnlinePlayers().forEach(p -> {
            p.updateCommands();
            if (hotbarManager != null) hotbarManager.giveItems(p);
        });
    }

    @Override
    public boolean onCommand(@NotNull CommandSender sender, @NotNull Command command, @NotNull String label, @NotNull String[] args) {
        // Dispatch uses the registered command name, lowercased, and ignores the label typed, so
        // aliases behave like their main command.
        String cmdName = command.getName().toLowerCase();

        if (cmdName.equals("xhub")) {
            // A bare /xhub prints the help block to any sender, with no permission check.
            if (args.length == 0) {
                sender.sendMessage(ColorUtils.colorize("&8&m---------------------------------"));
                sender.sendMessage(ColorUtils.colorize("&b&lxHub &7- &fComandos"));
                sender.sendMessage(ColorUtils.colorize("&7/xhub reload &8- &fRecargar plugin"));
                sender.sendMessage(ColorUtils.colorize("&7/xhub setlobby &8- &fEstablecer lobby"));
                sender.sendMessage(ColorUtils.colorize("&7/xhub spawn &8- &fIr al lobby"));
                sender.sendMessage(ColorUtils.colorize("&7/xhub item &8- &fObtener gancho de agarre"));
                sender.sendMessage(ColorUtils.colorize("&8&m---------------------------------"));
                return true;
            }
            // Subcommands are matched without regard to case. The aliases setspawn and lobby work
            // here but are not offered by tab completion.
            switch (args[0].toLowerCase()) {
                case "reload":
                    // The permission check is made on the sender, so a non-player sender that
                    // holds xhub.admin can also reload.
                    if (!sender.hasPermission("xhub.admin")) { sender.sendMessage(cachedNoPermission); return true; }
                    reloadAll();
                    sender.sendMessage(getPrefix() + ColorUtils.colorize("&a¡Todo recargado con éxito en vivo!"));
                    break;
                case "setlobby":
                case "setspawn":
                    // A sender that is not a player gets no reply. If spawnManager is null, a
                    // player also gets no reply, even with permission.
                    if (sender instanceof Player p) {
                        if (!p.hasPermission("xhub.admin")) { p.sendMessage(cachedNoPermission); return true; }
                        if (spawnManager != null) {
                            spawnManager.setSpawn(p.getLocation());
                            p.sendMessage(getPrefix() + ColorUtils.colorize("&aPunto de aparición guardado en data.yml."));
                        }
                    } else return true;
                    break;
                case "spawn":
                case "lobby":
                    // Teleporting to the lobby needs no permission; a non-player sender is ignored
                    // without a message.
                    if (sender instanceof Player p) {
                        if (spawnManager != null) spawnManager.teleport(p);
                    } else return true;
                    break;
                case "item":
                    if (sender instanceof Player p) {
                        // The item is added with addItem, so if the inventory is full the player
                        // still gets the success message.
                        if (!p.hasPermission("xhub.admin")) { p.sendMessage(cachedNoPermission); return true; }
                        if (grapplingHookListener != null) {
                            p.getInventory().addItem(grapplingHookListener.getGrapplingHookItem());
                            p.sendMessage(getPrefix() + ColorUtils.colorize("&a¡Te has dado el &bDispositivo de gancho de agarre&a!"));
                        }
                    } else return true;
                    break;
                default:
                    sender.sendMessage(ColorUtils.colorize("&cComando desconocido."));
                    break;
            }
            return true;
        }

        // Menus and the profile open for players only; /menu without an id shows its usage line.
        if (sender instanceof Player player && (cmdName.equals("menu") || cmdName.equals("perfil"))) {
            if (cmdName.equals("perfil")) getProfileManager().openProfile(player);
            else if (args.length == 0) return false;
            else getMenuManager().openMenu(player, args[0]);
            return true;
        }

        // Every command name that starts with "gm" lands here: gmc selects creative, gmsp selects
        // spectator, and anything else, gms included, falls back to survival.
        if (sender instanceof Player player && cmdName.startsWith("gm")) {
            if (!player.hasPermission("xhub.gamemode")) { player.sendMessage(cachedNoPermission); return true; }
            GameMode mode = GameMode.SURVIVAL;
            if (cmdName.equals("gmc")) mode = GameMode.CREATIVE;
            else if (cmdName.equals("gmsp")) mode = GameMode.SPECTATOR;
            player.setGameMode(mode);
            player.sendMessage(getPrefix() + ColorUtils.colorize("&fModo de juego actualizado."));
            return true;
        }
        // Reached when a non-player runs /menu, /perfil or a gm command. It returns true, so
        // nothing is shown.
        return true;
    }

    @Override
    public List<String> onTabComplete(@NotNull CommandSender sender, @NotNull Command command, @NotNull String alias, @NotNull String[] args) {
        // Suggestions are offered only for the first argument of /xhub; every other case gets an
        // empty list.
        if (command.getName().equalsIgnoreCase("xhub") && args.length == 1) {
            List<String> sub = new ArrayList<>();
            // reload, setlobby and item appear only for senders with xhub.admin, while spawn is
            // offered to everyone.
            if (sender.hasPermission("xhub.admin")) { sub.add("reload"); sub.add("setlobby"); sub.add("item"); }
            sub.add("spawn");
            // The typed text is lowercased before the prefix match: typing "RE" gives "re", which
            // an admin completes to "reload" and a non-admin completes to nothing.
            return sub.stream().filter(s -> s.startsWith(args[0].toLowerCase())).collect(Collectors.toList());
        }
        return new ArrayList<>();
    }

    public static xHub getInstance() { return instance; }
    public xHubAPI getApi() { return api; }
    // Returns an empty string before loadCachedMessages has run, so messages built with it never
    // start with "null".
    public String getPrefix() { return cachedPrefix != null ? cachedPrefix : ""; }

    // Like the fields behind them, these getters return null before onEnable has assigned the
    // matching manager or listener.
    public AnimationManager getAnimationManager() { return animationManager; }
    public AnnouncementManager getAnnouncementManager() { return announcementManager; }
    public BossBarManager getBossBarManager() { return bossBarManager; }
    public VisibilityManager getVisibilityManager() { return visibilityManager; }
    public CosmeticsManager getCosmeticsManager() { return cosmeticsManager; }
    public DiscordManager getDiscordManager() { return discordManager; }
    public FlyManager getFlyManager() { return flyManager; }
    public HotbarManager getHotbarManager() { return hotbarManager; }
    public MenuManager getMenuManager() { return menuManager; }
    public ParkourManager getParkourManager() { return parkourManager; }
    public ProfileManager getProfileManager() { return profileManager; }
    public RankManager getRankManager() { return rankManager; }
    public ScoreboardManager getScoreboardManager() { return scoreboardManager; }
    public SocialCommandsManager getSocialCommandsManager() { return socialCommandsManager; }
    public SpawnManager getSpawnManager() { return spawnManager; }
    public TablistManager getTablistManager() { return tablistManager; }
    public ConfigManager getConfigManager() { return configManager; }
    public GrapplingHookListener getGrapplingHookListener() { return grapplingHookListener; }
    public NPCJump getNpcJumpListener() { return npcJumpListener; }
    public CommandBlockerListener getCommandBlockerListener() { return commandBlockerListener; }
    public HubListeners getHubListeners() { return hubListeners; }
}
