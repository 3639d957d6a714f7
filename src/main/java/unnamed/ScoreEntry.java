package unnamed;

/**
 * One row of the online leaderboard.
 */
public final class ScoreEntry {

    public String name;

    public int score;
}
