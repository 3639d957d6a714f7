package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.Emulator.game;
import static unnamed.Emulator.get;
import static unnamed.Emulator.getInt;

import java.lang.reflect.Method;
import java.util.Vector;
import org.junit.Test;

/** Story play (GameScreen2 state 3): steering, shooting, drops, hits, bosses, dying and continuing. */
public class StoryPlayTest {

    private static boolean started;

    /** Starts story level 0..11 from the character screen and waits for play (state 3). */
    static void play(int level) {
        if (!started) {
            started = true;
            Emulator.startToMenu(false);
        }
        if (Game.mode != 2) {
            Emulator.press(Emulator.FIRE);
            Emulator.press(Emulator.FIRE);
            Emulator.waitState(14, 5000);
        } else {
            Game.gameMode = 2;
            Game.stateId = 14;
        }
        Game.levelType = level;
        Emulator.press(Emulator.FIRE);
        Emulator.waitState(9, 20000);
        Emulator.press(Emulator.FIRE);
        Emulator.waitState(3, 5000);
    }

    private static GameState player() {
        return (GameState) get(game(), "player");
    }

    private static void waitFor(String what, Emulator.Condition c) {
        Emulator.waitFor(what, c, 8000);
    }

    /** Puts a drop of the given kind on the player. */
    private static Drop drop(int kind) {
        Drop d = new Drop();
        d.kind = (byte) kind;
        Rect p = player().cursor;
        d.bounds.set(p.x, p.y, p.width, p.height);
        ((Vector) get(game(), "bonuses")).addElement(d);
        return d;
    }

    /** Puts a shot of the first living enemy on the player and waits until the player is hit. */
    private static void shotOnPlayer() {
        final GameState p = player();
        GameState[] actors = (GameState[]) get(game(), "actors");
        for (int i = 0; i < actors.length; i++) {
            if (actors[i].paused && actors[i].items != null) {
                EntryHolder shot = new EntryHolder();
                shot.entry.set(p.cursor.x, p.cursor.y, p.cursor.width, p.cursor.height);
                actors[i].items.addElement(shot);
                waitFor("the hit", new Emulator.Condition() {
                    public boolean holds() {
                        return p.level != 0;
                    }
                });
                return;
            }
        }
        throw new AssertionError("no enemy with shots");
    }

    @Test
    public void leftAndRightSteerTheRoadScrollsAndFireShootsOnlyWhenPressed() {
        play(2);
        final GameState p = player();
        int x = p.cursor.x;
        Emulator.hold(Emulator.LEFT);
        Emulator.release(Emulator.LEFT);
        assertTrue(p.cursor.x < x);
        x = p.cursor.x;
        GameScreen.instance.pointerPressed(200, 250);
        Emulator.sleep(150);
        GameScreen.instance.pointerReleased(200, 250);
        Emulator.sleep(150);
        assertTrue("the right half steers right", p.cursor.x > x);
        assertEquals("the release lets the tap's flag go", 0, ((Screen) game()).lastKey);
        int distance = getInt(game(), "boardHeight");
        Emulator.sleep(500);
        assertTrue(getInt(game(), "boardHeight") > distance);
        assertEquals("no shot without the fire key", 0, getInt(game(), "shotsFired"));
        final int ammo = p.selected;
        Emulator.hold(Emulator.FIRE);
        waitFor("a shot", new Emulator.Condition() {
            public boolean holds() {
                return getInt(game(), "shotsFired") > 0;
            }
        });
        Emulator.release(Emulator.FIRE);
        assertTrue(p.selected < ammo);
    }

    @Test
    public void aShotOnTwoEnemiesHitsOneAndTheNextShotFliesOn() {
        play(4);
        final GameState[] actors = (GameState[]) get(game(), "actors");
        waitFor("two enemies on the road", new Emulator.Condition() {
            public boolean holds() {
                int n = 0;
                for (int i = 0; i < actors.length; i++) {
                    if (actors[i].paused && actors[i].level == 0 && actors[i].cursor.y > 60) {
                        n++;
                    }
                }
                return n >= 2;
            }
        });
        final Vector shots = player().items;
        final EntryHolder both = new EntryHolder();
        both.entry.set(0, 40, Game.screenWidth, Game.screenHeight * 2);
        both.flag = 1;
        EntryHolder next = new EntryHolder();
        next.entry.set(0, Game.screenHeight - 10, 1, 1);
        next.flag = 1;
        synchronized (shots) {
            shots.addElement(both);
            shots.addElement(next);
        }
        waitFor("the hit", new Emulator.Condition() {
            public boolean holds() {
                return !shots.contains(both);
            }
        });
        assertTrue(shots.contains(next));
    }

    @Test
    public void anAmmoDropGivesSixShotsUpToTwentyFour() {
        play(4);
        final GameState p = player();
        assertEquals(6, p.selected);
        final Drop d = drop(2);
        waitFor("the pickup", new Emulator.Condition() {
            public boolean holds() {
                return !d.active;
            }
        });
        assertEquals(12, p.selected);
        p.selected = 22;
        drop(2);
        waitFor("the cap", new Emulator.Condition() {
            public boolean holds() {
                return p.selected == 24;
            }
        });
    }

    @Test
    public void shieldAndCoinDrops() {
        play(2);
        final GameState p = player();
        p.stage = 4;
        drop(1);
        waitFor("the shield cap", new Emulator.Condition() {
            public boolean holds() {
                return p.stage == 5;
            }
        });
        drop(3);
        waitFor("the coin counted for the goal", new Emulator.Condition() {
            public boolean holds() {
                return getInt(game(), "flashTimer") == 1;
            }
        });
    }

    @Test
    public void aHitCostsShieldThenHealthAndTheBlinkEnds() {
        play(7);
        final GameState p = player();
        assertEquals(3, p.stage);
        shotOnPlayer();
        assertEquals(2, p.stage);
        assertEquals(10, p.lastKey);
        assertEquals("blinking", 1, p.level);
        waitFor("the blink to end", new Emulator.Condition() {
            public boolean holds() {
                return p.level == 0;
            }
        });
        p.stage = 0;
        shotOnPlayer();
        assertEquals(0, p.stage);
        assertEquals(9, p.lastKey);
    }

    @Test
    public void anEmptyGunStopsShootingUntilAnAmmoDrop() {
        play(4);
        final GameState p = player();
        p.selected = 0;
        Emulator.hold(Emulator.FIRE);
        waitFor("the gun to be disabled", new Emulator.Condition() {
            public boolean holds() {
                return !p.dirty;
            }
        });
        Emulator.release(Emulator.FIRE);
        assertEquals(0, getInt(game(), "shotsFired"));
        drop(2);
        waitFor("the gun again", new Emulator.Condition() {
            public boolean holds() {
                return p.dirty && p.selected == 6;
            }
        });
    }

    @Test
    public void theThreeBossesFallToShots() {
        int[] levels = {3, 7, 11};
        for (int n = 0; n < levels.length; n++) {
            play(levels[n]);
            final GameState[] bosses = (GameState[]) get(game(), "actors");
            for (int i = 0; i < bosses.length; i++) {
                bosses[i].lastKey = 1;
            }
            final GameState p = player();
            Emulator.hold(Emulator.FIRE);
            Emulator.waitFor("level " + (levels[n] + 1) + " won", new Emulator.Condition() {
                public boolean holds() {
                    for (int i = 0; i < bosses.length; i++) {
                        if (bosses[i].paused && bosses[i].level == 0) {
                            p.lastKey = 10;
                            p.selected = 20;
                            p.cursor.x = bosses[i].cursor.x + (bosses[i].cursor.width - p.cursor.width) / 2;
                        }
                    }
                    return Game.stateId == 13;
                }
            }, 20000);
            Emulator.release(Emulator.FIRE);
        }
    }

    @Test
    public void dyingShowsGameOverResultsAndYesRetriesTheLevel() {
        play(7);
        final GameState p = player();
        p.stage = 0;
        p.lastKey = 1;
        shotOnPlayer();
        assertEquals("exploding", 2, p.level);
        Emulator.waitState(11, 8000);
        Emulator.press(Emulator.FIRE);
        Emulator.waitState(4, 2000);
        Emulator.press(Emulator.RIGHT_SOFT);
        Emulator.waitState(12, 2000);
        Emulator.press(Emulator.RIGHT_SOFT);
        Emulator.waitState(4, 2000);
        Emulator.press(Emulator.RIGHT_SOFT);
        Emulator.waitState(12, 2000);
        Emulator.press(Emulator.LEFT_SOFT);
        Emulator.waitState(14, 2000);
        Emulator.press(Emulator.FIRE);
        Emulator.press(Emulator.FIRE);
        Emulator.waitState(9, 20000);
        assertEquals(7, Game.levelType);
        Emulator.press(Emulator.FIRE);
        Emulator.waitState(3, 5000);
        assertEquals(10, player().lastKey);
    }

    private static int distance() {
        return getInt(game(), "boardHeight");
    }

    /** Opens the pause menu with the left soft key and picks its row (0 resume .. 4 quit). */
    private static void pauseAndPick(int row) {
        Emulator.press(Emulator.LEFT_SOFT);
        Emulator.waitState(2, 2000);
        for (int i = 0; i < row; i++) {
            Emulator.press(Emulator.DOWN);
        }
        Emulator.press(Emulator.FIRE);
    }

    @Test
    public void pauseFreezesPlayAndResumeGoesOn() {
        play(2);
        Emulator.tap(GameScreen2.images[1].getWidth(), 5);
        Emulator.waitState(2, 2000);
        int d = distance();
        Emulator.sleep(300);
        assertEquals("frozen", d, distance());
        Emulator.press(Emulator.FIRE);
        Emulator.waitState(3, 2000);
        Emulator.sleep(300);
        assertTrue(distance() > d);
    }

    @Test
    public void pauseMenuSoundHelpRestartAndQuit() {
        play(2);
        pauseAndPick(2);
        assertEquals(10, Game.soundSetting);
        assertTrue(GameScreen.buttonsEnabled);
        Emulator.press(Emulator.FIRE);
        assertEquals(11, Game.soundSetting);
        assertFalse(GameScreen.buttonsEnabled);
        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.FIRE);
        assertEquals("help", 2, GameScreen2.score);
        Emulator.press(Emulator.RIGHT_SOFT);
        assertEquals(0, GameScreen2.score);
        Emulator.press(Emulator.UP);
        Emulator.press(Emulator.UP);
        Emulator.press(Emulator.FIRE);
        assertEquals("restart asks", 1, GameScreen2.score);
        Emulator.press(Emulator.RIGHT_SOFT);
        assertEquals(0, GameScreen2.score);
        Emulator.press(Emulator.FIRE);
        Emulator.press(Emulator.LEFT_SOFT);
        Emulator.waitState(9, 20000);
        assertTrue("the level starts again", distance() < 100);
        Emulator.press(Emulator.FIRE);
        Emulator.waitState(3, 2000);
        pauseAndPick(4);
        assertEquals("quit asks", 3, GameScreen2.score);
        Emulator.press(Emulator.LEFT_SOFT);
        Emulator.waitMainMenu(5000);
    }

    @Test
    public void pausingTheMidletOpensThePauseMenu() {
        play(2);
        main.GameMIDlet.getInstance().pauseApp();
        Emulator.sleep(300);
        main.GameMIDlet.getInstance().startApp();
        Emulator.waitState(2, 2000);
        assertEquals(0, GameScreen2.score);
    }

    @Test
    public void rectanglesIntersectOnlyWhenTheyOverlap() throws Exception {
        Method m = GameScreen2.class.getDeclaredMethod("intersects", new Class[] {Rect.class, Rect.class});
        m.setAccessible(true);
        Rect a = new Rect(), b = new Rect();
        a.set(10, 10, 20, 20);
        b.set(25, 25, 20, 20);
        assertTrue(((Boolean) m.invoke(null, new Object[] {a, b})).booleanValue());
        b.set(30, 10, 20, 20);
        assertFalse("side by side", ((Boolean) m.invoke(null, new Object[] {a, b})).booleanValue());
        b.set(10, 31, 20, 20);
        assertFalse("one below the other", ((Boolean) m.invoke(null, new Object[] {a, b})).booleanValue());
    }
}
