// Stand-in of the Paper server API (not the real server): only what xHub and the console call.
package org.bukkit.event.player;

import org.bukkit.entity.FishHook;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

public class PlayerFishEvent extends PlayerEvent implements Cancellable {
    public enum State { IN_GROUND }

    private final FishHook hook;
    private final State state;

    public FishHook getHook() { return hook; }
    public State getState() { return state; }

    public PlayerFishEvent(Player player, FishHook hook, State state) {
        super(player);
        this.hook = hook;
        this.state = state;
    }
}
