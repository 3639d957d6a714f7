package unnamed;

import static org.junit.Assert.fail;

/**
 * Runs the game as its host does: main.GameMIDlet in MicroEmulator (headless, 240x320, the built JAD),
 * and drives it with key codes. One game per test JVM (surefire forks one per test class).
 */
final class Emulator {

    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

    interface Condition {
        boolean holds();
    }

    private static boolean started;

    /** Starts the MIDlet and answers the sound prompt (left soft key yes, right soft key no). */
    static void startToMenu(boolean sound) {
        if (!started) {
            started = true;
            Thread host = new Thread() {
                public void run() {
                    org.microemu.app.Headless.main(new String[] {"--device", "org/microemu/device/resizable/device.xml",
                            "--resizableDevice", "240", "320", "--usesystemclassloader",
                            "--propertiesjad", "target/game.jad", "main.GameMIDlet"});
                }
            };
            host.setDaemon(true);
            host.start();
        }
        waitFor("the sound prompt", new Condition() {
            public boolean holds() {
                return Game.mode == 0 && GameScreen.instance != null && Game.initStep >= 25 && LoadingScreen.mode == 4;
            }
        }, 30000);
        press(sound ? LEFT_SOFT : RIGHT_SOFT);
        waitFor("the title", new Condition() {
            public boolean holds() {
                return LoadingScreen.mode == 3;
            }
        }, 5000);
        press(FIRE);
        waitFor("the main menu", new Condition() {
            public boolean holds() {
                return Game.mode == 1 && MenuScreen.screenId == 0;
            }
        }, 10000);
    }

    /** Presses and releases a key, giving the game a few frames for each. */
    static void press(int keyCode) {
        GameScreen.instance.keyPressed(keyCode);
        sleep(150);
        GameScreen.instance.keyReleased(keyCode);
        sleep(150);
    }

    /** Holds a key down until {@link #release(int)}. */
    static void hold(int keyCode) {
        GameScreen.instance.keyPressed(keyCode);
        sleep(150);
    }

    static void release(int keyCode) {
        GameScreen.instance.keyReleased(keyCode);
        sleep(150);
    }

    /** Taps the touch screen at x, y. */
    static void tap(int x, int y) {
        GameScreen.instance.pointerPressed(x, y);
        sleep(150);
        GameScreen.instance.pointerReleased(x, y);
        sleep(150);
    }

    /** Waits for the in-game state (Game.stateId). */
    static void waitState(final int state, long millis) {
        waitFor("state " + state + " (now " + Game.stateId + ")", new Condition() {
            public boolean holds() {
                return Game.stateId == state;
            }
        }, millis);
    }

    static void waitFor(String what, Condition condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            sleep(50);
        }
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
