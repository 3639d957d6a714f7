/*
 * Registers a MicroEmulator message listener before starting, then picks More games (screen 11)
 * and answers yes. The MIDlet must end, and the last message text must end with ": " and
 * GameMIDlet.upsellUrl.
 */
package unnamed;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import main.GameMIDlet;

public class MenuUpsellTest {

    @Test
    public void moreGamesYesHandsTheUrlOnAndEndsTheMidlet() {
        final String[] opened = new String[1];
        org.microemu.app.ui.Message.addListener(new org.microemu.app.ui.MessageListener() {
            public void showMessage(int level, String title, String text, Throwable throwable) {
                opened[0] = text;
            }
        });
        Emulator.startToMenu(false);
        MenuTest.select(5);
        Emulator.press(Emulator.FIRE);
        MenuTest.waitScreen(11);
        Emulator.press(Emulator.LEFT_SOFT); // yes
        Emulator.waitMidletEnd();
        assertTrue(String.valueOf(opened[0]), opened[0] != null && opened[0].endsWith(": " + GameMIDlet.upsellUrl));
    }
}
