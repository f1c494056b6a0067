// Stand-in of the FancyNpcs API (not the real plugin): only what xHub and the console call.
package de.oliver.fancynpcs.api;

public class Npc {
    private final NpcData data;

    public Npc(NpcData data) { this.data = data; }

    public NpcData getData() { return data; }
}
