package unnamed;

import javax.microedition.lcdui.Graphics;

public class Screen {
   public Options settings;
   public static Object currentTarget;
   public int lastKey = 0;
   public static AnimationController listener;

   public Screen() {
      this.settings = new Options();
   }

   public void update() {
   }

   public void onKeyPressed(int keyCode) {
   }

   public void onKeyReleased(int keyCode) {
   }

   public void onHide(boolean visible) {
   }

   public void onShow(boolean visible) {
   }

   public void paint(Graphics graphics) {
   }

   public static void setScreen(int mode, boolean force) {
      if(listener != null) {
         listener.setPending(mode, true);
      }

      Game.mode = (byte)mode;
   }
}
