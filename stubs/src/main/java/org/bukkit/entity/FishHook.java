// Stand-in of the Paper server API (not the real server): only what xHub and the console call.
package org.bukkit.entity;

import org.bukkit.Location;

public class FishHook extends Entity {
    public FishHook(Location location) { super(EntityType.FISHING_BOBBER, location); }
}
