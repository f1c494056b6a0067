/*
 * Drives the plugin through scripted player and console steps and checks the lines they print,
 * covering the /xhub subcommands, live reload, lobby storage, the grappling hook, the gamemode and
 * fly commands, the command blocker, announcements and the cmds.yml commands. start runs the first
 * script and returns its output; later server.run calls continue on the same server, so joins,
 * file edits and held items carry over within a test. has looks for text inside an output line,
 * while some checks count exact lines to prove an action happened a set number of times.
 */
package jn.willfrydev.xhub;

import static jn.willfrydev.xhub.StandIn.has;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class CommandsTest extends ServerTest {

    // Help, completion by permission and prefix, unknown subcommand.
    @Test
    void helpTabCompletionAndUnknownSubcommand() throws Exception {
        // The op is offered all four subcommands and the plain player only spawn; the trailing s
        // then narrows the op's list to setlobby and spawn, keeping their order.
        List<String> out = start("join Steve op", "join Alex", "xhub", "Steve tab /xhub ", "Alex tab /xhub ",
                "Steve tab /xhub s", "Alex /xhub nada");
        assertTrue(has(out, "[console] &7/xhub reload &8- &fRecargar plugin"));
        assertTrue(has(out, "[Steve] tab [reload, setlobby, item, spawn]"));
        assertTrue(has(out, "[Alex] tab [spawn]"));
        assertTrue(has(out, "[Steve] tab [setlobby, spawn]"));
        // Alex has no admin rights, yet nada is answered as an unknown subcommand rather than
        // refused.
        assertTrue(has(out, "[Alex] &cComando desconocido."));
    }

    // Reload reads every file again; the console may reload, a player without xhub.admin not.
    @Test
    void reloadReadsEditedFilesAndNeedsAdmin() throws Exception {
        // The 20 ticks let the 15-tick join preparation finish before any file changes, so every
        // later difference comes from the reload alone.
        start("join Admin op", "join Bob", "tick 20");
        server.edit("visuals.yml", "title: \"%animation:titulo%\"", "title: \"&aNuevo\"");
        server.edit("chat.yml", "\"tonto\"", "\"feo\"");
        // Dropping tienda from the whitelist is what makes Bob's later /tienda blocked.
        server.edit("blocker.yml", "  - tienda\n", "");
        server.edit("cmds.yml", "discord.gg/xhub", "discord.gg/nuevo");
        server.edit("joins.yml", "header: \"%animation:titulo%\"", "header: \"&aHola\"");
        // The end plate becomes stone, the material the script below places at 9 64 5, so
        // finishing the run there proves config.yml was read again.
        server.edit("config.yml", "end: HEAVY_WEIGHTED_PRESSURE_PLATE", "end: STONE_PRESSURE_PLATE");
        // An interval of 60 matches the 1200 ticks between announcements in
        // announcementsGoOutInTurn, so 1 means 20 ticks, which the tick 20 below covers.
        server.edit("config.yml", "interval: 60", "interval: 1");
        server.edit("menus/selector.yml", "&8Selector de Modos", "&8Modos");
        server.edit("menus/profile.yml", "&8Tu Perfil", "&8Perfil");

        // Bob lacks xhub.admin, so his reload is refused and nothing is read yet.
        assertTrue(has(server.run("Bob /xhub reload"), "[Bob] &cNo tienes permiso."));
        assertTrue(has(server.run("xhub reload"), "[console] &b&lxHub &8» &f&a¡Todo recargado con éxito en vivo!"));
        // Only the reloaded files can produce these answers: the new sidebar title, the new bad
        // word, the shorter whitelist and the new Discord link.
        List<String> out = server.run("tick 2", "Admin show", "Bob say eres feo", "Bob /tienda", "Bob /discord");
        assertTrue(has(out, "[Admin] sidebar &aNuevo"));
        assertTrue(has(out, "[Bob] &c¡No uses ese lenguaje!"));
        assertTrue(has(out, "[Bob] &cNo puedes usar ese comando aquí."), "tienda is off the whitelist now");
        assertTrue(has(out, "[Bob] &9&lDiscord &8» &fdiscord.gg/nuevo"));

        // Carl joins after the reload, so his join title comes from the edited joins.yml header;
        // Bob starts on the light plate and finishes on the stone one.
        out = server.run("join Carl", "tick 20", "block 5 64 5 LIGHT_WEIGHTED_PRESSURE_PLATE", "block 9 64 5 STONE_PRESSURE_PLATE",
                "Bob move 5.5 64 5.5", "Bob step", "Bob move 9.5 64 5.5", "Bob step", "Bob /menu selector", "Bob show", "Admin /perfil", "Admin show");
        assertTrue(has(out, "[Carl] title &aHola"));
        assertTrue(has(out, "[Bob] &b&lxHub &8» &f&7¡Únete"), "the announcement interval");
        assertTrue(has(out, "[Bob] &6[Parkour] &f¡Felicidades!"));
        // Both menu titles come from the edited menu files, so menus are reloaded too.
        assertTrue(has(out, "[Bob] open \"&8Modos\""));
        assertTrue(has(out, "[Admin] open \"&8Perfil\""));
    }

    // /xhub setlobby saves data.yml, spawn and lobby go there, also after a restart.
    @Test
    void lobbyIsSavedAndSurvivesRestart() throws Exception {
        // With no lobby saved, spawn falls back to the world spawn at 0.5 64 0.5, and Alex,
        // without admin rights, is refused setlobby.
        List<String> out = start("join Alex", "tick 20", "Alex /xhub spawn", "Alex /xhub setlobby");
        assertTrue(has(out, "[Alex] teleport world 0.50 64.00 0.50"), "no lobby yet: the world spawn");
        assertTrue(has(out, "[Alex] &cNo tienes permiso."));

        // Steve saves the lobby standing at 10 64 10 with yaw 90 and pitch 0, so data.yml then
        // holds x: 10.0 as a double.
        server.run("join Steve op", "tick 20", "Steve move 10 64 10 90 0", "Steve /xhub setlobby");
        assertTrue(Files.readString(server.file("data.yml").toPath()).contains("x: 10.0"));
        server.stop();

        // A new server on the same folder reads data.yml again; spawn and lobby both teleport to
        // 10 64 10, giving the count of 2.
        server = new StandIn(server.folder);
        out = server.run("join Alex", "Alex /xhub spawn", "Alex /xhub lobby");
        assertEquals(2, out.stream().filter(l -> l.equals("[Alex] teleport world 10.00 64.00 10.00")).count());
    }

    // /xhub item and the hotbar's hook both pull toward the landed hook; the hotbar lets the rod cast.
    @Test
    void grapplingHookPullsTowardTheHook() throws Exception {
        // Steve stands at the world spawn 0.5 64 0.5 and the hook lands at 0.5 74 10.5, a gap of
        // (0, 10, 10); times 0.3 that is the velocity 0, 3, 3 checked below.
        List<String> out = start("join Steve op", "tick 20", "Steve /xhub item", "Steve hold 3", "Steve fish 0.5 74 10.5");
        assertTrue(has(out, "Dispositivo de gancho de agarre&a!"));
        assertTrue(has(out, "[Steve] velocity 0.00 3.00 3.00"));

        // Steve is the only player online; slot 4 is where the hotbar's hook is expected.
        Player steve = Bukkit.getOnlinePlayers().iterator().next();
        steve.getInventory().setHeldItemSlot(4);
        // The right click is fired by hand so isCancelled can be read; a cancelled interact would
        // keep the rod from casting.
        PlayerInteractEvent cast = new PlayerInteractEvent(steve, Action.RIGHT_CLICK_AIR, steve.getInventory().getItemInMainHand(), null);
        Bukkit.getPluginManager().callEvent(cast);
        assertFalse(cast.isCancelled());
        // From 0.5 64 0.5 to 10.5 64 0.5 the gap is (10, 0, 0), so the pull is 3, 0, 0.
        assertTrue(has(server.run("Steve fish 10.5 64 0.5"), "[Steve] velocity 3.00 0.00 0.00"));
        // Slot 0 holds the compass, which has no hook tag, so no velocity is set.
        assertFalse(has(server.run("Steve hold 0", "Steve fish 10.5 64 0.5"), "velocity"), "a plain item pulls nothing");
    }

    // /gmc, /gms (the default branch) and /gmsp with xhub.gamemode, past the default whitelist;
    // refused without it.
    @Test
    void gamemodeCommandsNeedPermission() throws Exception {
        // Each show after a mode command prints the current game mode, so creative, spectator and
        // survival are checked in turn; Bob has no xhub.gamemode and stays in survival.
        List<String> out = start("join Steve xhub.gamemode", "join Bob", "Steve /gmc", "Steve show",
                "Steve /gmsp", "Steve show", "Steve /gms", "Steve show", "Bob /gmc", "Bob show");
        assertTrue(has(out, "0.50 CREATIVE"));
        assertTrue(has(out, "0.50 SPECTATOR"));
        assertTrue(has(out, "[Steve] at world 0.50 64.00 0.50 SURVIVAL"));
        assertTrue(has(out, "[Bob] &cNo tienes permiso."));
        assertTrue(has(out, "[Bob] at world 0.50 64.00 0.50 SURVIVAL"));
    }

    // /fly toggles with the configured texts, past the default whitelist; the console and
    // players without xhub.fly are refused.
    @Test
    void flyTogglesAndRefuses() throws Exception {
        // The first /fly turns flight on and the second off; the bare fly line is run by the
        // console.
        List<String> out = start("join Steve xhub.fly", "join Bob", "Steve /fly", "Steve show",
                "Steve /fly", "fly", "Bob /fly");
        assertTrue(has(out, "[Steve] &fModo vuelo &aactivado&f."));
        assertTrue(has(out, "allowFlight true flying true"));
        assertTrue(has(out, "[Steve] &fModo vuelo &cdesactivado&f."));
        assertTrue(has(out, "[console] &cEste comando es solo para jugadores."));
        assertTrue(has(out, "[Bob] &cNo tienes permiso."));
    }

    // The blocker hides and blocks what is off the whitelist, by bare name whatever the namespace.
    @Test
    void blockerFiltersByBareNameAndLetsOpsPass() throws Exception {
        start("join Alex", "join Steve op");
        // Removing fly and gmc from blocker.yml only takes effect after the reload that follows.
        server.edit("blocker.yml", "  - fly\n  - gmc\n", "");
        List<String> out = server.run("xhub reload", "Alex show", "Steve show", "Alex /fly", "Alex /bukkit:help",
                "Alex /xhub:discord", "Steve /fly");
        // Alex's command list keeps the namespaced xhub:discord and the dc alias because their
        // bare names stay whitelisted, and loses fly and gmc.
        String alex = out.stream().filter(l -> l.startsWith("[Alex] commands")).findFirst().orElseThrow();
        assertTrue(alex.contains("xhub:discord") && alex.contains(" dc,"));
        assertFalse(alex.contains("fly") || alex.contains("gmc"));
        assertTrue(out.stream().anyMatch(l -> l.startsWith("[Steve] commands") && l.contains("gmsp")));
        // Exactly two refusals, for /fly and /bukkit:help; /xhub:discord gets through by its bare
        // name discord.
        assertEquals(2, out.stream().filter(l -> l.equals("[Alex] &cNo puedes usar ese comando aquí.")).count());
        assertTrue(has(out, "[Alex] &9&lDiscord"));
        assertTrue(has(out, "[Steve] &fModo vuelo &aactivado&f."));
    }

    // The messages go out in turn every interval, with the sound.
    @Test
    void announcementsGoOutInTurn() throws Exception {
        // Nothing arrives by tick 1199; one more tick makes 1200, 60 seconds at 20 ticks each, and
        // the first message goes out with its sound.
        List<String> out = start("join Alex", "tick 1199");
        assertFalse(has(out, "Discord &7con"));
        out = server.run("tick 1");
        assertTrue(has(out, "[Alex] &b&lxHub &8» &f&7¡Únete a nuestro &9Discord &7con &b/discord&7!"));
        assertTrue(has(out, "[Alex] sound BLOCK_NOTE_BLOCK_PLING"));
        // Another 1200 ticks bring the next message in turn, the shop one.
        assertTrue(has(server.run("tick 1200"), "[Alex] &b&lxHub &8» &f&7Visita nuestra tienda"));
    }

    // The cmds.yml commands and aliases answer; a command added to the file works after reload.
    @Test
    void socialCommandsAnswerAndRegisterOnReload() throws Exception {
        // The dc alias answers like discord with a sound and a message, and /tienda with the shop
        // link.
        List<String> out = start("join Alex", "Alex /dc", "Alex /tienda");
        assertTrue(has(out, "[Alex] sound ENTITY_EXPERIENCE_ORB_PICKUP"));
        assertTrue(has(out, "[Alex] &7¡Únete a la comunidad!"));
        assertTrue(has(out, "[Alex] &a&lTienda &8» &ftienda.xhub.net"));

        // A web entry with only a message is appended to cmds.yml; after the reload the console
        // can run web and gets that message.
        Files.writeString(server.file("cmds.yml").toPath(), "web:\n  message: \"&bxhub.net\"\n",
                java.nio.file.StandardOpenOption.APPEND);
        assertTrue(has(server.run("xhub reload", "web"), "[console] &bxhub.net"));
    }
}
