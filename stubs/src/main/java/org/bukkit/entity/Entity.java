// Stand-in of the Paper server API (not the real server): only what xHub and the console call.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.util.Vector;

public class Entity {
    private final UUID uuid;
    private final Map<String, MetadataValue> metadata = new HashMap<>();
    protected Location location;

    public Entity(EntityType type, Location location) { this(type, location, UUID.randomUUID()); }

    protected Entity(EntityType type, Location location, UUID uuid) {
        this.location = location.clone();
        this.uuid = uuid;
    }

    public UUID getUniqueId() { return uuid; }
    public World getWorld() { return location.getWorld(); }

    /** A copy: changing it does not move the entity. */
    public Location getLocation() { return location.clone(); }

    public boolean teleport(Location to) {
        location = to.clone();
        return true;
    }

    public void setVelocity(Vector velocity) {}

    public boolean isDead() { return false; }

    public void setMetadata(String key, MetadataValue value) { metadata.put(key, value); }

    public boolean hasMetadata(String key) { return metadata.containsKey(key); }

    /** Entities of the same world within the given distance on each axis, this one left out. */
    public List<Entity> getNearbyEntities(double x, double y, double z) {
        List<Entity> near = new ArrayList<>();
        for (Entity e : getWorld().getEntities()) {
            Location l = e.location;
            if (e != this && Math.abs(l.getX() - location.getX()) <= x && Math.abs(l.getY() - location.getY()) <= y
                    && Math.abs(l.getZ() - location.getZ()) <= z) near.add(e);
        }
        return near;
    }
}
