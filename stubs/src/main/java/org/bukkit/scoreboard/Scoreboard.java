// Stand-in of the Paper server API (not the real server): only what xHub and the console call.
package org.bukkit.scoreboard;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Keeps objectives in registration order and teams in a name-sorted map; a null team name throws
 * NullPointerException in this stub, where Bukkit throws IllegalArgumentException.
 */
public class Scoreboard {
    private final Map<String, Objective> objectives = new LinkedHashMap<>();
    final Map<String, Team> teams = new TreeMap<>();

    public Objective registerNewObjective(String name, Criteria criteria, String displayName) {
        if (objectives.containsKey(name)) throw new IllegalArgumentException("An objective of name '" + name + "' already exists");
        Objective o = new Objective(displayName);
        objectives.put(name, o);
        return o;
    }

    public Objective getObjective(String name) { return objectives.get(name); }

    public Objective getObjective(DisplaySlot slot) {
        return objectives.values().stream().filter(o -> o.getDisplaySlot() == slot).findFirst().orElse(null);
    }

    public Team registerNewTeam(String name) {
        if (teams.containsKey(name)) throw new IllegalArgumentException("Team name '" + name + "' is already in use");
        Team t = new Team(this, name);
        teams.put(name, t);
        return t;
    }

    public Team getTeam(String name) { return teams.get(name); }

    /** In name order, the order the tab list sorts teams in. */
    public Set<Team> getTeams() { return new LinkedHashSet<>(teams.values()); }

    public Team getEntryTeam(String entry) {
        return teams.values().stream().filter(t -> t.hasEntry(entry)).findFirst().orElse(null);
    }

    public void resetScores(String entry) { objectives.values().forEach(o -> o.scores.remove(entry)); }
}
