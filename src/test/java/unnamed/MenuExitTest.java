/*
 * Opens the exit question, screen 4, from the seventh main menu item. The right soft key returns
 * to screen 0, and the left soft key ends the MIDlet while screen 4 stays current.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MenuExitTest {

    @Test
    public void exitAsksAndYesEndsTheMidlet() {
        Emulator.startToMenu(false);
        MenuTest.select(6);
        Emulator.press(Emulator.FIRE);
        MenuTest.waitScreen(4);
        Emulator.press(Emulator.RIGHT_SOFT); // no
        MenuTest.waitScreen(0);
        // The cursor is still on Exit, so FIRE asks again.
        Emulator.press(Emulator.FIRE);
        MenuTest.waitScreen(4);
        Emulator.press(Emulator.LEFT_SOFT); // yes
        Emulator.waitMidletEnd();
        assertEquals(4, MenuScreen.screenId);
    }
}
