package jn.willfrydev.xhub;

import static jn.willfrydev.xhub.StandIn.has;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.junit.jupiter.api.Test;

class LobbyTest extends ServerTest {

    private static String line(List<String> out, String start) {
        return out.stream().filter(l -> l.startsWith(start)).findFirst().orElse("");
    }

    // No join message; 15 ticks later the player is reset, at the lobby, with the HUD, and
    // the best joins.yml group's actions run.
    @Test
    void joinPreparesThePlayerAfterFifteenTicks() throws Exception {
        List<String> out = start("join Vip xhub.join.vip", "join Alex", "tick 14");
        assertFalse(has(out, "joined the game"));
        assertFalse(has(out, "teleport"));
        out = server.run("tick 1", "Vip show", "Alex show");
        assertTrue(has(out, "[Vip] teleport world 0.50 64.00 0.50"));
        assertTrue(has(out, "[Alex] &6&l[VIP] &eUn jugador VIP ha entrado al lobby."));
        assertTrue(has(out, "[Vip] title &6&lBienvenido VIP | &eGracias por apoyar el servidor"));
        assertTrue(has(out, "[Vip] sound ENTITY_PLAYER_LEVELUP"));
        assertTrue(has(out, "[world] firework [BALL_LARGE"));
        assertTrue(has(out, "[Vip] &9&lDiscord"), "the group's [player] command runs");
        assertTrue(has(out, "[Vip] effect SPEED amplifier 1 for 600 ticks"));
        assertTrue(has(out, "[Vip] at world 0.50 64.00 0.50 ADVENTURE allowFlight false flying false health 20.0 food 20"));
        assertTrue(has(out, "[Vip] item 0: COMPASS"));
        assertTrue(has(out, "[Vip] sidebar"));
        assertTrue(has(out, "[Vip] bossbar"));
        assertTrue(has(out, "[Alex] title &3&lxHub | &7Bienvenido al lobby"), "the default group");
        assertTrue(has(out, "[Alex] effect SPEED amplifier 0 for 200 ticks"));
    }

    // Join group choice: on a tie the first group stays; a chosen group that is disabled runs
    // nothing; bad effect entries are skipped.
    @Test
    void joinGroupTiesDisabledGroupsAndBadEffects() throws Exception {
        File folder = Files.createTempDirectory("xhub").toFile();
        new File(folder, "plugins/xHub").mkdirs();
        Files.writeString(new File(folder, "plugins/xHub/joins.yml").toPath(), String.join("\n",
                "groups:",
                "  uno:",
                "    priority: 5",
                "    join-message: '&aUno'",
                "    actions:",
                "      effects: ['speed:2', 'nada:1:1', 'jump_boost:x:1', 'glowing:1:2']",
                "  dos:",
                "    priority: 5",
                "    join-message: '&aDos'",
                "  vip:",
                "    enabled: false",
                "    permission: x.vip",
                "    priority: 1",
                "    join-message: '&aVip'"));
        server = new StandIn(folder);
        List<String> out = server.run("join Alex", "join Vip x.vip", "tick 15", "Alex show");
        assertEquals(3, out.stream().filter(l -> l.endsWith("] &aUno")).count(), "Alex's message, seen by both players and the console");
        assertFalse(has(out, "&aDos") || has(out, "&aVip"));
        assertEquals(List.of("[Alex] effect GLOWING amplifier 0 for 40 ticks"),
                out.stream().filter(l -> l.contains("effect")).toList());
    }

    // No quit message; fly mode and the boss bar are dropped.
    @Test
    void quitDropsFlyModeAndBossBar() throws Exception {
        start("join Steve op", "join Alex", "tick 15", "Steve /fly");
        Player steve = player("Steve");
        assertTrue(steve.activeBossBars().iterator().hasNext());
        List<String> out = server.run("quit Steve");
        assertFalse(has(out, "left the game"));
        assertFalse(xHub.getInstance().getFlyManager().isFlyMode(steve));
        assertFalse(steve.activeBossBars().iterator().hasNext());
    }

    // Bad words are checked before IPs; colours need xhub.chat.color; the format carries the
    // rank prefix and suffix.
    @Test
    void chatFiltersColoursAndFormat() throws Exception {
        List<String> out = start("join Steve op", "join Alex", "Alex say tonto 1.2.3.4", "Alex say mi ip 10.0.0.1",
                "Steve say hola");
        assertTrue(has(out, "[Alex] &c¡No uses ese lenguaje!"));
        assertEquals(1, out.stream().filter(l -> l.equals("[Alex] &cNo se permiten IPs.")).count());
        assertFalse(has(out, "[Steve] &7Alex"));
        assertTrue(has(out, "[Alex] &c[Admin] Steve &c✦&8: &fhola"));

        AsyncPlayerChatEvent plain = new AsyncPlayerChatEvent(player("Alex"), "&chola");
        AsyncPlayerChatEvent coloured = new AsyncPlayerChatEvent(player("Steve"), "&chola");
        Bukkit.getPluginManager().callEvent(plain);
        Bukkit.getPluginManager().callEvent(coloured);
        assertEquals("&chola", plain.getMessage());
        assertEquals("§chola", coloured.getMessage());
    }

    // Void rescue, and damage, hunger, building, dropping and rain are cancelled, but for
    // building and dropping by a creative admin.
    @Test
    void lobbyProtection() throws Exception {
        List<String> out = start("join Alex", "join Steve op", "Alex move 5 -3 5", "Alex hurt",
                "Alex hunger", "Alex break", "Alex place", "Alex drop", "Steve /gmc", "Steve break", "Steve drop", "rain");
        assertTrue(has(out, "[Alex] teleport world 0.50 64.00 0.50"));
        for (String a : List.of("hurt", "hunger", "break", "place", "drop")) assertTrue(has(out, "[Alex] " + a + " cancelled"), a);
        assertTrue(has(out, "[Steve] break done"));
        assertTrue(has(out, "[Steve] drop done"));
        assertTrue(has(out, "[world] rain cancelled"));
    }

    // Launch pad and its materials: the step onto the top plate over the bottom block launches;
    // unknown names fall back to the light plate over any block.
    @Test
    void launchPadAndItsMaterialFallbacks() throws Exception {
        List<String> out = start("join Alex", "block 3 64 0 STONE_PRESSURE_PLATE", "Alex move 3.5 64 0.5",
                "Alex move 4.5 64 0.5", "block 8 64 0 STONE_PRESSURE_PLATE", "block 8 63 0 REDSTONE_BLOCK",
                "Alex move 8.5 64 0.5");
        assertEquals(List.of("[Alex] velocity -0.00 1.00 2.00"), out.stream().filter(l -> l.contains("velocity")).toList());
        assertTrue(has(out, "[Alex] sound ENTITY_BAT_TAKEOFF"));

        server.edit("config.yml", "top_block: STONE_PRESSURE_PLATE", "top_block: NADA");
        server.edit("config.yml", "bottom_block: REDSTONE_BLOCK", "bottom_block: NADA");
        out = server.run("xhub reload", "block 12 64 0 LIGHT_WEIGHTED_PRESSURE_PLATE", "Alex move 12.5 64 0.5");
        assertTrue(has(out, "[Alex] velocity -0.00 1.00 2.00"));
    }

    // On the ground flight is allowed; the jump boosts and takes flight away until landing,
    // not on the way up; not in fly mode, nor with flight from the profile, which a rejoin gives back.
    @Test
    void doubleJumpBoostsOnceUntilLanding() throws Exception {
        List<String> out = start("join Alex", "join Steve op", "Alex move 2.5 64 0.5", "Alex jump", "Alex move 2.5 65.5 0.5",
                "Alex jump");
        assertEquals(1, out.stream().filter(l -> l.equals("[Alex] velocity -0.00 1.00 1.20")).count());
        assertEquals(2, out.stream().filter(l -> l.equals("[Alex] flying false")).count());
        assertTrue(has(server.run("Alex move 3.5 64 0.5", "Alex jump"), "[Alex] velocity -0.00 1.00 1.20"), "landing");

        out = server.run("Steve /fly", "Steve move 2.5 64 0.5", "Steve jump", "join Bob xhub.fly", "Bob /perfil",
                "Bob click 11", "Bob jump");
        assertFalse(has(out, "velocity"));
        assertTrue(has(out, "[Steve] flying true") && has(out, "[Bob] flying true"));
        assertTrue(has(server.run("quit Bob", "join Bob xhub.fly", "tick 15", "Bob show"), "ADVENTURE allowFlight true flying true"));
    }

    // Items in their slots; their commands run as player, console or message; clicks and
    // drops are blocked but for creative admins.
    @Test
    void hotbarItemsRunTheirCommands() throws Exception {
        List<String> out = start("join Alex", "join Steve op", "tick 15", "Alex hold 2", "Alex use", "Alex click 2",
                "Steve /gmc", "Steve click 2");
        assertTrue(has(out, "[Alex] &7Usa &b/discord &7y &b/tienda &7para más información."));
        assertFalse(has(out, "[Alex] took"));
        assertTrue(has(out, "[Steve] took BOOK"));

        server.edit("hotbar.yml", "\"[message] &7Usa", "\"[console] xhub\" #");
        server.edit("hotbar.yml", "[player] menu cosmetics", "/discord");
        out = server.run("xhub reload", "Alex hold 2", "Alex use", "Alex hold 6", "Alex use");
        assertTrue(has(out, "[console] &b&lxHub &7- &fComandos"));
        assertTrue(has(out, "[Alex] &9&lDiscord"));
    }

    // The hider hides everyone with its message and sound, swaps item, and keeps hiding
    // players who join later, also after a rejoin.
    @Test
    void hiderHidesAndSwapsItem() throws Exception {
        List<String> out = start("join Alex", "join Steve", "tick 15", "Alex hold 8", "Alex use", "join Bob", "Alex show");
        assertTrue(has(out, "[Alex] &cHas desactivado la visibilidad de jugadores."));
        assertTrue(has(out, "[Alex] sound BLOCK_NOTE_BLOCK_PLING"));
        assertTrue(has(out, "[Alex] hides Steve") && has(out, "[Alex] hides Bob"));
        assertTrue(has(out, "[Alex] item 8: GRAY_DYE"));
        out = server.run("Alex use", "Alex show");
        assertTrue(has(out, "[Alex] &aHas activado la visibilidad de jugadores."));
        assertFalse(has(out, "hides"));
        assertTrue(has(out, "[Alex] item 8: LIME_DYE"));
        out = server.run("Alex use", "quit Alex", "join Alex", "Alex show");
        assertTrue(has(out, "[Alex] hides Steve") && has(out, "[Alex] hides Bob"));
    }

    // Start plate, a fall back to the checkpoint (only on the way down), end plate rewards;
    // a quit ends the run.
    @Test
    void parkourRunFailAndRewards() throws Exception {
        List<String> out = start("join Alex", "block 5 64 5 LIGHT_WEIGHTED_PRESSURE_PLATE",
                "block 9 64 5 HEAVY_WEIGHTED_PRESSURE_PLATE", "Alex move 5.5 64 5.5", "Alex step", "Alex move 6.5 -1 5.5");
        assertTrue(has(out, "[Alex] &a[Parkour] &f¡Has empezado el parkour!"));
        assertTrue(has(out, "[Alex] teleport world 5.50 64.00 5.50"));
        assertTrue(has(out, "[Alex] &c[Parkour] &f¡Caíste!"));

        player("Alex").walkTo(new Location(Bukkit.getWorlds().get(0), 6.5, -10, 5.5));
        assertFalse(has(server.run("Alex move 6.5 -5 5.5"), "Caíste"), "rising below the void height is no fall");

        out = server.run("Alex move 9.5 64 5.5", "Alex step", "Alex step");
        assertTrue(has(out, "[Alex] &6[Parkour] &f¡Felicidades!"));
        assertEquals(1, out.stream().filter(l -> l.equals("[console] Unknown command: give Alex diamond 1")).count());
        assertTrue(has(out, "[console] Unknown command: eco give Alex 100"));
        out = server.run("Alex move 5.5 64 5.5", "Alex step", "quit Alex", "join Alex", "Alex move 6.5 -1 5.5");
        assertFalse(has(out, "Caíste"));
    }

    // A tagged NPC and a FancyNpcs NPC push the player away with particles and messages.
    @Test
    void npcPushback() throws Exception {
        List<String> out = start("join Alex", "npc 10 64 10", "Alex move 10.5 64 10", "Alex move 10.6 64 10");
        assertTrue(has(out, "[Alex] velocity 0.80 0.35 0.00"));
        assertTrue(has(out, "[Alex] particle CLOUD"));
        assertTrue(has(out, "[Alex] &c¡No empujes a los NPCs!"));
        assertTrue(has(out, "[Alex] actionbar &e¡Respeta el espacio personal!"));
        assertTrue(has(out, "[Alex] title  | &7¡Cuidado!"));
        out = server.run("join Bob", "fancynpc 20 64 20", "Bob move 20 64 20.5");
        assertTrue(has(out, "[Bob] velocity -0.57 0.35 -0.57"));
    }

    // Sidebar, tab list and boss bar from visuals.yml, with animations advancing;
    // a disabled boss bar is not shown.
    @Test
    void scoreboardTabListAndBossBar() throws Exception {
        List<String> out = start("join Steve op", "join Vip group.vip", "join Alex", "tick 20", "Vip show");
        assertTrue(has(out, "[Vip] sidebar &3&lxHub"));
        assertTrue(has(out, "[Vip]   &fBienvenido al &bLobby"));
        assertTrue(line(out, "[Vip] tab name ").startsWith("[Vip] tab name &6[VIP] Vip &6★ | header &3&lxHub"));
        assertTrue(has(out, "footer &7Tienda: &atienda.xhub.net"));
        assertTrue(has(out, "[Vip] team 000_Steve [Steve]") && has(out, "[Vip] team 001_Vip [Vip]") && has(out, "[Vip] team 002_Alex [Alex]"));
        assertTrue(has(out, "[Vip] bossbar &b¡Bienvenido al lobby! BLUE PROGRESS"));

        assertTrue(has(server.run("tick 12", "Vip show"), "[Vip] sidebar &b&lxHub"));
        out = server.run("tick 10", "Vip show");
        assertTrue(has(out, "[Vip] bossbar &eUsa /discord para unirte a la comunidad BLUE PROGRESS"));
        server.edit("visuals.yml", "bossbar:\n  enabled: true", "bossbar:\n  enabled: false");
        assertFalse(has(server.run("xhub reload", "join Carl", "tick 15", "Carl show"), "bossbar"));
    }
}
