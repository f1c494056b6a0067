// Stand-in of the Paper server API (not the real server): only what xHub and the console call.
package org.bukkit.scoreboard;

public final class Criteria {
    public static final Criteria DUMMY = new Criteria();

    private Criteria() {}
}
