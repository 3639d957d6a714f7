/*
 * Answering no to the start-up sound question must leave sound disabled, with setting 11.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

public class StartSoundOffTest {

    @Test
    public void noToTheSoundPromptReachesTheMenuWithSoundOff() {
        Emulator.startToMenu(false);
        assertFalse(GameScreen.soundEnabled);
        assertEquals(11, Game.soundSetting);
    }
}
