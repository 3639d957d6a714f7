package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import main.GameMIDlet;

public class MenuExitTest {

    @Test
    public void exitAsksAndYesEndsTheMidlet() {
        Emulator.startToMenu(false);
        MenuTest.select(6);
        Emulator.press(Emulator.FIRE);
        MenuTest.waitScreen(4);
        Emulator.press(Emulator.RIGHT_SOFT); // no
        MenuTest.waitScreen(0);
        Emulator.press(Emulator.FIRE);
        MenuTest.waitScreen(4);
        Emulator.press(Emulator.LEFT_SOFT); // yes
        Emulator.waitFor("the MIDlet to end", new Emulator.Condition() {
            public boolean holds() {
                return org.microemu.MIDletBridge.getCurrentMIDlet() != GameMIDlet.instance;
            }
        }, 5000);
        assertEquals(4, MenuScreen.screenId);
    }
}
