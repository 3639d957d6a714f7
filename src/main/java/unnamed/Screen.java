/*
 * Base class for screens whose key, show, hide, release and paint hooks do nothing until
 * overridden. setScreen asks the shared scene manager, when one is set, to switch mode, then
 * stores the mode in Game.mode.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class Screen {
   public Options settings;
   public static Object currentGame;
   public int heldKeys = 0;
   public static AnimationController sceneManager;

   public Screen() {
      this.settings = new Options();
   }

   public void release() {
   }

   public void onKeyPressed(int key) {
   }

   public void onKeyReleased(int key) {
   }

   public void onHide(boolean isPausing) {
   }

   public void onShow(boolean isResuming) {
   }

   public void paint(Graphics graphics) {
   }

   public static void setScreen(int mode, boolean force) {
      if(sceneManager != null) {
         sceneManager.setPending(mode, true);
      }

      Game.mode = (byte)mode;
   }
}
