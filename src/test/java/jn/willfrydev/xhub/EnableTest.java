/*
 * Checks a fresh start and a stop of the plugin: every default config and menu file copied into
 * the data folder, mob spawning turned off in the first world, the API and the discord command in
 * place, and the start line in the log. After stop the static instance is null, the plugin is
 * disabled, and 100 further ticks print only the stopped line, so no scheduled task outlives the
 * plugin.
 */
package jn.willfrydev.xhub;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.GameRule;
import org.junit.jupiter.api.Test;

class EnableTest {

    // Enable copies every default file, sets the game rules, logs the start line; stop disables
    // and no task runs after it.
    @Test
    void enableCopiesDefaultsAndStopDisables() throws Exception {
        StandIn server = new StandIn();
        for (String f : List.of("config.yml", "chat.yml", "visuals.yml", "hotbar.yml", "joins.yml", "cmds.yml",
                "animations.yml", "announcements.yml", "blocker.yml", "menus/cosmetics.yml", "menus/principal.yml",
                "menus/profile.yml", "menus/selector.yml", "menus/sociales.yml", "menus/lobbys.yml")) {
            assertTrue(server.file(f).isFile(), f);
        }
        assertEquals(false, Bukkit.getWorlds().get(0).getGameRuleValue(GameRule.DO_MOB_SPAWNING));
        assertTrue(xHub.getInstance().getApi() != null);
        assertTrue(Bukkit.getServer().getCommandMap().getCommand("discord") != null);

        assertTrue(StandIn.has(server.run(), "[xHub] &b[xHub] &aCore iniciado correctamente."));

        server.stop();
        assertNull(xHub.getInstance());
        assertFalse(Bukkit.getPluginManager().isPluginEnabled("xHub"));
        assertEquals(List.of("[server] stopped"), server.run("tick 100"));
    }
}
