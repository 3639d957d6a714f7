/*
 * Plays single story levels and writes the running game's private fields through Emulator
 * reflection to set up shots, drops and hits, then waits for the game loop to react. play starts
 * the emulator once for the class through the static started flag, then enters the requested level
 * either from the menu or, when a game frame is already up, by forcing gameMode 2 and state 14.
 * The helpers put drops and shots right on the player's bounds so the next frames detect the
 * contact. No method order is fixed, so every test begins with play.
 */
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

    /**
     * Set on the first play call, so startToMenu runs once per class.
     */
    private static boolean started;

    /** Starts story level 0..11 from the character screen and waits for play (state 3). */
    static void play(int level) {
        if (!started) {
            started = true;
            Emulator.startToMenu(false);
        }
        // From the menu two FIRE presses reach state 14; inside the game frame the state is forced
        // to 14 instead.
        if (Game.mode != 2) {
            Emulator.press(Emulator.FIRE);
            Emulator.press(Emulator.FIRE);
            Emulator.waitState(14, 5000);
        } else {
            Game.gameMode = 2;
            Game.stateId = 14;
        }
        // Game.level is set before FIRE so that loading picks up the requested level; for example
        // play(7) later reads back Game.level 7.
        Game.level = level;
        Emulator.press(Emulator.FIRE);
        Emulator.waitState(9, 20000);
        Emulator.press(Emulator.FIRE);
        Emulator.waitState(3, 5000);
    }

    private static GameState player() {
        return (GameState) get(game(), "player");
    }

    /**
     * All waits in this class share an 8000 ms limit.
     */
    private static void waitFor(String what, Emulator.Condition c) {
        Emulator.waitFor(what, c, 8000);
    }

    /** Puts a drop of the given kind on the player. */
    private static Drop drop(int kind) {
        Drop d = new Drop();
        d.kind = (byte) kind;
        Rect p = player().bounds;
        // The drop copies the player's current bounds, so it overlaps at once, and adding it to
        // bonuses puts it in the game's next checks.
        d.bounds.set(p.x, p.y, p.width, p.height);
        ((Vector) get(game(), "bonuses")).addElement(d);
        // Returned so a test can watch its active flag go false on pickup.
        return d;
    }

    /** Puts a shot of the first living enemy on the player and waits until the player is hit. */
    private static void shotOnPlayer() {
        final GameState p = player();
        GameState[] actors = (GameState[]) get(game(), "actors");
        for (int i = 0; i < actors.length; i++) {
            // The first active enemy with a shots Vector gets a shot placed on the player.
            if (actors[i].active && actors[i].shots != null) {
                EntryHolder shot = new EntryHolder();
                shot.bounds.set(p.bounds.x, p.bounds.y, p.bounds.width, p.bounds.height);
                actors[i].shots.addElement(shot);
                // Returns once the player's state leaves 0; callers check which state was reached.
                waitFor("the hit", new Emulator.Condition() {
                    public boolean holds() {
                        return p.state != 0;
                    }
                });
                return;
            }
        }
        // Fails the test when no enemy on the level carries shots.
        throw new AssertionError("no enemy with shots");
    }

    @Test
    public void leftAndRightSteerTheRoadScrollsAndFireShootsOnlyWhenPressed() {
        play(2);
        final GameState p = player();
        int x = p.bounds.x;
        // A hold and release of LEFT must move the player left.
        Emulator.hold(Emulator.LEFT);
        Emulator.release(Emulator.LEFT);
        assertTrue(p.bounds.x < x);
        x = p.bounds.x;
        // Press and release go straight to GameScreen, with sleeps so frames run between them.
        GameScreen.instance.pointerPressed(200, 250);
        Emulator.sleep(150);
        GameScreen.instance.pointerReleased(200, 250);
        Emulator.sleep(150);
        assertTrue("the right half steers right", p.bounds.x > x);
        // heldKeys must be 0 after the release; otherwise the tap would keep steering.
        assertEquals("the release lets the tap's flag go", 0, ((Screen) game()).heldKeys);
        // distance grows with time alone, so the road scrolls without input.
        int distance = getInt(game(), "distance");
        Emulator.sleep(500);
        assertTrue(getInt(game(), "distance") > distance);
        assertEquals("no shot without the fire key", 0, getInt(game(), "shotsFired"));
        // Holding FIRE must fire at least one shot and use up ammo.
        final int ammo = p.ammo;
        Emulator.hold(Emulator.FIRE);
        waitFor("a shot", new Emulator.Condition() {
            public boolean holds() {
                return getInt(game(), "shotsFired") > 0;
            }
        });
        Emulator.release(Emulator.FIRE);
        assertTrue(p.ammo < ammo);
    }

    @Test
    public void aShotOnTwoEnemiesHitsOneAndTheNextShotFliesOn() {
        play(4);
        final GameState[] actors = (GameState[]) get(game(), "actors");
        waitFor("two enemies on the road", new Emulator.Condition() {
            public boolean holds() {
                int n = 0;
                for (int i = 0; i < actors.length; i++) {
                    // Counts active enemies in state 0 lower than y 60.
                    if (actors[i].active && actors[i].state == 0 && actors[i].bounds.y > 60) {
                        n++;
                    }
                }
                return n >= 2;
            }
        });
        final Vector shots = player().shots;
        final EntryHolder both = new EntryHolder();
        // both covers the whole width from y 40 down to twice the screen height, so it reaches
        // every counted enemy; next is a 1-pixel shot 10 pixels above the bottom edge.
        both.bounds.set(0, 40, Game.screenWidth, Game.screenHeight * 2);
        both.speed = 1;
        EntryHolder next = new EntryHolder();
        next.bounds.set(0, Game.screenHeight - 10, 1, 1);
        next.speed = 1;
        synchronized (shots) {
            shots.addElement(both);
            shots.addElement(next);
        }
        waitFor("the hit", new Emulator.Condition() {
            public boolean holds() {
                // Removing both on its hit must not take next with it.
                return !shots.contains(both);
            }
        });
        assertTrue(shots.contains(next));
    }

    @Test
    public void anAmmoDropGivesSixShotsUpToTwentyFour() {
        play(4);
        final GameState p = player();
        // A level starts with 6 ammo; a kind 2 drop adds 6, and from 22 it stops at 24 instead of
        // 28.
        assertEquals(6, p.ammo);
        final Drop d = drop(2);
        waitFor("the pickup", new Emulator.Condition() {
            public boolean holds() {
                return !d.active;
            }
        });
        assertEquals(12, p.ammo);
        p.ammo = 22;
        drop(2);
        waitFor("the cap", new Emulator.Condition() {
            public boolean holds() {
                return p.ammo == 24;
            }
        });
    }

    @Test
    public void shieldAndCoinDrops() {
        play(2);
        final GameState p = player();
        // Shield 4 plus a kind 1 drop must stop at 5; a kind 3 drop adds one coin.
        p.shield = 4;
        drop(1);
        waitFor("the shield cap", new Emulator.Condition() {
            public boolean holds() {
                return p.shield == 5;
            }
        });
        drop(3);
        waitFor("the coin counted for the goal", new Emulator.Condition() {
            public boolean holds() {
                return getInt(game(), "coinsCollected") == 1;
            }
        });
    }

    @Test
    public void aHitCostsShieldThenHealthAndTheBlinkEnds() {
        play(7);
        final GameState p = player();
        // Level 7 starts with shield 3; a hit takes shield first (3 to 2, hit points stay 10) and
        // sets state 1.
        assertEquals(3, p.shield);
        shotOnPlayer();
        assertEquals(2, p.shield);
        assertEquals(10, p.hitPoints);
        assertEquals("blinking", 1, p.state);
        waitFor("the blink to end", new Emulator.Condition() {
            public boolean holds() {
                return p.state == 0;
            }
        });
        // The blink must end first because shotOnPlayer returns as soon as state is not 0; with
        // shield 0 the hit costs one hit point, 10 to 9.
        p.shield = 0;
        shotOnPlayer();
        assertEquals(0, p.shield);
        assertEquals(9, p.hitPoints);
    }

    @Test
    public void anEmptyGunStopsShootingUntilAnAmmoDrop() {
        play(4);
        final GameState p = player();
        // With ammo 0, holding FIRE must clear armed without firing, and a kind 2 drop re-arms
        // with 6.
        p.ammo = 0;
        Emulator.hold(Emulator.FIRE);
        waitFor("the gun to be disabled", new Emulator.Condition() {
            public boolean holds() {
                return !p.armed;
            }
        });
        Emulator.release(Emulator.FIRE);
        assertEquals(0, getInt(game(), "shotsFired"));
        drop(2);
        waitFor("the gun again", new Emulator.Condition() {
            public boolean holds() {
                return p.armed && p.ammo == 6;
            }
        });
    }

    @Test
    public void theThreeBossesFallToShots() {
        // Levels 3, 7 and 11 have bosses; every actor gets 1 hit point, so one hit each is enough.
        int[] levels = {3, 7, 11};
        for (int n = 0; n < levels.length; n++) {
            play(levels[n]);
            final GameState[] bosses = (GameState[]) get(game(), "actors");
            for (int i = 0; i < bosses.length; i++) {
                bosses[i].hitPoints = 1;
            }
            final GameState p = player();
            Emulator.hold(Emulator.FIRE);
            Emulator.waitFor("level " + (levels[n] + 1) + " won", new Emulator.Condition() {
                public boolean holds() {
                    for (int i = 0; i < bosses.length; i++) {
                        // Each check centres the player on any living boss's x and refills hit
                        // points and ammo, so the held FIRE keeps hitting until state 13.
                        if (bosses[i].active && bosses[i].state == 0) {
                            p.hitPoints = 10;
                            p.ammo = 20;
                            p.bounds.x = bosses[i].bounds.x + (bosses[i].bounds.width - p.bounds.width) / 2;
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
        // Shield 0 and 1 hit point make the next shot fatal: the state becomes 2, then 11.
        p.shield = 0;
        p.hitPoints = 1;
        shotOnPlayer();
        assertEquals("exploding", 2, p.state);
        Emulator.waitState(11, 8000);
        // From 11, FIRE gives 4, the right soft key switches between 4 and 12, and the left soft
        // key on 12 goes to 14.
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
        // Level 7 is still selected, so two FIRE presses reload it with 10 hit points.
        Emulator.press(Emulator.FIRE);
        Emulator.press(Emulator.FIRE);
        Emulator.waitState(9, 20000);
        assertEquals(7, Game.level);
        Emulator.press(Emulator.FIRE);
        Emulator.waitState(3, 5000);
        assertEquals(10, player().hitPoints);
    }

    private static int distance() {
        return getInt(game(), "distance");
    }

    /** Opens the pause menu with the left soft key and picks its row (0 resume .. 4 quit). */
    private static void pauseAndPick(int row) {
        // The left soft key opens pause state 2 on row 0; each DOWN moves one row before FIRE.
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
        // A tap at x equal to the width of images[1] near the top must also pause.
        Emulator.tap(GameScreen2.images[1].getWidth(), 5);
        Emulator.waitState(2, 2000);
        // distance unchanged across 300 ms shows play is frozen; FIRE on row 0 resumes, and
        // distance grows again.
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
        // Sound is still on after pauseAndPick(2); the next FIRE on that row turns it off, with
        // setting 11.
        pauseAndPick(2);
        assertEquals(10, Game.soundSetting);
        assertTrue(GameScreen.soundEnabled);
        Emulator.press(Emulator.FIRE);
        assertEquals(11, Game.soundSetting);
        assertFalse(GameScreen.soundEnabled);
        // Row 3 opens help, page 2, and the right soft key returns to page 0.
        Emulator.press(Emulator.DOWN);
        Emulator.press(Emulator.FIRE);
        assertEquals("help", 2, GameScreen2.pausePage);
        Emulator.press(Emulator.RIGHT_SOFT);
        assertEquals(0, GameScreen2.pausePage);
        // Two UP presses reach row 1, which asks to restart on page 1; no returns to page 0.
        Emulator.press(Emulator.UP);
        Emulator.press(Emulator.UP);
        Emulator.press(Emulator.FIRE);
        assertEquals("restart asks", 1, GameScreen2.pausePage);
        Emulator.press(Emulator.RIGHT_SOFT);
        assertEquals(0, GameScreen2.pausePage);
        // Asking again and answering yes reloads the level, with distance under 100.
        Emulator.press(Emulator.FIRE);
        Emulator.press(Emulator.LEFT_SOFT);
        Emulator.waitState(9, 20000);
        assertTrue("the level starts again", distance() < 100);
        Emulator.press(Emulator.FIRE);
        Emulator.waitState(3, 2000);
        // Row 4 asks to quit on page 3, and yes returns to the main menu.
        pauseAndPick(4);
        assertEquals("quit asks", 3, GameScreen2.pausePage);
        Emulator.press(Emulator.LEFT_SOFT);
        Emulator.waitMainMenu(5000);
    }

    @Test
    public void pausingTheMidletOpensThePauseMenu() {
        play(2);
        // pauseApp then startApp must leave the game in pause state 2 on page 0.
        main.GameMIDlet.getInstance().pauseApp();
        Emulator.sleep(300);
        main.GameMIDlet.getInstance().startApp();
        Emulator.waitState(2, 2000);
        assertEquals(0, GameScreen2.pausePage);
    }

    @Test
    public void rectanglesIntersectOnlyWhenTheyOverlap() throws Exception {
        // intersects is private static, so it is reached by reflection and invoked with a null
        // target.
        Method m = GameScreen2.class.getDeclaredMethod("intersects", new Class[] {Rect.class, Rect.class});
        m.setAccessible(true);
        Rect a = new Rect(), b = new Rect();
        // a spans 10 to 30 on each axis; b from 25 overlaps it, b from x 30 only shares a's edge
        // and counts as apart, and b from y 31 lies clear below.
        a.set(10, 10, 20, 20);
        b.set(25, 25, 20, 20);
        assertTrue(((Boolean) m.invoke(null, new Object[] {a, b})).booleanValue());
        b.set(30, 10, 20, 20);
        assertFalse("side by side", ((Boolean) m.invoke(null, new Object[] {a, b})).booleanValue());
        b.set(10, 31, 20, 20);
        assertFalse("one below the other", ((Boolean) m.invoke(null, new Object[] {a, b})).booleanValue());
    }
}
