package unnamed;

import java.util.Vector;

public final class GameState {
   public Rect cursor = new Rect();
   public byte previousMode;
   public byte nextMode;
   public boolean paused;
   public boolean muted;
   public boolean dirty;
   public byte lastKey;
   public int selected;
   public int timer;
   public int frameCount;
   public int wave;
   public int combo;
   public int ticks;
   public byte stage;
   public byte direction;
   public byte level;
   public byte energy;
   public byte health;
   public Overlay camera = new Overlay();
   public Overlay viewport = new Overlay();
   public Vector items;

   public final void reset() {
      cursor.reset();
      previousMode = -1;
      nextMode = -1;
      paused = false;
      muted = false;
      dirty = false;
      lastKey = -1;
      selected = -1;
      timer = 0;
      frameCount = 0;
      wave = 0;
      combo = 0;
      ticks = 0;
      health = 0;
      energy = 0;
   }
}
