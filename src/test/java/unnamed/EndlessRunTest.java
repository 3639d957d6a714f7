package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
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

        set("boardHeight", new Integer(8001));
        waitField("the first ramp stage", "spawnCount", 3);
        assertEquals(1, Game.speedStage);
        set("boardHeight", new Integer(24001));
        waitField("the second ramp stage", "spawnCount", 4);
        assertEquals(2, Game.speedStage);

        set("penalty", new Integer(1));             // a heavy kill
        set("explodeCount", new Integer(2));        // two zig-zaggers
        die();
        Emulator.waitState(11, 10000);
        Field lines = TextBlock.class.getDeclaredField("lines");
        lines.setAccessible(true);
        String shown = lines.get(GameScreen.textBox).toString();
        assertTrue(shown, shown.startsWith("[" + GameScreen.texts.get(62) + " " + get("boardHeight") + " " + GameScreen.texts.get(63)));
        assertTrue(shown, shown.endsWith(GameScreen.texts.get(64) + "]"));
        Emulator.press(Emulator.FIRE);
        Emulator.waitState(4, 2000);
        int[] results = (int[]) get("keyBuffer");
        assertEquals(5000 - 50 * count("hitCount"), results[0]);
        assertEquals(400 * count("penalty") + 100 * (count("plainCount") + count("bonusCount") + count("comboCount2"))
                + 150 * count("explodeCount"), results[1]);
        assertTrue(results[1] >= 700);
        assertEquals(results[0] + results[1], results[2]);

        Emulator.press(Emulator.RIGHT_SOFT);        // continue?
        Emulator.waitState(12, 2000);
        Emulator.press(Emulator.LEFT_SOFT);         // yes
        Emulator.waitState(14, 2000);
        Emulator.press(Emulator.FIRE);
        Emulator.waitState(9, 10000);
        assertEquals(0, Game.speedStage);
        assertEquals(0, count("boardHeight"));
        assertEquals(2, count("spawnCount"));
    }

    /** Puts an enemy on a player left with 1 HP and no shield. */
    private static void die() throws Exception {
        GameState player = (GameState) get("player");
        GameState enemy = ((GameState[]) get("actors"))[0];
        player.stage = 0;
        player.lastKey = 1;
        player.level = 0;
        enemy.level = 0;
        enemy.stage = 1;
        enemy.muted = true;
        enemy.paused = true;
        enemy.cursor.set(player.cursor.x, player.cursor.y, player.cursor.width, player.cursor.height);
        enemy.timer = 0;
        enemy.frameCount = 0;
    }

    private static void waitField(String what, final String name, final int value) {
        Emulator.waitFor(what, new Emulator.Condition() {
            public boolean holds() {
                try {
                    return count(name) == value;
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
