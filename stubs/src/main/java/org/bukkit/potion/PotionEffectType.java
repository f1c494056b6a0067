// Stand-in of the Paper server API (not the real server): only what xHub and the console call.
package org.bukkit.potion;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Only four types exist here, so getByName gives null for other names the server knows.
 */
public final class PotionEffectType {
    private static final Map<String, PotionEffectType> BY_NAME = new LinkedHashMap<>();
    public static final PotionEffectType SPEED = new PotionEffectType("SPEED");
    public static final PotionEffectType JUMP_BOOST = new PotionEffectType("JUMP_BOOST");
    public static final PotionEffectType NIGHT_VISION = new PotionEffectType("NIGHT_VISION");
    public static final PotionEffectType GLOWING = new PotionEffectType("GLOWING");

    private final String name;

    private PotionEffectType(String name) {
        this.name = name;
        BY_NAME.put(name, this);
    }

    public static PotionEffectType getByName(String name) { return BY_NAME.get(name.toUpperCase()); }

    public String getName() { return name; }
}
