/*
 * Plays one endless run as a user would: it picks the second endless choice, passes the character
 * and briefing screens, pushes the distance through both ramp stages, and kills the rider. It then
 * checks the text of the death screen and the results' sums, and continues into a new run.
 * Reflection sets distance and kill counts to skip driving, and die builds a collision directly.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.Emulator.game;
import static unnamed.Emulator.get;
import static unnamed.Emulator.getInt;
import static unnamed.Emulator.set;

import org.junit.Test;

/** The endless game as a user plays it: a choice in the menu, the briefing, the ramp, death, results, a new run. */
public class EndlessRunTest {

    @Test
    public void aRunRampsUpEndsInDeathAndScoresTimeAndKills() throws Exception {
        Emulator.startToMenu(false);
        Emulator.press(Emulator.FIRE);              // Play
        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.FIRE);              // Endless
        Emulator.waitFor("the endless choices", new Emulator.Condition() {
            public boolean holds() {
                return MenuScreen.screenId == 10;
            }
        }, 5000);
        // One DOWN from the first choice selects the second, so selectedLevel is expected to be 1.
        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.FIRE);              // Normal
        Emulator.waitState(14, 5000);
        assertEquals(1, Game.variant);
        assertEquals(1, Game.selectedLevel);
        Emulator.press(Emulator.FIRE);              // the character
        Emulator.waitState(9, 10000);
        assertEquals(1, Game.gameMode);
        Emulator.press(Emulator.FIRE);              // the briefing
        Emulator.waitState(3, 2000);

        set(game(), "distance", 8001);
        // waitField only proves spawnCount is at least 3; the assertion below pins it to exactly
        // 3.
        Emulator.waitField("the first ramp stage", "spawnCount", 3);
        assertEquals(3, getInt(game(), "spawnCount"));
        assertEquals(1, Game.speedStage);
        set(game(), "distance", 24001);
        Emulator.waitField("the second ramp stage", "spawnCount", 4);
        assertEquals(4, getInt(game(), "spawnCount"));
        assertEquals(2, Game.speedStage);

        set(game(), "type1Kills", 1);                  // a heavy kill
        set(game(), "type4Kills", 2);             // two zig-zaggers
        // Places the collision, then waits for state 11, the death screen.
        die();
        Emulator.waitState(11, 10000);
        // The string form of the lines list is bracketed, so startsWith "[" anchors to the start
        // of the first line and endsWith "]" to the end of the last: text 62, the distance, text
        // 63 first, and text 64 last.
        String shown = get(GameScreen.textBox, "lines").toString();
        assertTrue(shown, shown.startsWith("[" + GameScreen.texts.get(62) + " " + get(game(), "distance") + " "
                + GameScreen.texts.get(63)));
        assertTrue(shown, shown.endsWith(GameScreen.texts.get(64) + "]"));
        Emulator.press(Emulator.FIRE);
        Emulator.waitState(4, 2000);
        int[] results = (int[]) get(game(), "results");
        // The first result is 5000 less 50 per hit; with 3 hits it is 4850.
        assertEquals(5000 - 50 * getInt(game(), "hitCount"), results[0]);
        // Heavy kills count 400, zig-zaggers 150, and plain, type 5 and type 3 kills 100 each.
        assertEquals(400 * getInt(game(), "type1Kills") + 100 * (getInt(game(), "plainCount") + getInt(game(), "type5Kills")
                + getInt(game(), "type3Kills")) + 150 * getInt(game(), "type4Kills"), results[1]);
        // The kills set above give at least 400 + 2 * 150 = 700.
        assertTrue(results[1] >= 700);
        // The third result is the sum of the other two.
        assertEquals(results[0] + results[1], results[2]);

        // The right soft key leads to the continue prompt (state 12); yes returns to state 14 and
        // then to a new briefing.
        Emulator.press(Emulator.RIGHT_SOFT);        // continue?
        Emulator.waitState(12, 2000);
        Emulator.press(Emulator.LEFT_SOFT);         // yes
        Emulator.waitState(14, 2000);
        Emulator.press(Emulator.FIRE);
        Emulator.waitState(9, 10000);
        // The new run starts with its ramp reset: stage 0, distance 0 and 2 enemies.
        assertEquals(0, Game.speedStage);
        assertEquals(0, getInt(game(), "distance"));
        assertEquals(2, getInt(game(), "spawnCount"));
    }

    /** Puts an enemy on a player left with 1 HP and no shield. */
    private static void die() throws Exception {
        // Enemy 0 is given the player's exact bounds and zero speeds, so the two overlap and stay
        // overlapping; with 1 HP and no shield, that hit kills.
        GameState player = (GameState) get(game(), "player");
        GameState enemy = ((GameState[]) get(game(), "actors"))[0];
        player.shield = 0;
        player.hitPoints = 1;
        player.state = 0;
        enemy.state = 0;
        enemy.shield = 1;
        enemy.inPlay = true;
        enemy.active = true;
        enemy.bounds.set(player.bounds.x, player.bounds.y, player.bounds.width, player.bounds.height);
        enemy.speed = 0;
        enemy.sideSpeed = 0;
    }
}
