// Stand-in of the FancyNpcs API (not the real plugin): only what xHub and the console call.
package de.oliver.fancynpcs.api;

import java.util.UUID;

import org.bukkit.Location;

public class NpcData {
    private final Location location;

    public NpcData(String name, UUID creator, Location location) {
        this.location = location;
    }

    public Location getLocation() { return location; }
}
