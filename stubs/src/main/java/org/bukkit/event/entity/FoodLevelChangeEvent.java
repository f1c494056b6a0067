// Stand-in of the Paper server API (not the real server): only what xHub and the console call.
package org.bukkit.event.entity;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public class FoodLevelChangeEvent extends Event implements Cancellable {
    private final HumanEntity entity;

    public FoodLevelChangeEvent(HumanEntity entity) { this.entity = entity; }

    public HumanEntity getEntity() { return entity; }
}
