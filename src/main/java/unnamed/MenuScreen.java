/*
 * Drives the front-end menus, where a numbered screen id selects a list, a scrolling text page, a
 * text box or a score view. enterScreen fills the shared ItemList for a screen, and paint draws
 * whatever that list and the static screenId describe. onKeyPressed and handleAction turn keys
 * into scrolling, setting changes, new screens or the start of a game. Because screenId is static,
 * the current screen outlives this object, and onShow rebuilds that screen from it while
 * Game.focusedItem carries the cursor across.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameMIDlet;

public final class MenuScreen extends Screen {
   public GameScreen ui;
   private Game game;
   private int previousScreen;
   public static int screenId;
   private ItemList menu;
   private Image backdrop;
   private Image overlay;
   public static Image logoImage;
   public static Image[] icons;
   public static Image mapImage;
   public static Image currentMarker;
   public static Image levelMarker;
   /**
    * Six key codes that, pressed one after another, make onKeyPressed report a match.
    */
   private int[] cheatCode = new int[]{10, 17, 19, 23, 25, 3};
   // Most recent keys, compared against cheatCode
   private int[] cheatInput = new int[this.cheatCode.length];

   /**
    * Takes the shared game and GameScreen instances, turns on automatic repaint and sends the
    * remembered cursor back to the first item.
    */
   public MenuScreen() {
      this.game = (Game)Screen.currentGame;
      this.settings.repaintInterval = 70L;
      this.settings.autoRepaint = true;
      this.ui = GameScreen.instance;
      Game.focusedItem = 0;
      this.menu = new ItemList(this.game);
   }

   /**
    * Each image is loaded only if it is not yet present; the three icons use consecutive ids, and
    * the map and both markers load only for variant 0, so this runs after Game.variant is set,
    * just before a game starts.
    */
   public static void loadSharedImages() {
      if (logoImage == null) {
         logoImage = ImageLoader.loadImage(43008);
      }

      if (icons == null) {
         icons = new Image[3];

         for(int index = 0; index < 3; ++index) {
            icons[index] = ImageLoader.loadImage(index + 32768);
         }
      }

      if (Game.variant == 0) {
         if (mapImage == null) {
            mapImage = ImageLoader.loadImage(33793);
         }

         if (currentMarker == null) {
            currentMarker = ImageLoader.loadImage(33794);
         }

         if (levelMarker == null) {
            levelMarker = ImageLoader.loadImage(33792);
         }
      }
   }

   /**
    * Switches to screen and builds the menu list for it; previousScreen keeps the screen being
    * left, and resetRow clears the stored row state of the new screen.
    */
   private void enterScreen(int screen, boolean resetRow) {
      // -1 means no valid screen and is handled as a fresh entry into the main menu.
      if (screen == -1) {
         this.previousScreen = 0;
         screen = 0;
         screenId = 0;
         resetRow = true;
      }

      this.previousScreen = screenId;
      screenId = screen;
      this.menu.itemCount = 7;
      this.menu.mode = 0;
      if (resetRow) {
         this.menu.rows[screen].clear();
      }

      this.menu.layoutPanel(6);
      switch(screen) {
      case 0: {
         // With the upsell visible, the main menu gets a seventh entry, text 20, that leads to
         // screen 11.
         if (GameMIDlet.upsellVisible) {
            int[] textIds = new int[]{14, 15, 17, 18, 19, 20, 21};
            int[] targets = new int[]{7, 1, 2, 3, 8, 11, 4};
            // Entry 4 goes to the choice screen 8 only when the leaderboard is enabled and has a
            // non-empty URL; otherwise it opens screen 5 directly, which then takes its setup
            // without the leaderboard.
            if (GameMIDlet.leaderboardEnabled.equals("true") && GameMIDlet.leaderboardUrl != null && !GameMIDlet.leaderboardUrl.equals("")) {
               targets[4] = 8;
            } else {
               targets[4] = 5;
            }

            int length = textIds.length;
            this.menu.layoutPanel(length);
            this.menu.setItemData(screen, textIds, targets, -1, length, -1, -1, -1, 1);
            this.menu.setItems(screen, textIds, length);
            this.ui.playSound((byte)0);
            return;
         }

         // The same menu without the upsell entry; indexes 0 to 4 match the list above, so
         // targets[4] is the same entry.
         int[] textIds = new int[]{14, 15, 17, 18, 19, 21};
         int[] targets = new int[]{7, 1, 2, 3, 8, 4};
         if (GameMIDlet.leaderboardEnabled.equals("true") && GameMIDlet.leaderboardUrl != null && !GameMIDlet.leaderboardUrl.equals("")) {
            targets[4] = 8;
         } else {
            targets[4] = 5;
         }

         int length = textIds.length;
         this.menu.layoutPanel(length);
         this.menu.setItemData(screen, textIds, targets, -1, length, -1, -1, -1, 1);
         this.menu.setItems(screen, textIds, length);
         this.ui.playSound((byte)0);
         return;
      }
      case 1: {
         // Sound stops only on arrival from the main menu, so re-entering after the toggle in
         // handleAction does not cut off the sound that was just started.
         if (this.previousScreen == 0) {
            this.ui.stopSounds();
         }

         // The first entry's text id is the sound setting itself, 10 or 11, so a rebuild after a
         // toggle shows the new state; its target 1 brings handleAction back here.
         int[] textIds = new int[]{Game.soundSetting, 12};
         int[] targets = new int[]{1, 9};
         int length = textIds.length;
         this.menu.layoutPanel(length);
         this.menu.setItemData(screen, textIds, targets, -1, length, -1, 0, -1, 1);
         this.menu.setItems(screen, textIds, length);
         return;
      }
      case 2: {
         this.ui.stopSounds();
         // Lines that fit are the panel height minus a top and a bottom margin, divided by the
         // line height: height 200, margin 10 and line height 15 give 180 / 15 = 12.
         int lines = (this.menu.layout.height - (Game.margin << 1)) / Game.lineHeight;
         String text = GameScreen.texts.get(139);
         this.ui.textScroller.setText(text, lines);
         this.menu.setItemData(screen, null, null, 17, 0, -1, 0, -1, -1);
         return;
      }
      case 3: {
         this.ui.stopSounds();
         String text = (new StringBuffer(String.valueOf(GameScreen.texts.get(31)))).append("\n").append(GameScreen.texts.get(32)).append("\n").append(GameScreen.texts.get(33)).append("1.0.0\n").append(GameScreen.texts.get(34)).append("\n").append(GameScreen.texts.get(35)).toString();
         int lines = (this.menu.layout.height - (Game.margin << 1)) / Game.lineHeight;
         this.ui.textScroller.setText(text, lines);
         this.menu.setItemData(screen, null, null, 18, 0, -1, 0, -1, -1);
         return;
      }
      case 4:
         this.ui.stopSounds();
         GameScreen.textBox.layout(GameScreen.textRenderer, GameScreen.texts.get(27), Game.screenWidth);
         ItemList.textBoxHeight = GameScreen.textBox.getHeight();
         // Centres the box vertically in the screen less one margin; subtraction binds tighter
         // than the shift, so (320 - 10 - 100) >> 1 = 105.
         ItemList.textBoxY = Game.screenHeight - Game.margin - ItemList.textBoxHeight >> 1;
         this.menu.setItemData(screen, null, null, -1, 0, -1, 0, 2, 3);
         return;
      case 5:
         this.ui.stopSounds();
         if (GameMIDlet.leaderboardEnabled.equals("true") && GameMIDlet.leaderboardUrl != null && !GameMIDlet.leaderboardUrl.equals("")) {
            this.menu.setItemData(screen, null, null, 51, 0, -1, 8, -1, -1);
            return;
         }

         this.menu.setItemData(screen, null, null, 19, 0, -1, 0, -1, -1);
         return;
      case 6:
         this.ui.stopSounds();
         this.menu.setItemData(screen, null, null, 54, 0, -1, 8, -1, -1);
         // On opening, screen 6 asks the score client for data; the high-score view paints it, not
         // this list.
         this.game.scoreClient.fetchMidn();
         this.game.scoreClient.fetchScores();
         return;
      case 7: {
         this.ui.stopSounds();
         int[] textIds = new int[]{22, 23};
         // Only text 23 navigates, to screen 10; text 22 has no target and is acted on directly in
         // handleAction.
         int[] targets = new int[]{-1, 10};
         int length = textIds.length;
         this.menu.layoutPanel(length);
         this.menu.setItemData(screen, textIds, targets, -1, length, -1, 0, -1, 1);
         this.menu.setItems(screen, textIds, length);
         return;
      }
      case 8: {
         this.ui.stopSounds();
         int[] textIds = new int[]{51, 54};
         int[] targets = new int[]{5, 6};
         Game.highScores.prepare();
         int length = textIds.length;
         this.menu.layoutPanel(length);
         this.menu.setItemData(screen, textIds, targets, -1, length, -1, 0, -1, 1);
         this.menu.setItems(screen, textIds, length);
         return;
      }
      case 9:
         GameScreen.textBox.layout(GameScreen.textRenderer, GameScreen.texts.get(13), Game.screenWidth);
         ItemList.textBoxHeight = GameScreen.textBox.getHeight();
         ItemList.textBoxY = Game.screenHeight - Game.margin - ItemList.textBoxHeight >> 1;
         // On screen 9, the action clears and closes the high-score store.
         this.menu.setItemData(screen, null, null, -1, -1, 1, 1, 2, 3);
         return;
      case 10: {
         this.ui.stopSounds();
         int[] textIds = new int[]{136, 138, 137};
         // No entry has a target; in handleAction any row starts a variant 1 game, with the row
         // index as the level.
         int[] targets = new int[]{-1, -1, -1};
         int length = textIds.length;
         this.menu.layoutPanel(length);
         this.menu.setItemData(screen, textIds, targets, -1, length, -1, 7, -1, 1);
         this.menu.setItems(screen, textIds, length);
         return;
      }
      case 11: {
         this.ui.stopSounds();
         GameScreen.textBox.layout(GameScreen.textRenderer, GameScreen.texts.get(46), Game.screenWidth);
         ItemList.textBoxHeight = GameScreen.textBox.getHeight();
         ItemList.textBoxY = Game.screenHeight - Game.margin - ItemList.textBoxHeight >> 1;
         this.menu.setItemData(screen, null, null, -1, 0, -1, 0, 2, 3);
         break;
      }
      default:
         break;
      }
   }

   /**
    * Unless keepImages is set, drops both menu images while another screen runs; onShow loads them
    * again.
    */
   public final void onHide(boolean keepImages) {
      if (!keepImages) {
         if (this.backdrop != null) {
            this.backdrop = null;
         }

         if (this.overlay != null) {
            this.overlay = null;
         }
      }

   }

   /**
    * Unless keepImages is set, reloads the two images, replaces the glyph sprites, resets the list
    * and rebuilds the current screen without clearing its row.
    */
   public final void onShow(boolean keepImages) {
      if (!keepImages) {
         if (this.backdrop == null) {
            this.backdrop = ImageLoader.loadImage(11264);
         }

         if (this.overlay == null) {
            this.overlay = ImageLoader.loadImage(44032);
         }

         ImageLoader.finishLoading();
         if (GameScreen.glyphs != null) {
            GameScreen.glyphs = null;
         }

         GameScreen.glyphs = ImageLoader.loadSprites(4097);
         this.menu.reset(7, 12);
         this.enterScreen(screenId, false);
         // This is set after enterScreen, so the remembered item wins over whatever cursor the
         // rebuild left.
         this.menu.rows[screenId].cursor = Game.focusedItem;
      }

   }

   /**
    * Screens 5 and 6 go to the score view, 2 and 3 to a scrolling page, and 4, 9 and 11 to a text
    * box; any other screen draws its item list, and the soft keys follow.
    */
   public final void paint(Graphics graphics) {
      graphics.setColor(255, 255, 255);
      graphics.fillRect(0, 0, Game.screenWidth, Game.screenHeight);
      Draw.drawImage(graphics, this.backdrop, Game.screenWidth >> 1, Game.screenHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);
      if (screenId == 0) {
         Draw.drawImage(graphics, this.overlay, Game.screenWidth - this.overlay.getWidth(), Game.screenHeight - this.overlay.getHeight() >> 1, Graphics.TOP | Graphics.LEFT);
      }

      if (screenId != 5 && screenId != 6) {
         ItemList list = this.menu;
         int screen = screenId;
         if (screen != -1) {
            if (screen != 2 && screen != 3) {
               if (screen != 4 && screen != 9 && screen != 11) {
                  // The cursor is copied out on each frame so onShow can restore it after the
                  // screen is hidden.
                  Game.focusedItem = list.rows[screen].cursor;
                  int count = list.visibleCount;
                  // A first item with text id -2 marks an empty list, and nothing is drawn.
                  if (list.items[0].textId == -2) {
                     count = 0;
                  }

                  // Walks the visible slots in order and stops at the first slot with no item, or
                  // with an item whose text id is -1.
                  for (int slot = 0; slot < count && list.visibleIndex[slot] != -1 && list.items[list.visibleIndex[slot]].textId != -1; ++slot) {
                     int index = list.visibleIndex[slot];
                     GameScreen.textRenderer.setGlyphs(GameScreen.glyphs);
                     if (list.items[index].textId != -1 && list.items[index].textId != -2) {
                        list.text = GameScreen.texts.get(list.items[index].textId);
                        list.textWidth = GameScreen.textRenderer.stringWidth(list.text);
                        list.textHeight = GameScreen.textRenderer.stringHeight(list.text);
                        // The item under the cursor gets a rounded highlight around its text,
                        // padded 7 pixels left, 5 right, 3 above and 4 below.
                        if (list.rows[screen].cursor == index) {
                           graphics.setColor(Game.selectColor);
                           graphics.fillRoundRect(list.slots[slot].x - 7, list.slots[slot].y - 3, list.textWidth + 12, list.textHeight + 7, 11, 11);
                           graphics.setColor(204, 80, 0);
                           graphics.drawRoundRect(list.slots[slot].x - 7, list.slots[slot].y - 3, list.textWidth + 12, list.textHeight + 7, 11, 11);
                        }

                        GameScreen.textRenderer.drawString(graphics, list.text, list.slots[slot].x, list.slots[slot].y, Graphics.TOP | Graphics.LEFT);
                        // When the store reports no saved data, the second settings entry, which
                        // leads to screen 9, gets an icon and a line across its text.
                        if (screen == 1 && index == 1 && !Game.highScores.hasSavedData()) {
                           Draw.drawImage(graphics, list.icon, list.slots[slot].x - 3, list.slots[slot].y, Graphics.TOP | Graphics.RIGHT);
                           graphics.setColor(-9496821);
                           Draw.drawHorizontalLine(graphics, list.slots[slot].x, list.slots[slot].y + (Game.margin >> 1) - 2, GameScreen.textRenderer.stringWidth(list.text), 1);
                        }
                     }
                  }
               } else {
                  GameScreen.textRenderer.setGlyphs(GameScreen.glyphs);
                  GameScreen.textBox.paint(graphics, 0, ItemList.textBoxY, Graphics.TOP | Graphics.HCENTER);
               }
            } else {
               if (list.rows[screen].titleId != -1) {
                  GameScreen.textRenderer.setGlyphs(GameScreen.glyphs);
                  GameScreen.textRenderer.drawString(graphics, GameScreen.texts.get(list.rows[screen].titleId), list.layout.x + list.ui.textScroller.margin, list.layout.y - 2, Graphics.TOP | Graphics.LEFT);
               }

               list.ui.textScroller.paint(graphics, list.layout.y + (Game.margin << 1));
               graphics.setClip(0, 0, Game.screenWidth, Game.screenHeight);
               Draw.drawImage(graphics, Game.rightKeyImage, Game.screenWidth - Game.rightKeyImage.getWidth(), Game.screenHeight - Game.rightKeyImage.getHeight(), Graphics.TOP | Graphics.LEFT);
            }

            // Text-box screens use the icon form of the soft keys, while list and page screens
            // draw key images.
            if (screen != 9 && screen != 4 && screen != 11) {
               if (screen == 1 || screen == 8 || screen == 2 || screen == 3 || screen == 7 || screen == 10) {
                  Game.drawSoftKeyImages(list.rows[screen].leftKey, list.rows[screen].rightKey, graphics);
               } else {
                  // the main menu shows no soft keys: none may be hit
                  Game.leftKey = -1;
                  Game.rightKey = -1;
               }
            } else {
               Game.drawSoftKeyIcons(list.rows[screen].leftKey, list.rows[screen].rightKey, graphics);
            }
         }
      } else {
         Game.highScores.paintScreen(graphics, screenId);
      }

      Game.lastScreen = screenId;
   }

   /**
    * Outside the main menu, key 4 becomes 29, the back key, for the rest of the method; on the
    * main menu it opens screen 4, whose action quits.
    */
   public final void onKeyPressed(int key) {
      if (key == 4) {
         if (screenId != 0) {
            key = 29;
         } else {
            this.enterScreen(4, false);
         }
      }

      // Shifts the buffer left and appends this key, so it holds the last six keys, oldest first;
      // the remapped code is the one recorded.
      for(int index = 0; index < this.cheatCode.length - 1; ++index) {
         this.cheatInput[index] = this.cheatInput[index + 1];
      }

      this.cheatInput[this.cheatCode.length - 1] = key;
      boolean matched = true;

      for(int index = 0; index < this.cheatCode.length; ++index) {
         if (this.cheatCode[index] != this.cheatInput[index]) {
            matched = false;
         }
      }

      if (matched) {
         System.out.println("cheat activated");
      }

      switch(key) {
      case 1:
      case 18:
         // On the text pages 2 and 3, this key scrolls the text instead of moving the cursor.
         if (screenId != 2 && screenId != 3) {
            this.menu.scrollUp(screenId);
            return;
         }

         this.ui.textScroller.scroll(true);
         return;
      case 2:
      case 5:
      case 20:
      case 22:
         // These keys act only on screen 5, where they swap Game.variant between 0 and 1 and leave
         // any other value alone.
         switch(screenId) {
         case 5:
            if (Game.variant == 0) {
               Game.variant = 1;
            } else if (Game.variant == 1) {
               Game.variant = 0;
            }
         default:
            return;
         }
      case 6:
      case 24:
         if (screenId != 2 && screenId != 3) {
            this.menu.scrollDown(screenId);
            return;
         }

         this.ui.textScroller.scroll(false);
         return;
      case 21:
         // Key 21 is ignored on the text-box screens 4, 9 and 11, but key 27 acts on every screen.
         if (screenId != 9 && screenId != 4 && screenId != 11) {
            this.handleAction();
            return;
         }
         break;
      case 27:
         this.handleAction();
         return;
      case 29:
         // A pending back first returns to the main menu and clears the flag, so the check below
         // then runs for screen 0.
         if (Config.pendingBack) {
            this.enterScreen(0, false);
            Config.pendingBack = false;
         }

         if (this.menu.isEnabled(screenId)) {
            this.enterScreen(this.menu.getBackTarget(screenId), false);
            if (GameScreen.soundEnabled) {
               this.ui.playSound((byte)0);
            }
         }
      }

   }

   /**
    * Acts on the item under the cursor of the current screen, then follows that item's target if
    * it is selectable, unless a game was started.
    */
   private void handleAction() {
      boolean started = false;
      if (this.ui.pointerDown) {
         // A pointer gives a slot index, and adding the first visible item's index turns it into
         // an item index: slot 1 with item 2 first gives cursor 3.
         this.menu.rows[screenId].cursor = GameScreen.selectedItem + this.menu.visibleIndex[0];
      }

      switch(screenId) {
      case 0:
         if (this.menu.items[this.menu.rows[screenId].cursor].textId == 19) {
            Config.pendingBack = false;
         }
         break;
      case 1:
         if (this.menu.items[this.menu.rows[screenId].cursor].textId != -1 && this.menu.items[this.menu.rows[screenId].cursor].textId != -2) {
            switch(this.menu.items[this.menu.rows[screenId].cursor].textId) {
            // The stored setting flips between text ids 10 and 11, and the enabled flag follows
            // it; turning sound on also plays sound 1.
            case 10:
               Game.soundSetting = 11;
               GameScreen.soundEnabled = false;
               this.ui.stopSounds();
               break;
            case 11:
               Game.soundSetting = 10;
               GameScreen.soundEnabled = true;
               this.ui.stopSounds();
               this.ui.playSound((byte)1);
            }
         }
         break;
      case 4:
         GameScreen.quit();
         break;
      case 7:
         if (this.menu.items[this.menu.rows[screenId].cursor].textId != -1 && this.menu.items[this.menu.rows[screenId].cursor].textId != -2) {
            switch(this.menu.items[this.menu.rows[screenId].cursor].textId) {
            // Text 22 starts a variant 0 game; the level is the cursor, which is 0 for this first
            // entry.
            case 22:
               started = true;
               Game.variant = 0;
               loadSharedImages();
               Game.stateId = 14;
               GameScreen.cooldownTicks = GameScreen.cooldownLimit;
               Game.gameMode = 2;
               Game.selectedLevel = this.menu.rows[screenId].cursor;
               Screen.setScreen(2, true);
            }
         }
         break;
      case 9:
         Game.highScores.clearAll();
         Game.highScores.close();
         break;
      case 10:
         started = true;
         Game.variant = 1;
         loadSharedImages();
         Game.stateId = 14;
         GameScreen.cooldownTicks = GameScreen.cooldownLimit;
         Game.gameMode = 2;
         Game.selectedLevel = this.menu.rows[screenId].cursor;
         Screen.setScreen(2, true);
         break;
      // Screen 11 runs a ScreenTask on its own thread, so the menu keeps running meanwhile.
      case 11:
         (new Thread(new ScreenTask(this))).start();
      }

      // The row is cleared only when moving to another screen, so a target that leads back to the
      // same screen, like the sound toggle, keeps its cursor.
      if (!started && this.menu.isSelectable(screenId)) {
         int next = this.menu.getTarget(screenId);
         this.enterScreen(next, next != screenId);
      }

   }
}
