/*
 * Plays one story game across methods run in name order, each starting in the state the previous
 * one left, so one failure strands the methods after it. Progress comes from key presses and from
 * private game fields written through Emulator.set, such as distance, so goals are met without
 * real play. Each step waits on Game.stateId or Game.mode. MODE, GOAL and BOSS give, per level,
 * the board that f_ expects to load and what ends that level.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.Emulator.game;
import static unnamed.Emulator.get;
import static unnamed.Emulator.getInt;
import static unnamed.Emulator.set;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameMIDlet;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The story game's flow, one game played on from test to test (in name order; the record store starts empty). */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StoryFlowTest {

    @Test
    public void a_storyFromTheMenuPicksARiderLoadsLevelOneAndBriefsInsideTheScreen() {
        Emulator.startToMenu(false);
        // FIRE on Play opens the play list, and FIRE on its first row starts the story at state
        // 14.
        Emulator.press(Emulator.FIRE);
        Emulator.waitFor("the play menu", new Emulator.Condition() {
            public boolean holds() {
                return MenuScreen.screenId == 7;
            }
        }, 5000);
        Emulator.press(Emulator.FIRE);
        Emulator.waitState(14, 5000);
        // RIGHT moves to the second rider, index 1.
        Emulator.press(Emulator.RIGHT);
        assertEquals(1, get(game(), "characterIndex"));
        Emulator.press(Emulator.FIRE);
        // Loading a level can take long, hence the 30 s limit.
        Emulator.waitState(9, 30000);
        assertEquals(0, Game.level);
        assertEquals(0, Game.gameMode);
        assertEquals((byte) 0, get(game(), "playerType"));

        // the briefing as the scene draws it: every line within the screen
        Image image = Image.createImage(Game.screenWidth, 200);
        Graphics g = image.getGraphics();
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, Game.screenWidth, 200);
        GameScreen.textRenderer.setGlyphs(GameScreen.largeGlyphs);
        // Paints textBox centred at the ItemList margin, with the large glyphs, onto a white image
        // 200 pixels high.
        GameScreen.textBox.paint(g, ItemList.margin, 0, Graphics.TOP | Graphics.HCENTER);
        // ink scans a whole pixel column, so a line that runs past the screen marks an outer
        // column; the centre column must show ink, so something was drawn.
        assertFalse("the left edge is clear", ink(image, 0));
        assertFalse("the right edge is clear", ink(image, Game.screenWidth - 1));
        assertTrue(ink(image, Game.screenWidth >> 1));

        // FIRE leaves the briefing for play, state 3.
        Emulator.press(Emulator.FIRE);
        Emulator.waitState(3, 5000);
    }

    @Test
    public void b_aReachedGoalShowsTheResultsCarriesTheScoreAndUnlocksTheNextLevel() {
        // The score before the level, which results row 0 must carry.
        int carried = Game.score;
        finishLevel();
        // results holds the carried score, two amounts and their sum in slot 3; for example 100,
        // 50 and 25 give 175, which becomes Game.score.
        int[] table = (int[]) get(game(), "results");
        assertEquals(carried, table[0]);
        assertEquals(table[0] + table[1] + table[2], table[3]);
        Emulator.press(Emulator.FIRE);
        Emulator.waitState(14, 5000);
        assertEquals(table[3], Game.score);
        assertEquals(1, Game.level);
        assertEquals(1, Game.maxLevel);
        // Clearing maxLevel in memory and calling prepare must read 1 back, so the unlock was
        // stored.
        Game.maxLevel = 0;
        Game.highScores.prepare();
        assertEquals("progress saved", 1, Game.maxLevel);
    }

    @Test
    public void c_theMapReplaysAnUnlockedLevel() {
        Emulator.press(Emulator.FIRE);
        Emulator.waitState(15, 5000);
        // With maxLevel 1 RIGHT cannot pass level 1, and two LEFT presses end at level 0.
        Emulator.press(Emulator.RIGHT);
        assertEquals("no further than unlocked", 1, Game.level);
        Emulator.press(Emulator.LEFT);
        Emulator.press(Emulator.LEFT);
        assertEquals(0, Game.level);
        Emulator.press(Emulator.FIRE);
        Emulator.waitState(9, 30000);
        assertEquals(0, Game.level);
        Emulator.press(Emulator.FIRE);
        Emulator.waitState(3, 5000);
    }

    @Test
    public void d_theCheatKeyAndPortraitCompleteTheLevelOnlyWhenEnabled() {
        // With the flag off, neither '*' nor a tap at (5,5) may leave play.
        GameMIDlet.cheatEnabled = false;
        Emulator.press('*');
        Emulator.tap(5, 5);
        assertEquals(3, Game.stateId);
        GameMIDlet.cheatEnabled = true;
        // With it on, the tap wins the level; the replay of level 0 must keep maxLevel at 1.
        Emulator.tap(5, 5);
        Emulator.waitState(13, 5000);
        Emulator.press(Emulator.FIRE);
        Emulator.waitState(5, 5000);
        Emulator.press(Emulator.FIRE);
        Emulator.waitState(14, 5000);
        assertEquals("a replay keeps the progress", 1, Game.maxLevel);
        Emulator.press(Emulator.FIRE);
        Emulator.waitState(15, 5000);
        Emulator.press(Emulator.FIRE);
        Emulator.waitState(9, 30000);
        Emulator.press(Emulator.FIRE);
        Emulator.waitState(3, 5000);
        // After a fresh replay of level 0, '*' wins it too; the flag is cleared so later tests
        // play normally.
        Emulator.press('*');
        Emulator.waitState(13, 5000);
        GameMIDlet.cheatEnabled = false;
    }

    @Test
    public void e_afterLevelTwelveTheEndingThenTheFinalResultsAndTheHighScore() {
        // Leaves the won level through results and the character screen to the map.
        Emulator.press(Emulator.FIRE);
        Emulator.waitState(5, 5000);
        Emulator.press(Emulator.FIRE);
        Emulator.waitState(14, 5000);
        Emulator.press(Emulator.FIRE);
        Emulator.waitState(15, 5000);
        // maxLevel 11 unlocks every level, so eleven RIGHT presses reach level 11.
        Game.maxLevel = 11;
        for (int i = 0; i < 11; i++) {
            Emulator.press(Emulator.RIGHT);
        }
        assertEquals(11, Game.level);
        Emulator.press(Emulator.FIRE);
        Emulator.waitState(9, 30000);
        Emulator.press(Emulator.FIRE);
        Emulator.waitState(3, 5000);
        ((GameState[]) get(game(), "actors"))[0].active = false;
        Emulator.waitState(13, 5000);
        // After the last level FIRE goes to frame 3, and then back to frame 2 in state 5, still on
        // level 11.
        Emulator.press(Emulator.FIRE);
        waitMode(3);
        Emulator.press(Emulator.FIRE);
        waitMode(2);
        assertEquals(5, Game.stateId);
        assertEquals(11, Game.level);
        Emulator.press(Emulator.FIRE);
        // Leaving the final results reaches state 6 with maxLevel back at 0.
        Emulator.waitState(6, 5000);
        assertEquals(0, Game.maxLevel);
    }

    /** Board mode and goal of each level (checkLevelEnd): 0 distance, 1 five coins, 2 bosses, 3 nine kills. */
    private static final int[] MODE = {0, 0, 0, 0, 1, 1, 1, 3, 2, 2, 2, 3};
    /**
     * Read by f_: a nonzero entry also makes it check that distance alone does not end that level.
     */
    private static final int[] GOAL = {0, 0, 1, 2, 0, 0, 0, 2, 3, 0, 0, 2};
    /**
     * Type expected of actors[0] at play start, or -1 where f_ skips the check; for example level
     * 3 expects type 8.
     */
    private static final int[] BOSS = {-1, -1, -1, 8, -1, -1, -1, 10, -1, -1, -1, 9};

    @Test
    public void f_everyLevelLoadsItsBoardAndEndsOnItsOwnGoal() {
        // The right soft key goes from the final results to the main menu, and two FIRE presses go
        // Play, then Story.
        Emulator.press(Emulator.RIGHT_SOFT);
        Emulator.waitMainMenu(5000);
        Emulator.press(Emulator.FIRE);
        Emulator.press(Emulator.FIRE);
        Emulator.waitState(14, 5000);
        for (int level = 0; level < 12; level++) {
            // For level 0 FIRE loads directly; later FIRE opens the map, where the newly unlocked
            // level must already be under the cursor.
            Emulator.press(Emulator.FIRE);
            if (level > 0) {
                Emulator.waitState(15, 5000);
                assertEquals("unlocked", level, Game.maxLevel);
                Emulator.press(Emulator.FIRE);
            }
            Emulator.waitState(9, 30000);
            assertEquals(level, Game.level);
            // mode is a private byte, so the expected value is cast to match the Byte that get
            // returns.
            assertEquals("board of level " + level, (byte) MODE[level], get(game(), "mode"));
            Emulator.press(Emulator.FIRE);
            Emulator.waitState(3, 5000);
            final GameState[] actors = (GameState[]) get(game(), "actors");
            if (BOSS[level] >= 0) {
                assertEquals((byte) BOSS[level], actors[0].type);
            }
            // For a level whose goal is not distance, distance is pushed to 20000 first and two
            // frames that change it are awaited, after which play must still be running.
            if (GOAL[level] != 0) {
                set(game(), "distance", 20000);
                Emulator.waitFor("two more frames", new Emulator.Condition() {
                    // seen counts frames in which distance moved away from its last value,
                    // starting from the 20000 just set.
                    int last = 20000, seen;
                    public boolean holds() {
                        int now = getInt(game(), "distance");
                        seen += now != last ? 1 : 0;
                        last = now;
                        return seen >= 2;
                    }
                }, 5000);
                assertEquals("distance is not the goal of level " + level, 3, Game.stateId);
            }
            // Then the level's own goal is met, and the default covers GOAL 2 by making every
            // actor inactive.
            switch (GOAL[level]) {
                case 0: set(game(), "distance", 20000); break;
                case 1: set(game(), "coinsCollected", 5); break;
                case 3: set(game(), "specialKills", 9); break;
                default:
                    for (int i = 0; i < actors.length; i++) {
                        actors[i].active = false;
                    }
            }
            Emulator.waitState(13, 5000);
            // Level 11 has no results step here, so the loop ends in state 13.
            if (level < 11) {
                Emulator.press(Emulator.FIRE);
                Emulator.waitState(5, 5000);
                Emulator.press(Emulator.FIRE);
                Emulator.waitState(14, 5000);
            }
        }
    }

    // ---- helpers

    /** From play: the goal of the level is reached (by distance), then the results. */
    static void finishLevel() {
        set(game(), "distance", 20000);
        // Distance 20000 meets only the distance goal, so this fits levels whose GOAL is 0.
        Emulator.waitState(13, 5000);
        Emulator.press(Emulator.FIRE);
        Emulator.waitState(5, 5000);
    }

    private static boolean ink(Image image, int x) {
        // Reads one pixel column and reports any pixel whose RGB, with alpha masked off, is not
        // white.
        int[] column = new int[image.getHeight()];
        image.getRGB(column, 0, 1, x, 0, 1, column.length);
        for (int y = 0; y < column.length; y++) {
            if ((column[y] & 0xFFFFFF) != 0xFFFFFF) {
                return true;
            }
        }
        return false;
    }

    static void waitMode(final int mode) {
        Emulator.waitFor("frame " + mode, new Emulator.Condition() {
            public boolean holds() {
                // Game.mode is the frame number, for example 3 after the last level is won.
                return Game.mode == mode;
            }
        }, 5000);
    }
}
