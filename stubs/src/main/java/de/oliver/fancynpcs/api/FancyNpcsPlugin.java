// Stand-in of the FancyNpcs API (not the real plugin): only what xHub and the console call.
package de.oliver.fancynpcs.api;

import org.bukkit.plugin.Plugin;

/** The console enables it at start, as on a server with FancyNpcs installed. */
public final class FancyNpcsPlugin implements Plugin {
    private static final FancyNpcsPlugin INSTANCE = new FancyNpcsPlugin();
    private final NpcManager npcManager = new NpcManager();

    public static FancyNpcsPlugin get() { return INSTANCE; }

    public NpcManager getNpcManager() { return npcManager; }

    @Override
    public String getName() { return "FancyNpcs"; }

    @Override
    public void onEnable() {}

    @Override
    public void onDisable() { npcManager.clear(); }
}
