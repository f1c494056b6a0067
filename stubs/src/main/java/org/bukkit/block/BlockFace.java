// Stand-in of the Paper server API (not the real server): only what xHub and the console call.
package org.bukkit.block;

public enum BlockFace {
    DOWN(-1);

    private final int modY;

    BlockFace(int modY) { this.modY = modY; }

    public int getModY() { return modY; }
}
