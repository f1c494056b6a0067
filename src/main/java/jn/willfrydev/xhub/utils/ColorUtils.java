/*
 * Turns & colour codes into section codes. process first fills the AnimationManager's
 * %animation:name% frames, then colorizes; other placeholders such as %player_name% are left for
 * their callers.
 */
package jn.willfrydev.xhub.utils;

import java.util.regex.Pattern;

import jn.willfrydev.xhub.xHub;

import org.bukkit.entity.Player;

public final class ColorUtils {

    private static final Pattern CODE = Pattern.compile("&([0-9a-fk-orA-FK-OR])");

    private ColorUtils() {}

    public static String colorize(String text) {
        if (text == null) return null;
        return CODE.matcher(text).replaceAll("§$1");
    }

    /**
     * The player may be null, as for the console; animation frames are the same for everyone.
     */
    public static String process(Player player, String text) {
        xHub plugin = xHub.getInstance();
        if (plugin != null && plugin.getAnimationManager() != null) {
            text = plugin.getAnimationManager().process(text);
        }
        return colorize(text);
    }
}
