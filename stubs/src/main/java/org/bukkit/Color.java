// Stand-in of the Paper server API (not the real server): only what xHub and the console call.
package org.bukkit;

public final class Color {
    public static final Color AQUA = new Color("AQUA");
    public static final Color WHITE = new Color("WHITE");

    private final String name;

    private Color(String name) { this.name = name; }

    @Override
    public String toString() { return name; }
}
