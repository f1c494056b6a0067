// Stand-in of the Paper server API (not the real server): only what xHub and the console call.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;

import net.kyori.adventure.bossbar.BossBar;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.event.player.PlayerCommandSendEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.Plugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.util.Vector;

/** A connected player; what it receives is printed as [name] lines. Ops hold every permission. */
public class Player extends HumanEntity implements CommandSender, OfflinePlayer {
    private final String name;
    private final boolean op;
    private final Set<String> permissions;
    private final PlayerInventory inventory = new PlayerInventory();
    private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<>();
    private final Set<UUID> hidden = new LinkedHashSet<>();
    private final List<BossBar> bossBars = new ArrayList<>();
    private GameMode gameMode = GameMode.SURVIVAL;
    private boolean allowFlight;
    private boolean flying;
    private double health = 20;
    private int foodLevel = 20;
    private boolean online = true;
    private InventoryView openView;
    private Scoreboard scoreboard = Bukkit.getScoreboardManager().getMainScoreboard();
    private String listName;
    private String listHeader = "";
    private String listFooter = "";
    private List<String> sentCommands = new ArrayList<>();
    private int teleports;

    public Player(String name, boolean op, Set<String> permissions, Location location) {
        super(location, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
        this.name = name;
        this.op = op;
        this.permissions = permissions;
        this.listName = name;
    }

    private void show(String text) { Bukkit.getServer().print("[" + name + "] " + text); }

    @Override
    public String getName() { return name; }
    public String getDisplayName() { return name; }
    @Override
    public boolean isOp() { return op; }
    @Override
    public boolean hasPermission(String permission) { return op || permissions.contains(permission.toLowerCase()); }
    public boolean isOnline() { return online; }
    public void setOnline(boolean online) { this.online = online; }

    @Override
    public void sendMessage(String message) { show(message); }
    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) { show("title " + title + " | " + subtitle); }
    public void sendActionBar(String message) { show("actionbar " + message); }
    public void playSound(Location location, Sound sound, float volume, float pitch) { show("sound " + sound); }

    @Override
    public boolean teleport(Location to) {
        // This always moves the player and answers true, while the server fires
        // PlayerTeleportEvent first and answers false when a listener cancels it.
        super.teleport(to);
        teleports++;
        show("teleport " + to);
        return true;
    }

    /**
     * The future completes at once with the teleport's answer, whereas the server completes it
     * later, once the target is loaded.
     */
    public CompletableFuture<Boolean> teleportAsync(Location to) { return CompletableFuture.completedFuture(teleport(to)); }

    /** Counts teleports, so a move can tell that a listener sent the player elsewhere. */
    public int getTeleportCount() { return teleports; }

    /** Moves without the teleport line, as walking does. */
    public void walkTo(Location to) { location = to.clone(); }

    @Override
    public void setVelocity(Vector v) { show(String.format(Locale.ROOT, "velocity %.2f %.2f %.2f", v.getX(), v.getY(), v.getZ())); }

    public GameMode getGameMode() { return gameMode; }
    /**
     * No PlayerGameModeChangeEvent is fired and allowed flight is left as it was, unlike the
     * server, which turns flight on for creative and spectator.
     */
    public void setGameMode(GameMode mode) { this.gameMode = mode; }
    public boolean getAllowFlight() { return allowFlight; }

    public void setAllowFlight(boolean allow) {
        allowFlight = allow;
        if (!allow) flying = false;
    }

    public boolean isFlying() { return flying; }
    /**
     * This accepts true without allowed flight, where the server throws IllegalArgumentException.
     */
    public void setFlying(boolean value) { flying = value; }
    public double getHealth() { return health; }
    /**
     * Any value is taken, where the server throws for health below zero or above the maximum.
     */
    public void setHealth(double value) { health = value; }
    public int getFoodLevel() { return foodLevel; }
    public void setFoodLevel(int value) { foodLevel = value; }

    public Collection<PotionEffect> getActivePotionEffects() { return new ArrayList<>(effects.values()); }
    public boolean addPotionEffect(PotionEffect effect) { effects.put(effect.getType(), effect); return true; }
    public void removePotionEffect(PotionEffectType type) { effects.remove(type); }

    public PlayerInventory getInventory() { return inventory; }
    /**
     * This does nothing here, where the server sends the inventory to the client again.
     */
    public void updateInventory() {}

    /**
     * No InventoryOpenEvent is fired, so this never answers null as a cancelled open does on the
     * server.
     */
    public InventoryView openInventory(Inventory inv) {
        openView = new InventoryView(inv, inventory, inv.getTitle());
        return openView;
    }

    /** The open inventory, or the player's own with the title Crafting. */
    public InventoryView getOpenInventory() { return openView != null ? openView : new InventoryView(inventory, inventory, "Crafting"); }
    public boolean hasOpenMenu() { return openView != null; }
    /**
     * No InventoryCloseEvent is fired, unlike the server.
     */
    public void closeInventory() { openView = null; }

    public boolean performCommand(String command) { return Bukkit.getServer().dispatchCommand(this, command); }

    /** Hiding oneself does nothing, as on the server. */
    public void hidePlayer(Plugin plugin, Player other) { if (other != this) hidden.add(other.getUniqueId()); }
    public void showPlayer(Plugin plugin, Player other) { hidden.remove(other.getUniqueId()); }
    public boolean canSee(Player other) { return !hidden.contains(other.getUniqueId()); }

    /** Sends the command list again, through PlayerCommandSendEvent, as the server does. */
    public void updateCommands() {
        PlayerCommandSendEvent event = new PlayerCommandSendEvent(this, Bukkit.getServer().getCommandMap().getKnownNames());
        Bukkit.getPluginManager().callEvent(event);
        sentCommands = new ArrayList<>(event.getCommands());
    }

    public List<String> getSentCommands() { return sentCommands; }

    public Scoreboard getScoreboard() { return scoreboard; }
    public void setScoreboard(Scoreboard board) { scoreboard = board; }
    public String getPlayerListName() { return listName; }
    public void setPlayerListName(String name) { listName = name; }
    public String getPlayerListHeader() { return listHeader; }
    public String getPlayerListFooter() { return listFooter; }

    public void setPlayerListHeaderFooter(String header, String footer) {
        listHeader = header;
        listFooter = footer;
    }

    @Override
    public void showBossBar(BossBar bar) { if (!bossBars.contains(bar)) bossBars.add(bar); }
    @Override
    public void hideBossBar(BossBar bar) { bossBars.remove(bar); }
    public Iterable<? extends BossBar> activeBossBars() { return new ArrayList<>(bossBars); }
}
