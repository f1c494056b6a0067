package jn.willfrydev.xhub.managers;

import jn.willfrydev.xhub.xHub;

/**
 * Built by xHub; the /discord command itself comes from cmds.yml through SocialCommandsManager.
 */
public class DiscordManager {

    private final xHub plugin;

    public DiscordManager(xHub plugin) {
        this.plugin = plugin;
    }
}
