package unnamed;

import main.GameMIDlet;

/**
 * Opens the upsell URL through the loader's screen.
 */
public final class ScreenTask implements Runnable {

	private MenuScreen loader;

    public ScreenTask(MenuScreen paramLoadingScreen) {
      loader = paramLoadingScreen;
    }

    public final void run() {

      try {

    	 ((Draw) loader.ui).openUrl(GameMIDlet.upsellUrl);

      }

      catch (Exception error) {

        error.printStackTrace();

      }

    }

}
