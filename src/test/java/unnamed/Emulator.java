package unnamed;

import static org.junit.Assert.fail;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Runs the game as its host does: main.GameMIDlet in MicroEmulator (headless, 240x320, the built JAD),
 * and drives it with key codes. One game per test JVM (surefire forks one per test class).
 */
final class Emulator {

    /**
     * Game and soft keys use these negative codes; digit, '*' and '#' keys are pressed with their
     * character codes (see HighScoreTest.type and the cheat code in MenuTest).
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

    interface Condition {
        boolean holds();
    }

    /**
     * The host thread starts once per JVM. A later call skips it and waits for the sound prompt
     * again, so callers such as startRun check GameScreen.instance first.
     */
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
            // Daemon, so the host thread does not keep the forked test JVM alive once the tests
            // finish.
            host.setDaemon(true);
            host.start();
        }
        waitFor("the sound prompt", new Condition() {
            public boolean holds() {
                // GameScreen.instance must be set too: press() calls it and would throw
                // NullPointerException before then.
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
        // FIRE on the title leads to the main menu.
        waitMainMenu(10000);
    }

    /** Waits for the main menu. */
    static void waitMainMenu(long millis) {
        waitFor("the main menu", new Condition() {
            public boolean holds() {
                return Game.mode == 1 && MenuScreen.screenId == 0;
            }
        }, millis);
    }

    /** Presses and releases a key, giving the game a few frames for each. */
    static void press(int keyCode) {
        GameScreen.instance.keyPressed(keyCode);
        // The 150 ms gap lets the game loop see the key down before the release comes.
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

    /** Waits until an int field of the game (GameScreen2) reaches at least the value. */
    static void waitField(String what, final String field, final int value) {
        waitFor(what, new Condition() {
            public boolean holds() {
                // At least, not equal, so a counter that passes the value between two polls still
                // counts.
                return getInt(game(), field) >= value;
            }
        }, 5000);
    }

    static void waitMidletEnd() {
        waitFor("the MIDlet to end", new Condition() {
            public boolean holds() {
                // The emulator's current MIDlet stops being GameMIDlet.instance once the game has
                // ended.
                return org.microemu.MIDletBridge.getCurrentMIDlet() != main.GameMIDlet.instance;
            }
        }, 5000);
    }

    static void waitFor(String what, Condition condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.holds()) {
            // Checked only after holds() fails, so a condition that is true at the deadline still
            // passes. A timeout fails the test with an AssertionError.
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
            // An interrupt ends the test with an unchecked exception, so callers need not declare
            // it.
            throw new RuntimeException(e);
        }
    }

    /** The game's GameScreen2 (frame 2 of the scene manager). */
    static GameScreen2 game() {
        // "slots" is read by reflection. Index 2 holds GameScreen2, and MenuTest reads the menu
        // from index 1.
        return (GameScreen2) ((Object[]) get(Screen.sceneManager, "slots"))[2];
    }

    /** A field, private or not, of an object (or a static one of a class). */
    static Object get(Object owner, String field) {
        try {
            return field(owner, field).get(owner);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** An int field (see get). */
    static int getInt(Object owner, String field) {
        // Only for int fields. A byte field such as GameScreen2's "mode" throws ClassCastException
        // here and is read with get.
        return ((Integer) get(owner, field)).intValue();
    }

    /** Sets a field, private or not, of an object (or a static one of a class). */
    static void set(Object owner, String field, Object value) {
        try {
            field(owner, field).set(owner, value);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static Field field(Object owner, String name) throws NoSuchFieldException {
        // getDeclaredField finds fields declared on that class only, not inherited ones. For a
        // static field, Field.get and set ignore the owner argument.
        Field field = (owner instanceof Class ? (Class<?>) owner : owner.getClass()).getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** The port of the leaderboard the JAD names. */
    static int port() {
        try {
            String jad = new String(Files.readAllBytes(Paths.get("target/game.jad")), "UTF-8");
            // (?s) lets .* run across lines, so the port is found on any line of the JAD. Without
            // a midnURL line, replaceAll returns the whole text and parseInt throws
            // NumberFormatException.
            return Integer.parseInt(jad.replaceAll("(?s).*midnURL: http://127.0.0.1:(\\d+)/.*", "$1"));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** Starts the leaderboard stand-in (stubs/LeaderboardStub.java) on that port and waits until it takes connections. */
    static Process startStub() throws IOException {
        int port = port();
        // Launches the stub's source file with this JDK's own java launcher. inheritIO puts its
        // output in the test log.
        Process stub = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/LeaderboardStub.java",
                String.valueOf(port)).inheritIO().start();
        // Polls every 100 ms for up to 30 s. The first connection that opens means the server is
        // listening; after the deadline the last failure is rethrown.
        for (long end = System.currentTimeMillis() + 30000; ; sleep(100)) {
            try {
                new Socket("127.0.0.1", port).close();
                return stub;
            } catch (IOException e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
            }
        }
    }
}
