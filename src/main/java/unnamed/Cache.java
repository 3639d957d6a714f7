package unnamed;

/**
 * The frame timer (Game.frameTimer): elapsed is the time in ms between the last two updates.
 */
public final class Cache {

   public int elapsed;

   private long last;

   public final void update() {
      long now = System.currentTimeMillis();
      // The first update after construction gives 0 instead of the whole clock value; reset()
      // starts a fresh interval.
      elapsed = last == 0 ? 0 : (int) (now - last);
      last = now;
   }

   public final void reset() {
      elapsed = 0;
      last = System.currentTimeMillis();
   }
}
