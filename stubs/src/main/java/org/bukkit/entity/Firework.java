// Stand-in of the Paper server API (not the real server): only what xHub and the console call.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.inventory.meta.FireworkMeta;

public class Firework extends Entity {
    private FireworkMeta meta = new FireworkMeta(Material.FIREWORK_ROCKET);

    public Firework(Location location) { super(EntityType.FIREWORK_ROCKET, location); }

    public FireworkMeta getFireworkMeta() { return (FireworkMeta) meta.clone(); }

    public void setFireworkMeta(FireworkMeta meta) {
        this.meta = (FireworkMeta) meta.clone();
        Bukkit.getServer().print("[" + getWorld().getName() + "] firework " + meta);
    }
}
