/*
 * Manages a scrollable menu of up to seven entries that several rows share. Each row keeps its own
 * cursor, count, title, soft keys and fallback targets. reset must run first, because it allocates
 * the item, slot and row arrays that every other method indexes. setItemData fills the shared
 * items for one row, layoutPanel sizes a centred panel, and setItems turns that panel into
 * per-entry screen positions held in slots and copied into GameScreen's static arrays. scrollUp
 * and scrollDown move a row's cursor and slide the visibleIndex window, and paint draws the row
 * from those slots and indices.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ItemList {
   /**
    * One array serves every row: setItemData overwrites it, so it describes only the row filled
    * last. A textId of -2 in these entries marks an empty list.
    */
   public MenuItem[] items;
   public Row[] rows;
   /**
    * Maps each on-screen position to an index into items; -1 marks an empty position.
    */
   public int[] visibleIndex;
   /**
    * Screen coordinates of each window position, written by setItems and read by paint; both are
    * -1 while unset.
    */
   public ItemSlot[] slots;
   /**
    * Only mode 0 lays out entries and scrolls; other values leave positions and cursors unchanged.
    */
   public int mode;
   /**
    * Size of the visible window; reset sets it to 7.
    */
   public int itemCount;
   private int maxItems;
   private int rowCount;
   /**
    * Number of entries that setItems positioned; scrolling and paint use it as the window length.
    */
   public int visibleCount;
   /**
    * Panel rectangle; it is null until reset creates it, so layoutPanel needs reset first.
    */
   public Rect layout;
   /**
    * Shift applied to the entry size to get the gap between entries: 1 gives half an entry, 2
    * gives a quarter.
    */
   private int scale;
   public GameScreen ui;
   public int textWidth;
   public int textHeight;
   public String text;
   public static int textBoxY;
   public static int textBoxHeight;
   public Image icon;
   /**
    * Inset around panels and frames, one fiftieth of the screen width, for example 4 px on a 240
    * px wide screen.
    */
   public static int margin;
   /**
    * Images used by paintIcons; they are static and loaded by the first constructor call, so
    * paintIcons needs an ItemList to have been built.
    */
   private static Image selectedIcon = null;
   private static Image normalIcon = null;

   public ItemList(Game game) {
      this.items = null;
      this.rows = null;
      this.visibleIndex = null;
      this.slots = null;
      this.mode = 0;
      this.itemCount = 7;
      this.ui = GameScreen.instance;
      if(this.icon == null) {
         this.icon = ImageLoader.loadImage(4100);
      }

      if(normalIcon == null) {
         normalIcon = ImageLoader.loadImage(41985);
      }

      if(selectedIcon == null) {
         selectedIcon = ImageLoader.loadImage(41986);
      }

      // Taller screens get wider gaps: with a 16 px entry the gap is 8 px above 220 px of height
      // and 4 px otherwise.
      if(Game.screenHeight > 220) {
         this.scale = 1;
      } else {
         this.scale = 2;
      }

      // The arrays are still null here, so refresh only zeroes visibleCount; reset must be called
      // before the list is used.
      this.refresh();
      margin = Game.screenWidth / 50;
   }

   /**
    * Returns the list to its empty state without reallocating: it clears window positions, resets
    * every item and clears every row, and skips any array that is still null.
    */
   private void refresh() {
      if(this.visibleIndex != null) {
         this.resetSlots();
      }

      this.visibleCount = 0;
      int i;
      if(this.items != null) {
         for(i = this.maxItems - 1; i >= 0; --i) {
            this.items[i].reset();
         }
      }

      if(this.rows != null) {
         for(i = this.rowCount - 1; i >= 0; --i) {
            this.rows[i].clear();
         }
      }

   }

   /**
    * Sets every window position to -1 and every slot to -1,-1; it needs the arrays that reset
    * allocates.
    */
   private void resetSlots() {
      for(int i = this.itemCount - 1; i >= 0; --i) {
         this.visibleIndex[i] = -1;
         this.slots[i].x = -1;
         this.slots[i].y = -1;
      }

      this.visibleCount = 0;
   }

   /**
    * Makes the window show entries from the top, with position i showing item i for the first
    * seven positions.
    */
   private void resetVisibleItems() {
      for(int i = 0; i < this.itemCount && i < this.maxItems; ++i) {
         this.visibleIndex[i] = i;
      }

   }

   /**
    * Caps count at the window size, then sizes the panel as one entry of top space plus count
    * entries with gaps between them, no taller than the screen minus two cells. Example: a
    * cellSize of 15 becomes a 16 px entry with an 8 px gap at scale 1 and 28 px of padding; five
    * entries give 16 + 80 + 32 = 128 px, and on a 320 px screen the panel starts at y (320 - 128)
    * >> 1 = 96.
    */
   public final void layoutPanel(int count) {
      this.layout.reset();
      if(count > this.itemCount) {
         count = this.itemCount;
      }

      int itemSize = Game.cellSize;
      // An odd cell size is rounded up so the entry size and its shifted gap stay even.
      if(itemSize % 2 != 0) {
         ++itemSize;
      }

      int gap = itemSize >> this.scale;
      int padding = Game.cellSize;
      if(padding % 2 != 0) {
         --padding;
      }

      padding <<= 1;
      if(padding % 2 != 0) {
         --padding;
      }

      this.layout.x = 0;
      this.layout.width = Game.screenWidth;
      this.layout.height = itemSize + count * itemSize + (count - 1) * gap;
      if(this.layout.height > Game.screenHeight - padding) {
         this.layout.height = Game.screenHeight - padding;
      }

      // An even height means the centring shift below halves the spare space exactly.
      if(this.layout.height % 2 != 0) {
         --this.layout.height;
      }

      // center the panel vertically
      this.layout.y = Game.screenHeight - this.layout.height >> 1;
   }

   /**
    * Positions the row's visible entries inside the panel that layoutPanel set, so layoutPanel
    * must run first. Entries whose id is -1 among the first itemCount are counted as disabled and
    * left out. The rest are stacked a tenth of the screen width in from the panel edge, starting a
    * quarter entry below the panel top. Example: panel y 96, entry 16 and gap 8 put the rows at y
    * 100, 124 and 148.
    */
   public final void setItems(int rowIndex, int[] textIds, int itemCount) {
      this.resetVisibleItems();
      this.rows[rowIndex].count = itemCount;
      if(itemCount > this.itemCount) {
         itemCount = this.itemCount;
      }

      // An out-of-range row index or count skips the layout entirely.
      if(rowIndex >= 0 && rowIndex < this.rowCount && itemCount > 0 && itemCount <= this.maxItems) {
         int itemSize = Game.cellSize;
         if(itemSize % 2 != 0) {
            ++itemSize;
         }

         int gap = itemSize >> this.scale;
         int disabled = 0;
         int visible = 0;
         int i;
         if(textIds != null) {
            for(i = 0; i < itemCount; ++i) {
               if(textIds[i] == -1) {
                  ++disabled;
               }
            }
         }

         visible = itemCount - disabled;
         this.rows[rowIndex].count -= disabled;
         switch(this.mode) {
            case 0:
               this.visibleCount = visible;
               int x = this.layout.x + Game.screenWidth / 10;
               int y = this.layout.y + (itemSize >> 2);
               // New arrays sized to the visible count replace GameScreen's previous entry
               // geometry on each call.
               GameScreen.itemY = new int[visible];
               GameScreen.itemWidth = new int[visible];
               GameScreen.itemHeight = new int[visible];

               for(int j = 0; j < visible; ++j) {
                  this.items[j].startX = x;
                  this.items[j].startY = y;
                  // Each entry's field size is its measured label, so the width and height copied
                  // into GameScreen follow the text rather than the panel.
                  this.text = GameScreen.texts.get(this.items[j].textId);
                  this.textWidth = GameScreen.textRenderer.stringWidth(this.text);
                  this.textHeight = GameScreen.textRenderer.stringHeight(this.text);
                  this.items[j].fieldWidth = this.textWidth;
                  this.items[j].fieldHeight = this.textHeight;
                  // Each pass overwrites the shared itemOriginX, so only the last entry's value
                  // remains; in game mode 2 that value centres the label on the screen.
                  if(Game.mode == 2) {
                     GameScreen.itemOriginX = Game.screenWidth / 2 - this.items[j].fieldWidth / 2;
                  } else {
                     GameScreen.itemOriginX = this.items[j].startX;
                  }

                  GameScreen.itemY[j] = this.items[j].startY;
                  GameScreen.itemWidth[j] = this.items[j].fieldWidth;
                  GameScreen.itemHeight[j] = this.items[j].fieldHeight;
                  // paint draws entries at these slot positions, so what this loop sets decides
                  // where labels appear.
                  this.slots[j].x = this.items[j].startX;
                  this.slots[j].y = this.items[j].startY;
                  y += itemSize + gap;
               }
               break;
            default:
               break;
         }
      }
   }

   /**
    * Loads one row's entries into the shared items, skipping -1 ids and keeping each target paired
    * with its entry's original index. Example: textIds {10,-1,12} with targets {3,4,5} give
    * items[0] = 10 with target 3, items[1] = 12 with target 5, and a row count of 2. A null
    * textIds marks every item -2 and sets the count to 0.
    */
   public final void setItemData(int rowIndex, int[] textIds, int[] targets, int titleId, int count, int defaultTarget, int backTarget, int leftKey, int rightKey) {
      if(rowIndex >= 0 && rowIndex < this.rowCount) {
         this.resetSlots();

         for(int i = 0; i < this.maxItems; ++i) {
            this.items[i].reset();
         }

         this.rows[rowIndex].titleId = titleId;
         this.rows[rowIndex].leftKey = leftKey;
         this.rows[rowIndex].rightKey = rightKey;
         // A cursor left from an earlier, longer list is moved back to the first entry.
         if(this.rows[rowIndex].cursor < 0 || this.rows[rowIndex].cursor >= count) {
            this.rows[rowIndex].cursor = 0;
         }

         int disabled = 0;
         int visible;
         if(textIds != null) {
            visible = 0;

            for(int i = 0; i < count; ++i) {
               if(textIds[i] != -1) {
                  this.items[visible].textId = textIds[i];
                  // When targets is shorter than the id list, later entries keep the target that
                  // reset gave them.
                  if(targets != null && i < targets.length) {
                     this.items[visible].target = targets[i];
                  }

                  ++visible;
                  if(visible >= this.items.length) {
                     visible = this.items.length - 1;
                  }
               } else {
                  ++disabled;
               }
            }
         } else {
            // -2 marks an empty list
            for(visible = this.maxItems - 1; visible >= 0; --visible) {
               this.items[visible].textId = -2;
            }
         }

         if(textIds != null) {
            this.rows[rowIndex].count = count - disabled;
         } else {
            this.rows[rowIndex].count = 0;
         }

         // getTarget falls back to defaultTarget when the selected entry has no target, and
         // getBackTarget returns backTarget.
         this.rows[rowIndex].defaultTarget = defaultTarget;
         this.rows[rowIndex].backTarget = backTarget;
      }
   }

   /**
    * Moves the cursor down one entry, shifting the window so the cursor becomes its last position,
    * and wraps from the last entry to the first. Row 1 scrolls only when saved high scores exist.
    * Example: count 7, visibleCount 5 and window 0–4; moving from 4 to 5 gives firstVisible 1 and
    * the window {1,2,3,4,5,6,-1}.
    */
   public final void scrollDown(int rowIndex) {
      if(rowIndex != 1 || Game.highScores.hasSavedData()) {
         if(this.mode == 0) {
            if(this.rows[rowIndex].cursor < this.rows[rowIndex].count - 1) {
               this.rows[rowIndex].cursor++;
               if(this.rows[rowIndex].cursor > this.visibleIndex[this.visibleCount - 1]) {
                  int firstVisible = this.rows[rowIndex].cursor - (this.visibleCount - 1);

                  for(int i = 0; i < this.itemCount; ++i) {
                     if(firstVisible + i < this.rows[rowIndex].count) {
                        this.visibleIndex[i] = firstVisible + i;
                     } else {
                        this.visibleIndex[i] = -1;
                     }
                  }
               }
            } else {
               // Wrapping restores the window to start at entry 0.
               this.rows[rowIndex].cursor = 0;
               if(this.rows[rowIndex].count > 0) {
                  this.resetVisibleItems();
               }
            }
         }

      }
   }

   /**
    * Moves the cursor up one entry, making it the first window position when it passes the top,
    * and wraps from the first entry to the last when the row has at least two entries. Row 1
    * scrolls only when saved high scores exist.
    */
   public final void scrollUp(int rowIndex) {
      if(rowIndex != 1 || Game.highScores.hasSavedData()) {
         if(this.mode == 0) {
            int i;
            if(this.rows[rowIndex].cursor > 0) {
               this.rows[rowIndex].cursor--;
               if(this.rows[rowIndex].cursor < this.visibleIndex[0]) {
                  i = this.rows[rowIndex].cursor;

                  for(int offset = 0; offset < this.itemCount; ++offset) {
                     if(i + offset < this.rows[rowIndex].count) {
                        this.visibleIndex[offset] = i + offset;
                     } else {
                        this.visibleIndex[offset] = -1;
                     }
                  }
               }
            } else if(this.rows[rowIndex].count > 1) {
               // wrap around to the last item
               this.rows[rowIndex].cursor = this.rows[rowIndex].count - 1;
               // Wrapping fills the window backwards from the last entry, so the final position
               // holds the cursor and each earlier position holds the entry before it.
               if(this.rows[rowIndex].cursor > this.visibleCount - 1) {
                  i = this.rows[rowIndex].cursor;

                  for(int offset = this.itemCount - 1; offset >= 0; --offset) {
                     this.visibleIndex[offset] = i--;
                  }
               }
            }
         }

      }
   }

   /**
    * True when the selected entry has its own target or the row has a default one, which are
    * exactly the cases where getTarget does not return -1.
    */
   public final boolean isSelectable(int rowIndex) {
      return this.items[this.rows[rowIndex].cursor].target != -1 || this.rows[rowIndex].defaultTarget != -1;
   }

   /**
    * True when the row has a back target set.
    */
   public final boolean isEnabled(int rowIndex) {
      return this.rows[rowIndex].backTarget != -1;
   }

   /**
    * The selected entry's target comes first, then the row's default target, and -1 when neither
    * is set.
    */
   public final int getTarget(int rowIndex) {
      return this.items[this.rows[rowIndex].cursor].target != -1?this.items[this.rows[rowIndex].cursor].target:(this.rows[rowIndex].defaultTarget != -1?this.rows[rowIndex].defaultTarget:-1);
   }

   public final int getBackTarget(int rowIndex) {
      return this.rows[rowIndex].backTarget != -1?this.rows[rowIndex].backTarget:-1;
   }

   /**
    * Draws the row according to its index. -1 draws nothing, row 2 is a full-screen titled page
    * with scrolling text, rows 1 and 3 are a framed text box, and any other row is the menu panel
    * with its entries. Soft keys are drawn last, as images for rows 0 and 2 and as icons for the
    * rest.
    */
   public final void paint(Graphics graphics, int rowIndex) {
      if(rowIndex != -1) {
         if(rowIndex == 2) {
            if(this.rows[rowIndex].titleId != -1) {
               graphics.setColor(Game.highlightColor);
               Draw.fillRect(graphics, 0, 0, Game.screenWidth, Game.screenHeight);
               GameScreen.textRenderer.setGlyphs(GameScreen.glyphs);
               String labelText = GameScreen.texts.get(this.rows[rowIndex].titleId);
               this.textWidth = GameScreen.textRenderer.stringWidth(labelText);
               this.textHeight = GameScreen.textRenderer.stringHeight(labelText);
               int labelX = Game.screenWidth / 2 - this.textWidth / 2;
               graphics.setColor(249, 134, 58);
               // The label box starts 7 px left of the text and ends 5 px past it, and its top
               // sits 4 px above the panel top with the text 2 px below that.
               graphics.fillRoundRect(labelX - 7, this.layout.y - 4, this.textWidth + 12, this.textHeight + 5, 11, 11);
               graphics.setColor(204, 80, 0);
               graphics.drawRoundRect(labelX - 7, this.layout.y - 4, this.textWidth + 12, this.textHeight + 5, 11, 11);
               GameScreen.textRenderer.drawString(graphics, labelText, labelX, this.layout.y - 2, Graphics.TOP | Graphics.LEFT);
            }

            // The scroller starts two cells below the panel top, and the clip is then reset to the
            // full screen.
            this.ui.textScroller.paint(graphics, this.layout.y + (Game.cellSize << 1));
            graphics.setClip(0, 0, Game.screenWidth, Game.screenHeight);
         } else if(rowIndex == 1 || rowIndex == 3) {
            Game.drawFrame(graphics, margin, textBoxY - margin - 2, Game.screenWidth - (margin << 1), textBoxHeight + (margin << 1), Game.highlightColor);
            GameScreen.textRenderer.setGlyphs(GameScreen.glyphs);
            GameScreen.textBox.paint(graphics, margin, textBoxY, Graphics.TOP | Graphics.HCENTER);
         } else {
            GameScreen.textRenderer.setGlyphs(GameScreen.smallGlyphs);
            GameScreen.textRenderer.reset();
            graphics.setColor(Game.highlightColor);
            Draw.fillRoundRect(graphics, this.layout.x + margin, this.layout.y - (margin << 1), this.layout.width - (margin << 1), this.layout.height + margin, 25, 25);
            graphics.setColor(Game.shadowColor);
            Draw.drawRoundRect(graphics, this.layout.x + margin, this.layout.y - (margin << 1), this.layout.width - (margin << 1), this.layout.height + margin, 25, 25);
            int count = this.visibleCount;
            // A -2 in the first item marks an empty list, so no entries are drawn.
            if(this.items[0].textId == -2) {
               count = 0;
            }

            // Drawing stops at the first empty window position or disabled entry, so no entry
            // after such a gap is drawn.
            for(int i = 0; i < count && this.visibleIndex[i] != -1 && this.items[this.visibleIndex[i]].textId != -1; ++i) {
               int index = this.visibleIndex[i];
               GameScreen.textRenderer.setGlyphs(GameScreen.glyphs);
               if(this.items[index].textId != -1 && this.items[index].textId != -2) {
                  // The shadow bar is drawn first, 2 px lower, so it shows beneath the highlight
                  // bar for the selected entry.
                  if(this.rows[rowIndex].cursor == index) {
                     // highlight bar with a shadow below the selected item
                     int x = this.layout.x + margin;
                     int y = this.slots[i].y - 2;
                     int width = this.layout.width - (margin << 1);
                     int height = Game.cellSize;
                     graphics.setColor(Game.shadowColor);
                     Draw.fillRect(graphics, x, y + 2, width, height);
                     graphics.setColor(Game.selectColor);
                     Draw.fillRect(graphics, x, y, width, height);
                     graphics.setColor(Game.shadowColor);
                     Draw.drawRect(graphics, x, y, width, height);
                  }

                  String label = GameScreen.texts.get(this.items[index].textId);
                  // Labels are centred on the screen's middle at the slot's y; the slot's x is not
                  // used here.
                  GameScreen.textRenderer.drawString(graphics, label, Game.screenWidth >> 1, this.slots[i].y, Graphics.TOP | Graphics.HCENTER);
               }
            }
         }

         if(rowIndex != 2 && rowIndex != 0) {
            Game.drawSoftKeyIcons(this.rows[rowIndex].leftKey, this.rows[rowIndex].rightKey, graphics);
         } else {
            Game.drawSoftKeyImages(this.rows[rowIndex].leftKey, this.rows[rowIndex].rightKey, graphics);
         }
      }

   }

   /**
    * Draws iconCount images in a centred row 40 px above the bottom, spaced by the selected
    * image's width plus 3 px, with the image at index shown as selected. Example: a 240 px screen
    * and five 20 px icons give a step of 23 and a start x of (240 - 115) / 2 = 62.
    */
   public static void paintIcons(Graphics graphics, int iconCount, int index) {
      int iconY = Game.screenHeight - 40;
      int startX = (Game.screenWidth - iconCount * (selectedIcon.getWidth() + 3)) / 2;

      for(int i = 0; i < iconCount; ++i) {
         if(i != index) {
            Draw.drawImage(graphics, normalIcon, startX + (selectedIcon.getWidth() + 3) * i, iconY, Graphics.TOP | Graphics.LEFT);
         } else {
            // The selected image is raised by half the height difference so both images share a
            // centre line: a 20 px image beside 12 px ones is lifted 4 px.
            Draw.drawImage(graphics, selectedIcon, startX + (selectedIcon.getWidth() + 3) * i, iconY - ((selectedIcon.getHeight() >> 1) - (normalIcon.getHeight() >> 1)), Graphics.TOP | Graphics.LEFT);
         }
      }

   }

   /**
    * Discards all arrays and rebuilds them as a 7-position window, 7 items and newCount rows, then
    * clears them through refresh. A newCount of 0 leaves everything as it was, including arrays
    * that are still null.
    */
   public final void reset(int oldCount, int newCount) {
      if(newCount != 0) {
         if(this.visibleIndex != null) {
            this.visibleIndex = null;
         }

         int i;
         if(this.slots != null) {
            for(i = this.itemCount - 1; i >= 0; --i) {
               this.slots[i] = null;
            }

            this.slots = null;
         }

         if(this.items != null) {
            for(i = this.maxItems - 1; i >= 0; --i) {
               if(this.items[i] != null) {
                  this.items[i] = null;
               }
            }

            this.items = null;
         }

         if(this.rows != null) {
            for(i = this.rowCount - 1; i >= 0; --i) {
               if(this.rows[i] != null) {
                  this.rows[i] = null;
               }
            }

            this.rows = null;
         }

         // A new layout rectangle means layoutPanel must run again before setItems.
         this.layout = new Rect();
         this.itemCount = 7;
         this.visibleIndex = new int[this.itemCount];
         this.slots = new ItemSlot[this.itemCount];

         for(i = this.itemCount - 1; i >= 0; --i) {
            this.slots[i] = new ItemSlot();
         }

         this.maxItems = 7;
         this.items = new MenuItem[this.maxItems];

         for(i = this.maxItems - 1; i >= 0; --i) {
            this.items[i] = new MenuItem();
         }

         this.rowCount = newCount;
         this.rows = new Row[newCount];

         for(i = newCount - 1; i >= 0; --i) {
            this.rows[i] = new Row();
         }

         this.refresh();
      }
   }
}
