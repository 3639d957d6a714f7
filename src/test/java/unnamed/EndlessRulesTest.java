/*
 * Drives the emulated game through the menus into endless runs and checks, by reading and writing
 * the game's fields through reflection, what each of the three choices sets up and how the ramp
 * behaves when the distance is pushed past its thresholds. startRun and quitToMenu bracket every
 * run, so each test starts and ends on the main menu. The game is launched only on the first
 * startRun, because GameScreen.instance stays set for the rest of the JVM.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static unnamed.Emulator.game;
import static unnamed.Emulator.get;
import static unnamed.Emulator.getInt;
import static unnamed.Emulator.set;

import org.junit.Test;

/** The rules an endless run rests on: each choice's road and enemies, the ramp, a restart from the pause menu. */
public class EndlessRulesTest {

    /**
     * MIXES[i] lists, as digits, the actor types allowed under choice i; type 5 under choice 2
     * ("1345") passes, type 0 there fails.
     */
    private static final String[] MIXES = {"0467", "014567", "1345"};

    @Test
    public void eachChoiceHasItsRoadTopSpeedAndEnemyMix() throws Exception {
        for (int choice = 0; choice < 3; choice++) {
            startRun(choice);
            assertEquals(choice, ((Byte) get(game(), "mode")).byteValue());
            // Choice 0 has top speed 9 and the other two have 7.
            assertEquals(choice == 0 ? 9 : 7, getInt(game(), "maxSpeed"));
            // Samples the actors every 50 ms for 1.5 s, so enemies spawned during the opening
            // seconds are checked as well as the first frame's.
            long end = System.currentTimeMillis() + 1500;
            while (System.currentTimeMillis() < end) {
                GameState[] actors = (GameState[]) get(game(), "actors");
                int active = 0;
                for (int i = 0; i < actors.length; i++) {
                    if (actors[i].active) {
                        active++;
                        byte type = actors[i].type;
                        // '0' + type is an int char code, so indexOf finds that digit character; a
                        // negative type would give a non-digit, hence the separate type >= 0
                        // check.
                        assertTrue("choice " + choice + " type " + type, type >= 0 && MIXES[choice].indexOf('0' + type) >= 0);
                    }
                }
                // This checks that no more than two enemies are active in the opening window, not
                // that exactly two are.
                assertTrue("choice " + choice + " starts with 2 enemies, not " + active, active <= 2);
                Emulator.sleep(50);
            }
            quitToMenu();
        }
    }

    @Test
    public void theRampAddsEnemiesDropsAndSpeedAndARestartStartsAgain() throws Exception {
        startRun(0);
        ((GameState) get(game(), "player")).hitPoints = 100;  // lives through the whole ramp
        set(game(), "distance", 8001);
        // Distance 8001 lies past the first stage; waitField polls until spawnCount is at least 3.
        Emulator.waitField("the first ramp stage", "spawnCount", 3);
        assertEquals(1, Game.speedStage);
        // waitField compares with >=, so this waits for at least 8001 / 1400 + 1 = 6 shield drops.
        Emulator.waitField("a timed drop after the first stage", "shieldDropCount", 8001 / 1400 + 1);
        // Waits for exactly 3 active enemies, the new spawn count.
        waitForEnemies(3);
        set(game(), "distance", 24001);
        Emulator.waitField("the second ramp stage", "spawnCount", 4);
        assertEquals(2, Game.speedStage);
        // The second stage raises choice 0's top speed from 9 to 10.
        assertEquals(10, getInt(game(), "maxSpeed"));
        waitForEnemies(4);

        Emulator.press(Emulator.LEFT_SOFT);         // pause
        Emulator.waitState(2, 2000);
        // Moves the pause menu's selection from its first item to the second, which the next press
        // selects.
        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.LEFT_SOFT);         // restart
        Emulator.press(Emulator.LEFT_SOFT);         // yes
        // A restart passes through state 9 again, as a new run does, with the stage, distance and
        // spawn count back at 0, 0 and 2.
        Emulator.waitState(9, 10000);
        assertEquals(0, Game.speedStage);
        assertEquals(0, getInt(game(), "distance"));
        assertEquals(2, getInt(game(), "spawnCount"));
        Emulator.press(Emulator.FIRE);
        Emulator.waitState(3, 2000);
        quitToMenu();
    }

    /**
     * The game is started with sound off only when no GameScreen exists yet.
     */
    private static void startRun(int choice) {
        if (GameScreen.instance == null) {
            Emulator.startToMenu(false);
        }
        Emulator.press(Emulator.FIRE);              // Play
        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.FIRE);              // Endless
        // Each DOWN moves the selection one choice down from the first.
        for (int i = 0; i < choice; i++) {
            Emulator.press(Emulator.DOWN);
        }
        Emulator.press(Emulator.FIRE);
        // The run is expected to be variant 1 with selectedLevel equal to the choice; the two FIRE
        // presses then pass states 9 and 3.
        Emulator.waitState(14, 5000);
        assertEquals(1, Game.variant);
        assertEquals(choice, Game.selectedLevel);
        Emulator.press(Emulator.FIRE);
        Emulator.waitState(9, 10000);
        Emulator.press(Emulator.FIRE);
        Emulator.waitState(3, 2000);
    }

    /** The pause menu's last item, then yes. */
    private static void quitToMenu() {
        Emulator.press(Emulator.LEFT_SOFT);
        Emulator.waitState(2, 2000);
        // Four DOWN presses move from the first item of the pause menu to the fifth, its last.
        for (int i = 0; i < 4; i++) {
            Emulator.press(Emulator.DOWN);
        }
        // The first press selects quit and the second confirms it.
        Emulator.press(Emulator.LEFT_SOFT);
        Emulator.press(Emulator.LEFT_SOFT);
        Emulator.waitMainMenu(5000);
    }

    /**
     * Passes only when exactly n actors are active, within 10 s.
     */
    private static void waitForEnemies(final int n) {
        Emulator.waitFor(n + " enemies on the road", new Emulator.Condition() {
            public boolean holds() {
                GameState[] actors = (GameState[]) get(game(), "actors");
                int active = 0;
                for (int i = 0; i < actors.length; i++) {
                    if (actors[i].active) {
                        active++;
                    }
                }
                return active == n;
            }
        }, 10000);
    }
}
