package jn.willfrydev.xhub;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;

/** Base of the tests: each starts a stand-in server with xHub and stops it afterwards. */
abstract class ServerTest {

    protected StandIn server;

    @AfterEach
    void stopServer() {
        server.stop();
    }

    protected List<String> start(String... lines) throws Exception {
        server = new StandIn();
        return server.run(lines);
    }

    protected static Player player(String name) {
        return Bukkit.getServer().getPlayerExact(name);
    }
}
