// Stand-in of the Paper server API (not the real server): only what xHub and the console call.
package org.bukkit.scoreboard;

public class Score {
    private final Objective objective;
    private final String entry;

    Score(Objective objective, String entry) {
        this.objective = objective;
        this.entry = entry;
    }

    public int getScore() { return objective.scores.getOrDefault(entry, 0); }

    public void setScore(int score) { objective.scores.put(entry, score); }
}
