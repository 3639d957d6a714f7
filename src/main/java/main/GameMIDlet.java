package main;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.Draw;
import unnamed.GameScreen;
import unnamed.StringUtil;

/**
 * Entry point. Reads the JAD properties on the first start and makes the game screen current.
 */
public class GameMIDlet extends MIDlet {

    private Draw gameScreen;

    /**
     * A static variable which may be used to access the MIDlet instance from
     * anywhere within the scope of an app.
     */
    public static GameMIDlet instance = null;

    public static boolean upsellVisible; // Can we display the upsell?
    public static String upsellUrl; // The upsell URL, if any

    private boolean upsellEnabled = false; // Is the upsell Enabled, as set in
    // the JAD?
    private int wapType = 0; // What type of WAP billing are we using?

    private static String moreGamesName;

    public static boolean cheatEnabled;
    public static String clientLogoEnabled; // If the client logo needs to be
                                            // drawn
    public static String leaderboardEnabled; // Get the leaderboard enabled
                                                // property from the jad
    public static String leaderboardUrl; // Get the leaderboard url from the jad

    public GameMIDlet() {
        // Set in the constructor so getInstance() works before startApp(). startApp() also reads
        // its properties through this field.
        GameMIDlet.instance = this;
    }

    /**
     * Called when the application is started. Creates the games's GameScreen.
     */
    public final void startApp() {
        // startApp() runs again on every resume from pause. The null check limits property reading
        // and screen creation to the first call.
        if (this.gameScreen == null) {
            this.gameScreen = new GameScreen(this);

            // Read from the jad file to see if the client logo should be drawn
            GameMIDlet.clientLogoEnabled = GameMIDlet.instance.getAppProperty("CLIENT-LOGO-ENABLE");

            // Check to see if cheat codes are enabled.
            String cheatProperty = GameMIDlet.instance.getAppProperty("CHEAT-ENABLED");

            // Only the exact lowercase "true" turns cheats on. A missing property turns them off.
            if (cheatProperty != null && cheatProperty.equals("true")) {
                GameMIDlet.cheatEnabled = true;
            } else {
                GameMIDlet.cheatEnabled = false;
            }

            // Get leaderboard properties
            GameMIDlet.leaderboardEnabled = GameMIDlet.instance.getAppProperty("LEADERBOARD-ENABLE");
            GameMIDlet.leaderboardUrl = GameMIDlet.instance.getAppProperty("LEADERBOARD-URL");

            // Missing leaderboard properties become empty strings, so later code never meets null
            // here.
            if (GameMIDlet.leaderboardEnabled == null) {
                GameMIDlet.leaderboardEnabled = "";
            }

            if (GameMIDlet.leaderboardUrl == null) {
                GameMIDlet.leaderboardUrl = "";
            }

            // Check to see what type of Wap billing we are using, or if we are
            // using Wap billing at all, and whether or not to enable the upsell
            String wapTypeProperty = getAppProperty("Glu-Wap-Type");

            // The prefixed property name wins. The plain name is read only when the prefixed one
            // is absent. Upsell-Enabled and Upsell-URL follow the same rule.
            if (wapTypeProperty == null) {
                wapTypeProperty = getAppProperty("Wap-Type");
            }

            if (wapTypeProperty != null) {
                // Surrounding spaces are trimmed. A value that is not a whole number throws
                // NumberFormatException out of startApp().
                wapType = Integer.parseInt(wapTypeProperty.trim());
            } else {
                wapType = 0;
            }

            String upsellableProp = getAppProperty("Glu-Upsell-Enabled");

            if (upsellableProp == null) {
                upsellableProp = getAppProperty("Upsell-Enabled");
            }

            if (upsellableProp != null) {
                if (StringUtil.isEqual(upsellableProp, "true")) {
                    upsellEnabled = true;
                }
            }

            upsellUrl = null;
            upsellUrl = getAppProperty("Glu-Upsell-URL");
            if (upsellUrl == null) {
                // If it doesn't exist, let's try the old
                // property name
                upsellUrl = getAppProperty("Upsell-URL");
            }

            moreGamesName = getAppProperty("More-Games-Name");

            if (moreGamesName == null) {
                moreGamesName = "";
            }

            // Determine if we can show an upsell
            if (wapType == 2
                    && upsellEnabled && upsellUrl != null) {
                // The URL must be at least two characters long, besides WAP type 2, the enabled
                // flag and a non-null URL.
                if (upsellUrl.length() > 1) {
                    upsellVisible = true;
                }
            } else {
                upsellVisible = false;
            }

            // The screen is made current only after every static flag above has been set.
            Display.getDisplay(this).setCurrent(this.gameScreen);
        } // On later calls the screen already exists, so only notify it.
        else {
            this.gameScreen.showNotify();
        }
    }

    // ----------------------------------------------
    /**
     * Returns the running MIDlet instance.
     *
     * @return - The MIDlet instance.
     */
    public static GameMIDlet getInstance() {
        return GameMIDlet.instance;
    }

    // -----------------------------------------------------------

    /**
     * Called when the application is moved from an active state to a paused
     * state. Hides the game screen.
     */
    public void pauseApp() {
        // Pausing is forwarded to the screen. gameScreen exists only after the first startApp().
        this.gameScreen.hideNotify();
    }

    // -----------------------------------------------
    /**
     * Called when the application is destroyed.
     *
     * @param unconditional
     *                A flag indicating whether the destroy is unconditional.
     */
    private static boolean paused;

    public void destroyApp(final boolean unconditional) {
        // Destruction is forwarded to the screen as event 3, whatever the value of unconditional.
        this.gameScreen.sendEvent(3);
    }
    // ------------------------------------------

}
