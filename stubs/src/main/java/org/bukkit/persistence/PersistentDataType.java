// Stand-in of the Paper server API (not the real server): only what xHub and the console call.
package org.bukkit.persistence;

public final class PersistentDataType<P, C> {
    public static final PersistentDataType<Byte, Byte> BYTE = new PersistentDataType<>();

    private PersistentDataType() {}
}
