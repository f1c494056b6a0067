package jn.willfrydev.xhub;

import static jn.willfrydev.xhub.StandIn.has;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import jn.willfrydev.xhub.api.xHubAPI;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class MenusTest extends ServerTest {

    /**
     * Counts exact line matches, where has would accept any line containing the text; used to
     * prove an action ran only once.
     */
    private static long count(List<String> out, String line) {
        return out.stream().filter(line::equals).count();
    }

    // /menu opens the configured items; clicks in the menu run their actions; nothing can be
    // taken; an unknown id is answered, with the loaded ids for an admin.
    @Test
    void menusOpenAndRunTheirActions() throws Exception {
        // In the selector, slot 15 has separate right- and left-click actions and slot 13 opens
        // the lobbys menu, where slot 3 runs a console command and closes.
        List<String> out = start("join Alex", "join Steve op", "tick 15", "Alex /menu", "Alex /menu nada", "Steve /menu nada",
                "Alex /menu selector", "Alex show", "Alex click 15 right", "Alex click 15", "Alex click 13", "Alex show",
                "Alex click 3", "Alex show");
        assertTrue(has(out, "[Alex] /menu <id>"));
        assertTrue(has(out, "[Alex] &cEl menú '&fnada&c' no existe."));
        // Only an admin is shown the loaded ids; Alex gets the bare error.
        assertFalse(has(out, "[Alex] &7Archivos cargados"));
        assertTrue(has(out, "[Steve] &7Archivos cargados: "));
        assertTrue(has(out, "[Alex] open \"&8Selector de Modos\" size 27"));
        assertTrue(has(out, "[Alex] menu 11: GRASS_BLOCK \"&a&lSurvival\""));
        assertTrue(has(out, "[Alex] &7Pisa la placa de inicio para empezar."), "right click");
        assertTrue(has(out, "[Alex] teleport world 0.50 64.00 0.50"), "left click runs [player] xhub spawn");
        assertTrue(has(out, "[Alex] open \"&8Lobbys\" size 9"), "[CMD] menu lobbys");
        // The console has no send command, so its unknown-command reply shows the exact text, with
        // Alex filled in for the player.
        assertTrue(has(out, "[console] Unknown command: send Alex lobby1"), "[console] with the name filled");
        assertFalse(has(out, "took"));
        assertFalse(out.get(out.size() - 2).contains("open"), "[close] closed the menu");

        // Lobbys has 9 slots, so raw slot 12 lies in Steve's own inventory, and that click runs no
        // menu action.
        out = server.run("join Steve op", "tick 15", "Steve /xhub item", "Steve /gmc", "Steve /menu lobbys", "Steve click 12", "Steve show");
        assertFalse(has(out, "send Steve"), "a click in the player's own inventory runs nothing");
        assertTrue(has(out, "[Steve] open \"&8Lobbys\""));
        Player steve = player("Steve");
        // Built by hand so isCancelled can be read after the plugin's handlers run on raw slot 0
        // of the menu.
        InventoryClickEvent empty = new InventoryClickEvent(steve, steve.getOpenInventory(), 0, false);
        Bukkit.getPluginManager().callEvent(empty);
        assertTrue(empty.isCancelled(), "an empty menu slot takes no item from an admin in creative either");
    }

    // Menu rules: a size off the nine-grid becomes 27, an item without slot answers slot 0, slots
    // outside the menu are skipped, [player] ignores case while [CMD] and [MESSAGE] do not.
    @Test
    void menuSizeSlotAndActionPrefixRules() throws Exception {
        // Size 30 is not a multiple of 9, item a has neither a slot nor a known material, and item
        // b's slot 40 lies past the 27 slots.
        File folder = Files.createTempDirectory("xhub").toFile();
        new File(folder, "plugins/xHub/menus").mkdirs();
        Files.writeString(new File(folder, "plugins/xHub/menus/prueba.yml").toPath(), String.join("\n",
                "title: '&8Prueba'",
                "size: 30",
                "items:",
                "  a:",
                "    material: NADA",
                "    actions: ['[PLAYER] discord', '[cmd] discord', '[MESSAGE] &aHola', '[message] &cNo']",
                "  b:",
                "    slot: 40",
                "    material: DIAMOND"));
        server = new StandIn(folder);
        // The id PRUEBA opens prueba.yml, so menu ids are matched ignoring case.
        List<String> out = server.run("join Alex", "Alex /menu PRUEBA", "Alex show", "Alex click 0");
        assertTrue(has(out, "[Alex] open \"&8Prueba\" size 27"));
        // The unknown material NADA falls back to STONE in slot 0.
        assertTrue(has(out, "[Alex] menu 0: STONE"));
        assertFalse(has(out, "DIAMOND"));
        // The skipped item is logged with its slot number.
        assertTrue(has(out, "intenta usar el Slot 40"));
        // Only [PLAYER] discord sends the command, so one community line; the lowercase [cmd]
        // would have made a second.
        assertEquals(1, count(out, "[Alex] &7¡Únete a la comunidad!"));
        assertTrue(has(out, "[Alex] &aHola"));
        assertFalse(has(out, "&cNo"));
    }

    // /perfil shows the statuses; each click toggles or runs its command once and the
    // reopened menu shows it; chat off refuses the player's chat.
    @Test
    void profileTogglesOnceAndReopens() throws Exception {
        List<String> out = start("join Alex xhub.fly", "join Bob", "Alex /perfil", "Alex show");
        // The head's lore lists the three statuses at their defaults: flight off, players visible,
        // chat on.
        assertTrue(has(out, "[Alex] menu 4: PLAYER_HEAD \"&a&lTu Perfil\" [&7Vuelo: &cDesactivado, &7Jugadores: &aVisibles, &7Chat: &aActivado]"));
        assertTrue(has(out, "[Alex] menu 26: GRAY_STAINED_GLASS_PANE"), "an item on a slot list fills each slot");

        out = server.run("Alex click 11", "tick 1", "Alex click 13", "tick 1", "Alex click 15", "tick 1", "Alex click 26",
                "Alex show", "Alex say hola");
        // Slots 11, 13 and 15 each flip one status; all three show flipped once, so no click
        // toggled twice.
        assertTrue(has(out, "[Alex] menu 4: PLAYER_HEAD \"&a&lTu Perfil\" [&7Vuelo: &aActivado, &7Jugadores: &cOcultos, &7Chat: &cDesactivado]"));
        assertTrue(has(out, "allowFlight true flying true"));
        assertTrue(has(out, "[Alex] hides Bob"));
        // With chat off Alex's own message is refused, and Bob sees none of it.
        assertTrue(has(out, "[Alex] &cTienes el chat desactivado en tu /perfil."));
        assertFalse(has(out, "[Bob] &7Alex"));
        // Slot 22 holds [close], so show lists no open menu.
        assertFalse(has(server.run("Alex click 22", "Alex show"), "open"));

        server.edit("menus/profile.yml", "- \"[close]\"", "- \"[CMD] discord\"");
        // With [close] swapped for [CMD] discord, the count of 1 shows a single click runs the
        // command once.
        assertEquals(1, count(server.run("xhub reload", "Alex /perfil", "Alex click 22"), "[Alex] &9&lDiscord &8» &fdiscord.gg/xhub"));
    }

    // The API answers from the live managers.
    @Test
    void apiAnswersFromTheLiveManagers() throws Exception {
        // The light plate is the parkour start, used below to put Alex in a run.
        start("join Alex op", "tick 15", "block 5 64 5 LIGHT_WEIGHTED_PRESSURE_PLATE");
        xHubAPI api = xHub.getInstance().getApi();
        Player alex = player("Alex");
        // The prefix comes back with its & codes already turned into section codes.
        assertEquals("§b§lxHub §8» §f", api.getPrefix());
        assertNull(api.getLobbyLocation());
        assertTrue(api.isChatEnabled(alex));
        assertFalse(api.isInParkour(alex));

        // Alex saves the lobby at 5.5 64 5.5, steps on the start plate, and slot 15 of the profile
        // turns chat off.
        server.run("Alex move 5.5 64 5.5", "Alex /xhub setlobby", "Alex step", "Alex /perfil", "Alex click 15");
        assertEquals(5.5, api.getLobbyLocation().getX());
        assertFalse(api.isChatEnabled(alex));
        assertTrue(api.isInParkour(alex));
        server.run("Alex move 0.5 64 0.5");
        // Moving the returned location up 5 must not move the lobby; the teleport then lands at y
        // 64, not 69.
        api.getLobbyLocation().add(0, 5, 0);
        api.teleportToLobby(alex);
        assertEquals(5.5, alex.getLocation().getX());
        assertEquals(64, alex.getLocation().getY(), "the lobby handed out is a copy");
    }

    // A trail follows the player every 4 ticks, NONE clears it, an unknown name or one
    // that needs data is logged; the hat is worn.
    @Test
    void cosmeticsTrailAndHat() throws Exception {
        start("join Alex");
        Player alex = player("Alex");
        xHub.getInstance().getCosmeticsManager().setTrail(alex, "flame");
        // A trail drawn every 4 ticks gives two flame lines in 8 ticks.
        assertEquals(2, count(server.run("tick 8"), "[Alex] particle FLAME"));
        // item is a known particle that needs extra data, so it is refused with a warning and
        // flame keeps being drawn.
        xHub.getInstance().getCosmeticsManager().setTrail(alex, "item");
        List<String> out = server.run("tick 8");
        assertTrue(has(out, "[xHub] WARNING: Partícula inválida para Alex: item"));
        assertEquals(2, count(out, "[Alex] particle FLAME"), "a particle that needs data leaves the trail as it was");
        xHub.getInstance().getCosmeticsManager().setTrail(alex, "none");
        assertFalse(has(server.run("tick 8"), "particle"));
        // nada is no particle at all: it is warned about and nothing is drawn.
        xHub.getInstance().getCosmeticsManager().setTrail(alex, "nada");
        out = server.run("tick 8");
        assertTrue(has(out, "[xHub] WARNING: Partícula inválida para Alex: nada"));
        assertFalse(has(out, "particle"));

        // setHat puts the item in the helmet slot, which show reports.
        xHub.getInstance().getCosmeticsManager().setHat(alex, new ItemStack(Material.DIAMOND_BLOCK));
        assertTrue(has(server.run("Alex show"), "[Alex] helmet DIAMOND_BLOCK"));
    }
}
