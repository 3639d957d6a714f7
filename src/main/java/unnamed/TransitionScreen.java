/*
 * Shows an icon that slides in from the right above a block of scrolling text, and returns to
 * screen 2 on a back key. onShow prepares everything only on a fresh show, choosing text 59 on
 * touch devices and a text by level otherwise. onHide releases the icon unless the screen is
 * pausing. The settings make the screen repaint itself every 70 units, and each paint advances the
 * slide.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TransitionScreen extends Screen {
   private Image icon;
   private Rect iconBounds;
   private byte state;
   private int textId;
   private int startY;
   private int endY;
   private int panelHeight;
   private GameScreen host;

   public TransitionScreen() {
      this.settings.repaintInterval = 70L;
      this.settings.autoRepaint = true;
      this.host = GameScreen.instance;
   }

   public final void release() {
      if(this.iconBounds != null) {
         this.iconBounds = null;
      }

      if(this.icon != null) {
         this.icon = null;
      }

   }

   /**
    * Keys 8, 21 and 27 stop sounds, set Game.stateId to 5 and switch to screen 2; all other keys
    * do nothing.
    */
   public final void onKeyPressed(int keyCode) {
      switch(keyCode) {
         case 1:
         case 18:
            return;
         case 6:
         case 24:
            return;
         case 8:
         case 21:
         case 27:
            if(Game.hasTouch) {
               this.host.stopSounds();
               Game.stateId = 5;
               Screen.setScreen(2, true);
            } else {
               this.host.stopSounds();
               Game.stateId = 5;
               Screen.setScreen(2, true);
            }
            break;
      }

   }

   public final void onKeyReleased(int keyCode) {
   }

   public final void onHide(boolean isPausing) {
      if(!isPausing) {
         this.release();
      }

   }

   public final void onShow(boolean isResuming) {
      if(!isResuming) {
         if(Game.hasTouch) {
            this.startY = Game.lineHeight;
            this.state = 1;
            this.iconBounds = new Rect();
            this.icon = ImageLoader.loadImage(23552);
            this.textId = 59;
            GameScreen.texts.get(this.textId);
            // The icon's x starts at the screen width, which places it one screen width right of
            // its centred position.
            this.iconBounds.set(Game.screenWidth, this.startY, this.icon.getWidth(), this.icon.getHeight());
            // Example: a lineHeight of 16 and a 48 px icon give endY 80, a text area of 320 - 96 -
            // 16 = 208 px on a 320 px screen, and 13 lines.
            this.endY = this.startY + this.icon.getHeight() + Game.lineHeight;
            this.panelHeight = Game.screenHeight - (this.endY + Game.lineHeight) - Game.lineHeight;
            int lines = this.panelHeight / Game.lineHeight;
            this.host.textScroller.setTextById(this.textId, lines);
         } else {
            this.startY = Game.lineHeight;
            this.state = 1;
            this.iconBounds = new Rect();
            this.icon = ImageLoader.loadImage(23552);
            // Levels other than 0, 4, 8 and 11 keep the textId set by an earlier show.
            switch(Game.level) {
               case 0:
                  this.textId = 55;
                  break;
               case 4:
                  this.textId = 56;
                  break;
               case 8:
                  this.textId = 57;
                  break;
               case 11:
                  this.textId = 58;
            }

            GameScreen.texts.get(this.textId);
            this.iconBounds.set(Game.screenWidth, this.startY, this.icon.getWidth(), this.icon.getHeight());
            this.endY = this.startY + this.icon.getHeight() + Game.lineHeight;
            this.panelHeight = Game.screenHeight - (this.endY + Game.lineHeight) - Game.lineHeight;
            int lines = this.panelHeight / Game.lineHeight;
            this.host.textScroller.setTextById(this.textId, lines);
         }
      }

   }

   /**
    * Each frame moves the icon left by a fifth of the screen width. On a 240 px screen x goes 240,
    * 192, 144, 96, 48, 0, and the next frame finds x at 0 and switches to state 0, which holds it
    * there. An overshoot below 0 is set to 0 on the following frame.
    */
   public final void paint(Graphics graphics) {
      switch(this.state) {
         case 0:
            this.iconBounds.x = 0;
            break;
         case 1:
            int step = Game.screenWidth / 5;
            if(this.iconBounds.x > 0) {
               this.iconBounds.x -= step;
            } else {
               this.iconBounds.x = 0;
               this.state = 0;
            }
      }

      graphics.setColor(Game.highlightColor);
      graphics.fillRect(0, 0, Game.screenWidth, Game.screenHeight);
      Draw.drawImage(graphics, this.icon, (Game.screenWidth >> 1) + this.iconBounds.x, this.startY, Graphics.TOP | Graphics.HCENTER);
      // The text is drawn from endY, below the icon.
      this.host.textScroller.paintText(graphics, this.endY, false);
   }
}
