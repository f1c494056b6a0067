// Stand-in of the Paper server API (not the real server): only what xHub and the console call.
package org.bukkit.event.player;

import java.util.ArrayList;
import java.util.Collection;

import org.bukkit.entity.Player;

public class PlayerCommandSendEvent extends PlayerEvent {
    private final Collection<String> commands;

    /** Changes to this collection change what the player is sent. */
    public Collection<String> getCommands() { return commands; }

    public PlayerCommandSendEvent(Player player, Collection<String> commands) {
        super(player);
        this.commands = new ArrayList<>(commands);
    }
}
