/*
 * Drives the main menu through the emulator by key presses and screen taps, and checks screen ids,
 * list labels, sound state and saved progress. One MIDlet runs for the whole class, with a
 * temporary user.home and a process from Emulator.startStub that is destroyed after the last test.
 * Tests run in name order and each except z_ ends back on screen 0, so the next one starts on the
 * main menu. The static helpers wait on Game and MenuScreen fields and read the shown list through
 * reflection; the other menu tests reuse them.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.Emulator.get;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** The main menu and its screens (MenuScreen), by keys and by touch; each test starts and ends on the main menu. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest {

    /**
     * Kept only so that stop can destroy it after the last test.
     */
    private static Process stub;

    @BeforeClass
    public static void start() throws Exception {
        // a record store of our own, empty: nothing to reset yet
        System.setProperty("user.home", Files.createTempDirectory("menu").toString());
        stub = Emulator.startStub();
        // Answering yes to the sound question means a_ finds menu music playing and c_ starts with
        // sound on (setting 10).
        Emulator.startToMenu(true);
    }

    @AfterClass
    public static void stop() {
        stub.destroy();
    }

    @Test
    public void a_mainMenuItemsByKeys() {
        assertEquals("Play|Options|Help|About|High scores|More games|Exit|", labels());
        assertTrue("menu music", musicPlaying());
        // targets[i] is the screen each main item opens and shown[i] its list labels, empty where
        // the screen has no list; for example item 4 opens screen 8 with My scores and Online
        // scores.
        int[] targets = {7, 1, 2, 3, 8, 11, 4};
        String[] shown = {"Story|Endless|", "Sound: On|Reset progress|", "", "", "My scores|Online scores|", "", ""};
        for (int i = 0; i < targets.length; i++) {
            select(i);
            Emulator.press(Emulator.FIRE);
            waitScreen(targets[i]);
            assertEquals(shown[i], labels());
            // The right soft key backs out of each of these screens to 0, so the next select
            // starts from the main list.
            Emulator.press(Emulator.RIGHT_SOFT);
            waitScreen(0);
        }
    }

    @Test
    public void b_itemsAndSoftKeysByTouch() {
        // The exit question is opened first so that its right soft key can be tapped instead of
        // pressed.
        select(6);
        Emulator.press(Emulator.FIRE);
        waitScreen(4);
        tapRightSoftKey(); // no
        waitScreen(0);
        // Main items 5, 1, 4 and 2 are tapped 2 pixels inside their row, and each tap opens the
        // same screen FIRE did in a_; for example item 1 opens screen 1.
        int[] items = {5, 1, 4, 2};
        int[] targets = {11, 1, 8, 2};
        for (int i = 0; i < items.length; i++) {
            Emulator.tap(GameScreen.itemOriginX + 2, GameScreen.itemY[items[i]] + 2);
            waitScreen(targets[i]);
            tapRightSoftKey();
            waitScreen(0);
        }
    }

    @Test
    public void c_optionsSwitchTheSoundOffAndOn() {
        select(1);
        Emulator.press(Emulator.FIRE);
        waitScreen(1);
        // FIRE on row 0 toggles sound without leaving screen 1, so the label, the setting and the
        // flag can be checked before going back.
        Emulator.press(Emulator.FIRE);
        assertEquals("Sound: Off|Reset progress|", labels());
        assertEquals(11, Game.soundSetting);
        assertFalse(GameScreen.soundEnabled);
        Emulator.press(Emulator.RIGHT_SOFT);
        waitScreen(0);
        assertFalse("music off", musicPlaying());
        select(1);
        Emulator.press(Emulator.FIRE);
        waitScreen(1);
        // The second toggle restores setting 10, so later tests run with sound on.
        Emulator.press(Emulator.FIRE);
        assertEquals("Sound: On|Reset progress|", labels());
        assertEquals(10, Game.soundSetting);
        assertTrue(GameScreen.soundEnabled);
        Emulator.press(Emulator.RIGHT_SOFT);
        waitScreen(0);
        assertTrue("music on again", musicPlaying());
    }

    @Test
    public void d_resetAsksAndClearsTheProgress() {
        select(1);
        Emulator.press(Emulator.FIRE);
        waitScreen(1);
        // With no progress the reset row cannot be reached: DOWN leaves the cursor on 0, and a tap
        // on row 1 leaves screen 1 showing.
        Emulator.press(Emulator.DOWN);
        assertEquals("nothing to reset: unreachable", 0, menu().rows[1].cursor);
        Emulator.tap(GameScreen.itemOriginX + 2, GameScreen.itemY[1] + 2);
        assertEquals(1, MenuScreen.screenId);
        Emulator.press(Emulator.RIGHT_SOFT);
        waitScreen(0);
        // Setting maxLevel directly creates progress to reset; the cursor is still on Options, so
        // FIRE reopens screen 1.
        Game.maxLevel = 3; // a level won
        Emulator.press(Emulator.FIRE);
        waitScreen(1);
        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.FIRE);
        // Screen 9 asks before resetting: no keeps maxLevel 3, and yes sets it to 0 and leaves no
        // saved high scores.
        waitScreen(9);
        Emulator.press(Emulator.RIGHT_SOFT); // no
        waitScreen(1);
        assertEquals(3, Game.maxLevel);
        Emulator.press(Emulator.FIRE);
        waitScreen(9);
        Emulator.press(Emulator.LEFT_SOFT); // yes
        waitScreen(1);
        assertEquals(0, Game.maxLevel);
        assertFalse(Game.highScores.hasSavedData());
        Emulator.press(Emulator.RIGHT_SOFT);
        waitScreen(0);
    }

    @Test
    public void e_helpScrollsAndAboutShowsTheVersion() throws Exception {
        select(2);
        Emulator.press(Emulator.FIRE);
        waitScreen(2);
        assertEquals("Steer along the road and reach", text().elementAt(0));
        // canScrollDown is static, so it describes the text last laid out, here the help text.
        assertTrue("longer than the box", TextScroller.canScrollDown);
        // At most 40 DOWN presses, stopping at the end, so a help text that needs more fails the
        // next assert.
        for (int i = 0; i < 40 && TextScroller.canScrollDown; i++) {
            Emulator.press(Emulator.DOWN);
        }
        assertFalse("scrolled to the end", TextScroller.canScrollDown);
        // scrollOffset goes negative as the text moves up, and one UP press must raise it above
        // the end value.
        int end = (Integer) get(GameScreen.instance.textScroller, "scrollOffset");
        assertTrue(end < 0);
        Emulator.press(Emulator.UP);
        assertTrue(end < (Integer) get(GameScreen.instance.textScroller, "scrollOffset"));
        Emulator.press(Emulator.RIGHT_SOFT);
        waitScreen(0);
        select(3);
        Emulator.press(Emulator.FIRE);
        waitScreen(3);
        // Vector.contains compares with equals, so one line must be exactly this text.
        assertTrue(text().contains("Version 1.0.0"));
        Emulator.press(Emulator.RIGHT_SOFT);
        waitScreen(0);
    }

    @Test
    public void f_highScoresLocalAndOnline() throws Exception {
        // Submits a known name and score over HTTP to localhost on Emulator.port() first, so the
        // online table fetched later must hold that entry.
        new URL("http://127.0.0.1:" + Emulator.port() + "/leaderboard?ac=SubmitScore&name=MENUTEST&score=4321")
                .openStream().close();
        select(4);
        Emulator.press(Emulator.FIRE);
        waitScreen(8);
        // The high scores list opens My scores (screen 5) from row 0 and Online scores (screen 6)
        // from row 1.
        Emulator.press(Emulator.FIRE);
        waitScreen(5);
        Emulator.press(Emulator.RIGHT_SOFT);
        waitScreen(8);
        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.FIRE);
        waitScreen(6);
        // The fetched rows are read from the running Game's scoreClient, and midnId must be filled
        // in by then.
        HighScoreClient client = ((Game) Screen.currentGame).scoreClient;
        assertTrue(HighScoreClient.midnId.length() > 0);
        boolean found = false;
        for (int i = 0; i < client.entryCount; i++) {
            // OR-ing over all entryCount rows passes if any single row matches both the name and
            // the score.
            found |= "MENUTEST".equals(client.entries[i].name) && client.entries[i].score == 4321;
        }
        assertTrue("the stand-in's table", found);
        Emulator.press(Emulator.RIGHT_SOFT);
        waitScreen(8);
        Emulator.press(Emulator.RIGHT_SOFT);
        waitScreen(0);
    }

    @Test
    public void h_clearKeyAsksToExitAndTheCheatCode() {
        // Key code -8 on the main menu opens the exit question, screen 4.
        Emulator.press(-8);
        waitScreen(4);
        Emulator.press(Emulator.RIGHT_SOFT);
        waitScreen(0);
        // System.out goes to a buffer only while the six keys are pressed, and finally restores it
        // even if a press throws.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            int[] keys = {'*', '1', '3', '7', '9', '#'};
            for (int i = 0; i < keys.length; i++) {
                Emulator.press(keys[i]);
            }
        } finally {
            System.setOut(out);
        }
        // The sequence must print the message and still leave screen 0 current.
        assertTrue(printed.toString().contains("cheat activated"));
        assertEquals(0, MenuScreen.screenId);
    }

    @Test
    public void z_playStartsTheStory() {
        // Named to sort last because it leaves the main menu for story game variant 0.
        select(0);
        Emulator.press(Emulator.FIRE);
        waitScreen(7);
        Emulator.press(Emulator.FIRE);
        waitGame(0);
    }

    /** Waits for the game frame (2) in state 14 with the variant. */
    static void waitGame(final int variant) {
        Emulator.waitFor("the game, state 14, variant " + variant, new Emulator.Condition() {
            public boolean holds() {
                // Mode 2 is the game frame; the wait gives up after 10000 ms, twice the limit for
                // a menu screen.
                return Game.mode == 2 && Game.stateId == 14 && Game.variant == variant;
            }
        }, 10000);
    }

    /** Waits for the menu screen to be shown (painted: Game.lastScreen). */
    static void waitScreen(final int id) {
        Emulator.waitFor("menu screen " + id + " (now " + MenuScreen.screenId + ")", new Emulator.Condition() {
            public boolean holds() {
                // Both screenId and Game.lastScreen must match, so the test goes on only after the
                // screen has also been painted; it fails after 5000 ms with the current id in the
                // message.
                return Game.mode == 1 && MenuScreen.screenId == id && Game.lastScreen == id;
            }
        }, 5000);
    }

    /** Moves the cursor of the current list to the item. */
    static void select(int item) {
        // Steps one row per press toward the item, at most 8 times; if the cursor cannot get
        // there, the assert fails instead of looping forever.
        for (int i = 0; i < 8 && menu().rows[MenuScreen.screenId].cursor != item; i++) {
            Emulator.press(menu().rows[MenuScreen.screenId].cursor < item ? Emulator.DOWN : Emulator.UP);
        }
        assertEquals(item, menu().rows[MenuScreen.screenId].cursor);
    }

    private static void tapRightSoftKey() {
        // Taps 2 pixels inside soft key slot 1, which acts as the right soft key.
        Emulator.tap(GameScreen.slotX[1] + 2, GameScreen.slotY[1] + 2);
    }

    /** The labels of the list on screen. */
    static String labels() {
        ItemList list = menu();
        String shown = "";
        // Walks visibleIndex up to visibleCount or the first -1 and maps each item's textId to its
        // text, so every label ends in | and an empty list gives "".
        for (int k = 0; k < list.visibleCount && list.visibleIndex[k] != -1; k++) {
            shown += GameScreen.texts.get(list.items[list.visibleIndex[k]].textId) + "|";
        }
        return shown;
    }

    static ItemList menu() {
        // Slot 1 of the scene manager's private slots array holds the menu, and its menu field is
        // the ItemList.
        return (ItemList) get(((Object[]) get(GameScreen.instance.sceneManager, "slots"))[1], "menu");
    }

    /** The sound player is asked to play (no audio device here: the players themselves fail). */
    private static boolean musicPlaying() {
        // Reads the player's enabled flag, not any audio output.
        return (Boolean) get(get(GameScreen.instance, "soundPlayer"), "enabled");
    }

    /** The lines of the help/about text. */
    private static Vector text() {
        // One element per line shown by the text scroller's textBlock.
        return (Vector) get(get(GameScreen.instance.textScroller, "textBlock"), "lines");
    }
}
