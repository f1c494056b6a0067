// Stand-in of the Paper server API (not the real server): only what xHub and the console call.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;

public abstract class HumanEntity extends Entity {
    protected HumanEntity(Location location, UUID uuid) { super(EntityType.PLAYER, location, uuid); }
}
