package unnamed;

import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;

import javax.microedition.lcdui.Graphics;

import org.junit.AfterClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.device.j2se.J2SEDisplayGraphics;

/**
 * A story game ends, its score goes through the name entry into the table (kept in the record store)
 * and from there to the leaderboard stand-in. The tests follow one another (one game for the class).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class HighScoreTest {

    /**
     * Static, since the tests run in name order and share one game and one server.
     */
    private static Process stub;
    private static int score;
    private static final StringBuffer shown = new StringBuffer();
    private static Graphics screen;

    @AfterClass
    public static void stopStub() throws Exception {
        if (stub != null) {
            // Waits for the exit so the port is free for whatever binds it next.
            stub.destroy();
            stub.waitFor();
            stub = null;
        }
    }

    @Test
    public void a_forbiddenNameIsRefusedThenTheNextNameIsTabled() {
        toNameEntry();
        // Kept for the later tests, which look for this score in the tables.
        score = Game.highScores.score;
        // Multi-tap on the digit keys spells ADMIN, as the next line checks.
        type("23644466");
        assertEquals("ADMIN", Game.highScores.playerName);
        Emulator.press(Emulator.LEFT_SOFT);
        // State 16 refuses the name. LEFT_SOFT returns to name entry (6) with the name cleared.
        Emulator.waitState(16, 3000);
        Emulator.press(Emulator.LEFT_SOFT);
        Emulator.waitState(6, 3000);
        assertEquals("", Game.highScores.playerName);
        // the first B on the on-screen keypad: its key "2" is slot 7
        Emulator.tap(GameScreen.slotX[7] + 25, GameScreen.slotY[7] + 25);
        // The second tap within a second turns A into B. Then 666 gives O and 22 gives B, making
        // BOB.
        Emulator.tap(GameScreen.slotX[7] + 25, GameScreen.slotY[7] + 25);
        type("66622");
        Emulator.press(Emulator.LEFT_SOFT);
        Emulator.waitState(7, 3000);
        // State 7 is the table painted by GameScreen2.
        shows(Game.highScores, 7, "1. BOB", String.valueOf(score));
    }

    @Test
    public void b_tableAndProgressAreReadBackAtStart() {
        // Save progress 2, clear it in memory, then a fresh Config must read 2 back from the
        // record store.
        Game.maxLevel = 2;
        Game.highScores.save();
        Game.maxLevel = 0;
        Config atStart = new Config(GameScreen.instance, (Game) Screen.currentGame);
        assertEquals(2, Game.maxLevel);
        // -5 paints menu screen 5, My scores.
        shows(atStart, -5, "1. BOB", String.valueOf(score));
    }

    @Test
    public void c_submissionFailsWhileTheServerIsDownThenYesSubmits() throws Exception {
        // From the table, FIRE leads to state 10 and LEFT_SOFT submits (8). No server is listening
        // yet, so the submission shows Connection Error.
        Emulator.press(Emulator.FIRE);
        Emulator.waitState(10, 3000);
        Emulator.press(Emulator.LEFT_SOFT);
        Emulator.waitState(8, 10000);
        shows(Game.highScores, 8, "Connection Error.", GameScreen.texts.get(52));
        stub = Emulator.startStub();
        // LEFT_SOFT retries now that the server takes connections.
        Emulator.press(Emulator.LEFT_SOFT);
        shows(Game.highScores, 8, "1. BOB", String.valueOf(score));
        Emulator.press(Emulator.LEFT_SOFT);
        menu(0);
    }

    @Test
    public void d_onlineScoresShowTheServerTableOrTheFailure() throws Exception {
        menu(0);
        // Four DOWNs from Play reach High scores.
        for (int i = 0; i < 4; i++) {
            Emulator.press(Emulator.DOWN);
        }
        Emulator.press(Emulator.FIRE);
        menu(8);
        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.FIRE);
        menu(6);
        shows(Game.highScores, -6, "1. BOB", String.valueOf(score));
        // With the server gone, the next online fetch must fail.
        stopStub();
        Emulator.press(Emulator.RIGHT_SOFT);
        menu(8);
        Emulator.press(Emulator.FIRE);
        menu(6);
        shows(Game.highScores, -6, "Connection Error.");
        Emulator.press(Emulator.RIGHT_SOFT);
        menu(8);
        Emulator.press(Emulator.RIGHT_SOFT);
        menu(0);
    }

    @Test
    public void e_aScoreBelowAFullTableGoesOnToTheTable() {
        int[] best = {900000, 800000, 700000, 600000, 500000};
        // Both tables are full: five scores, from 900000 down to 500000.
        Emulator.set(Game.highScores, "scores", new int[][] {best, best});
        String[] names = {"A", "B", "C", "D", "E"};
        Emulator.set(Game.highScores, "names", new String[][] {names, names});
        // Progress and the full tables are saved together.
        Game.maxLevel = 0;
        Game.highScores.save();
        // The cursor was left on High scores by the test before; four UPs bring it back to Play.
        for (int i = 0; i < 4; i++) {
            Emulator.press(Emulator.UP);
        }
        toResults();
        // FIRE here leads straight to the table (7), not to the name entry that LEFT_SOFT opens in
        // toNameEntry.
        Emulator.press(Emulator.FIRE);
        Emulator.waitState(7, 3000);
        shows(Game.highScores, 7, "1. A", "900000");
    }

    /** Plays story level 1 until the rider crashes, then takes the score to the name entry (state 6). */
    private static void toNameEntry() {
        Emulator.startToMenu(false);
        toResults();
        Emulator.press(Emulator.LEFT_SOFT);
        Emulator.waitState(6, 3000);
    }

    /** From the main menu, plays a story level until the rider crashes, on to the results (state 4). */
    private static void toResults() {
        Emulator.press(Emulator.FIRE);
        // First FIRE picks Play, second picks Story.
        Emulator.press(Emulator.FIRE);
        Emulator.waitState(14, 5000);
        Emulator.press(Emulator.FIRE);
        Emulator.waitState(9, 20000);
        Emulator.press(Emulator.FIRE);
        Emulator.waitState(3, 5000);
        // the rider is hit with no health left, as GameScreen2.handlePlayerHits leaves it
        GameState player = (GameState) Emulator.get(Emulator.game(), "player");
        // The rider is stopped, its explosion set to the first frame with no delay, and state 2
        // marks the crash.
        player.speed = 0;
        player.sideSpeed = 0;
        player.explosion.setSequence(0);
        player.explosion.delay = 0;
        player.state = 2;
        Emulator.waitState(11, 10000);
        Emulator.press(Emulator.FIRE);
        Emulator.waitState(4, 3000);
    }

    /** Types digit keys (multi-tap: the same key again within a second gives the next letter). */
    private static void type(String digits) {
        for (int i = 0; i < digits.length(); i++) {
            // The char is pressed as its key code, the digit's character code, as MIDP uses for
            // number keys ('2' is 50).
            Emulator.press(digits.charAt(i));
        }
    }

    private static void menu(final int id) {
        Emulator.waitFor("menu screen " + id + " (now " + MenuScreen.screenId + ")", new Emulator.Condition() {
            public boolean holds() {
                return Game.mode == 1 && MenuScreen.screenId == id;
            }
        }, 10000);
    }

    /**
     * Waits until the table paints all the texts: states 7 and 8 as GameScreen2 paints them, menu screens
     * as -id. Painted again until it holds, since the game paints with the same text renderer meanwhile.
     */
    private static void shows(final Config table, final int state, final String... texts) {
        Emulator.waitFor("texts " + String.join(", ", texts) + " painted", new Emulator.Condition() {
            public boolean holds() {
                // Built once, on the first poll, and reused.
                if (screen == null) {
                    // keeps the texts drawn on it
                    screen = new J2SEDisplayGraphics(new BufferedImage(240, 320, BufferedImage.TYPE_INT_RGB)
                            .createGraphics(), null) {
                        public void drawChars(char[] c, int offset, int length, int x, int y, int anchor) {
                            shown.append(new String(c, offset, length)).append('\n');
                        }
                    };
                }
                // Cleared on every poll, so only the latest paint is checked.
                shown.setLength(0);
                if (state > 0) {
                    table.paint(screen, state);
                } else {
                    table.paintScreen(screen, -state);
                }
                for (String text : texts) {
                    if (shown.indexOf(text) < 0) {
                        return false;
                    }
                }
                return true;
            }
        }, 10000);
    }
}
