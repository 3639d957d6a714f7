package unnamed;

import main.GameMIDlet;

/**
 * Opens the upsell URL through the menu screen's canvas.
 */
public final class ScreenTask implements Runnable {

	private MenuScreen menuScreen;

    public ScreenTask(MenuScreen screen) {
      menuScreen = screen;
    }

    /**
     * Any exception from opening the URL is printed and swallowed, so it never reaches the caller.
     */
    public final void run() {

      try {

    	 menuScreen.ui.openUrl(GameMIDlet.upsellUrl);

      }

      catch (Exception error) {

        error.printStackTrace();

      }

    }

}
