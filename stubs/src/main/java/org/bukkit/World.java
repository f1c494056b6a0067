// Stand-in of the Paper server API (not the real server): only what xHub and the console call.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Player;

/** A flat world: grass at y 63 and air elsewhere, unless a block was set. */
public class World {
    private final String name;
    private final Map<String, Material> blocks = new HashMap<>();
    private final Map<String, Object> gameRules = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private boolean storm;

    public World(String name) { this.name = name; }

    public String getName() { return name; }

    /**
     * This is a fixed point, where the server gives the spawn set for the world.
     */
    public Location getSpawnLocation() { return new Location(this, 0.5, 64, 0.5); }

    public Block getBlockAt(int x, int y, int z) { return new Block(this, x, y, z); }

    public Material getTypeAt(int x, int y, int z) {
        return blocks.getOrDefault(x + "," + y + "," + z, y == 63 ? Material.GRASS_BLOCK : Material.AIR);
    }

    public void setTypeAt(int x, int y, int z, Material type) { blocks.put(x + "," + y + "," + z, type); }

    public <T> boolean setGameRule(GameRule<T> rule, T value) {
        gameRules.put(rule.getName(), value);
        return true;
    }

    /**
     * An unset rule gives null here, unlike the server, which gives the rule's current value.
     */
    public Object getGameRuleValue(GameRule<?> rule) { return gameRules.get(rule.getName()); }

    public List<Entity> getEntities() { return new ArrayList<>(entities); }

    public void addEntity(Entity e) { entities.add(e); }

    public void removeEntity(Entity e) { entities.remove(e); }

    public Entity spawnEntity(Location loc, EntityType type) {
        Entity e = type == EntityType.FIREWORK_ROCKET ? new Firework(loc) : new Entity(type, loc);
        entities.add(e);
        Bukkit.getServer().print("[" + name + "] spawn " + type + " " + loc);
        return e;
    }

    /** Every player of this world sees the particles. */
    public void spawnParticle(Particle particle, Location loc, int count, double ox, double oy, double oz, double extra) {
        if (particle.getDataType() != Void.class) throw new IllegalArgumentException("missing required data " + particle.getDataType());
        // Distance, count and offsets play no part here, while the server sends particles only to
        // nearby players.
        for (Player p : Bukkit.getOnlinePlayers()) {
            if (p.getWorld() == this) Bukkit.getServer().print("[" + p.getName() + "] particle " + particle);
        }
    }

    public boolean hasStorm() { return storm; }

    public void setStorm(boolean storm) { this.storm = storm; }
}
