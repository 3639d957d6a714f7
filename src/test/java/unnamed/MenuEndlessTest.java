/*
 * Starts with sound off, opens Play, then its second item to reach the difficulty list on screen
 * 10, and checks that Hard starts game variant 1 with selectedLevel 2.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MenuEndlessTest {

    @Test
    public void endlessChoiceStartsTheEndlessGame() {
        Emulator.startToMenu(false);
        Emulator.press(Emulator.FIRE);
        MenuTest.waitScreen(7);
        MenuTest.select(1);
        Emulator.press(Emulator.FIRE);
        MenuTest.waitScreen(10);
        assertEquals("Easy|Normal|Hard|", MenuTest.labels());
        MenuTest.select(2);
        Emulator.press(Emulator.FIRE);
        MenuTest.waitGame(1);
        assertEquals(2, Game.selectedLevel);
    }
}
