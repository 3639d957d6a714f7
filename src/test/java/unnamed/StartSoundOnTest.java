/*
 * Answering yes must enable sound with setting 10, and text 14 must be Play, the first main menu
 * label.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartSoundOnTest {

    @Test
    public void yesToTheSoundPromptReachesTheMenuWithSoundOn() {
        Emulator.startToMenu(true);
        assertTrue(GameScreen.soundEnabled);
        assertEquals(10, Game.soundSetting);
        assertEquals("Play", GameScreen.texts.get(14));
    }
}
