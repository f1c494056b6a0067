package jn.willfrydev.xhub.listeners;

import jn.willfrydev.xhub.xHub;

import org.bukkit.event.Listener;

/**
 * Registered by xHub; the tab list itself is driven by TablistManager's task.
 */
public class TabListener implements Listener {

    private final xHub plugin;

    public TabListener(xHub plugin) {
        this.plugin = plugin;
    }
}
