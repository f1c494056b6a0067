// Stand-in of the Paper server API (not the real server): only what xHub and the console call.
package org.bukkit.block;

import org.bukkit.Material;
import org.bukkit.World;

/** A view of one position of its world; the world keeps the materials. */
public class Block {
    private final World world;
    private final int x;
    private final int y;
    private final int z;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Material getType() { return world.getTypeAt(x, y, z); }

    public void setType(Material type) { world.setTypeAt(x, y, z, type); }

    public Block getRelative(BlockFace face) { return new Block(world, x, y + face.getModY(), z); }
}
