package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import org.junit.Test;

/** The rules an endless run rests on: each choice's road and enemies, the ramp, a restart from the pause menu. */
public class EndlessRulesTest {

    private static final String[] MIXES = {"0467", "014567", "1345"};

    @Test
    public void eachChoiceHasItsRoadTopSpeedAndEnemyMix() throws Exception {
        for (int choice = 0; choice < 3; choice++) {
            startRun(choice);
            assertEquals(choice, ((Byte) get("mode")).byteValue());
            assertEquals(choice == 0 ? 9 : 7, count("dropDelay"));
            long end = System.currentTimeMillis() + 1500;
            while (System.currentTimeMillis() < end) {
                GameState[] actors = (GameState[]) get("actors");
                int active = 0;
                for (int i = 0; i < actors.length; i++) {
                    if (actors[i].paused) {
                        active++;
                        byte type = actors[i].previousMode;
                        assertTrue("choice " + choice + " type " + type, type >= 0 && MIXES[choice].indexOf('0' + type) >= 0);
                    }
                }
                assertTrue("choice " + choice + " starts with 2 enemies, not " + active, active <= 2);
                Emulator.sleep(50);
            }
            quitToMenu();
        }
    }

    @Test
    public void theRampAddsEnemiesDropsAndSpeedAndARestartStartsAgain() throws Exception {
        startRun(0);
        ((GameState) get("player")).lastKey = 100;  // lives through the whole ramp
        set("boardHeight", new Integer(8001));
        waitFor("the first ramp stage", "spawnCount", 3);
        assertEquals(1, Game.speedStage);
        waitFor("a timed drop after the first stage", "levelIndex", 8001 / 1400 + 1);
        waitForEnemies(3);
        set("boardHeight", new Integer(24001));
        waitFor("the second ramp stage", "spawnCount", 4);
        assertEquals(2, Game.speedStage);
        assertEquals(10, count("dropDelay"));
        waitForEnemies(4);

        Emulator.press(Emulator.LEFT_SOFT);         // pause
        Emulator.waitState(2, 2000);
        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.LEFT_SOFT);         // restart
        Emulator.press(Emulator.LEFT_SOFT);         // yes
        Emulator.waitState(9, 10000);
        assertEquals(0, Game.speedStage);
        assertEquals(0, count("boardHeight"));
        assertEquals(2, count("spawnCount"));
        Emulator.press(Emulator.FIRE);
        Emulator.waitState(3, 2000);
        quitToMenu();
    }

    private static void startRun(int choice) {
        if (GameScreen.instance == null) {
            Emulator.startToMenu(false);
        }
        Emulator.press(Emulator.FIRE);              // Play
        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.FIRE);              // Endless
        for (int i = 0; i < choice; i++) {
            Emulator.press(Emulator.DOWN);
        }
        Emulator.press(Emulator.FIRE);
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
        for (int i = 0; i < 4; i++) {
            Emulator.press(Emulator.DOWN);
        }
        Emulator.press(Emulator.LEFT_SOFT);
        Emulator.press(Emulator.LEFT_SOFT);
        Emulator.waitFor("the main menu", new Emulator.Condition() {
            public boolean holds() {
                return Game.mode == 1 && MenuScreen.screenId == 0;
            }
        }, 5000);
    }

    private static void waitForEnemies(final int n) {
        Emulator.waitFor(n + " enemies on the road", new Emulator.Condition() {
            public boolean holds() {
                try {
                    GameState[] actors = (GameState[]) get("actors");
                    int active = 0;
                    for (int i = 0; i < actors.length; i++) {
                        if (actors[i].paused) {
                            active++;
                        }
                    }
                    return active == n;
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }, 10000);
    }

    private static void waitFor(String what, final String name, final int value) {
        Emulator.waitFor(what, new Emulator.Condition() {
            public boolean holds() {
                try {
                    return count(name) >= value;
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }, 5000);
    }

    private static int count(String name) throws Exception {
        return ((Integer) get(name)).intValue();
    }

    private static Object get(String name) throws Exception {
        return field(name).get(screen());
    }

    private static void set(String name, Object value) throws Exception {
        field(name).set(screen(), value);
    }

    private static Field field(String name) throws Exception {
        Field f = GameScreen2.class.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    private static Object screen() throws Exception {
        Field slots = AnimationController.class.getDeclaredField("slots");
        slots.setAccessible(true);
        return ((Object[]) slots.get(GameScreen.instance.sceneManager))[2];
    }
}
