// Stand-in of the FancyNpcs API (not the real plugin): only what xHub and the console call.
package de.oliver.fancynpcs.api;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class NpcManager {
    private final List<Npc> npcs = new ArrayList<>();

    public void registerNpc(Npc npc) { npcs.add(npc); }

    public Collection<Npc> getAllNpcs() { return new ArrayList<>(npcs); }

    void clear() { npcs.clear(); }
}
