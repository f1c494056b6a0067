// Stand-in of the Paper server API (not the real server): only what xHub and the console call.
package org.bukkit;

import org.bukkit.inventory.ItemStack;

public enum Particle {
    CLOUD(Void.class), FLAME(Void.class), ITEM(ItemStack.class);

    private final Class<?> dataType;

    Particle(Class<?> dataType) { this.dataType = dataType; }

    /** Void for particles that spawn without extra data. */
    public Class<?> getDataType() { return dataType; }
}
